/*
 * Detaches a VideoView from whatever ViewGroup holds it, so it can be added to a new parent. A
 * view with no such parent is left alone.
 */
package app.common.core.video;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * Moves the one shared video view between list pages.
 */
public class VideoViewHelper {

    public static void removeFromParent(VideoView videoView) {
        ViewParent parent = videoView.getParent();
        if (parent instanceof ViewGroup)
            ((ViewGroup) parent).removeView(videoView);
    }
}
