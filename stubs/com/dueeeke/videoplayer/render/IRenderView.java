// Stand-in for DKPlayer 3.x's com.dueeeke.videoplayer.render.IRenderView (dkplayer is not served).
package com.dueeeke.videoplayer.render;

import android.view.View;

/** The surface a VideoView draws the picture on. */
public interface IRenderView {

    /**
     * DKPlayer's render view also has methods for attaching the player and sizing the video, which
     * are left out here.
     */
    View getView();

    void setScaleType(int scaleType);
}
