// Stand-in for DKPlayer 3.x's com.dueeeke.videoplayer.render.RenderViewFactory (dkplayer is not served).
package com.dueeeke.videoplayer.render;

import android.content.Context;

/** Creates the render view a VideoView adds when playback starts. */
public abstract class RenderViewFactory {

    public abstract IRenderView createRenderView(Context context);
}
