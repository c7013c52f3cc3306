// Stand-in for DKPlayer 3.x's com.dueeeke.videoplayer.controller.IControlComponent (dkplayer is not served).
package com.dueeeke.videoplayer.controller;

import android.view.View;

/** A view inside a controller that follows the player's state (e.g. a cover or a play button). */
public interface IControlComponent {

    /**
     * DKPlayer's interface also declares attach and further callbacks, which this stub leaves out.
     */
    View getView();

    /** Called with one of the VideoView.STATE_* values. */
    void onPlayStateChanged(int playState);
}
