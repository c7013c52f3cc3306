// Stand-in for DKPlayer 3.x's com.dueeeke.videoplayer.player.VideoView (dkplayer is not served; the one
// on Central lives in another package).
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;

/**
 * A player view without a decoder: it keeps the url and the play state and shows the render view
 * and the controller. start() goes through preparing and prepared to playing; pause(), resume()
 * and release() move the state as the real player does, and every change reaches the controller.
 */
public class VideoView extends FrameLayout {

    /**
     * There are no error, completion or buffering states here, though DKPlayer's VideoView has
     * them.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private String url;
    private boolean looping;
    private int screenScaleType;
    private int playState = STATE_IDLE;
    private RenderViewFactory renderViewFactory;
    private IRenderView renderView;
    private BaseVideoController controller;

    public VideoView(Context context) {
        super(context);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The url set last (a test hook; DKPlayer keeps it privately). */
    public String getUrl() {
        return url;
    }

    public int getCurrentPlayState() {
        return playState;
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public void setLooping(boolean looping) {
        // The flag is only stored and nothing here repeats playback, whereas DKPlayer hands it to
        // its media player.
        this.looping = looping;
    }

    public void setScreenScaleType(int screenScaleType) {
        this.screenScaleType = screenScaleType;
        if (renderView != null)
            renderView.setScaleType(screenScaleType);
    }

    public void setRenderViewFactory(RenderViewFactory renderViewFactory) {
        this.renderViewFactory = renderViewFactory;
    }

    public void setVideoController(BaseVideoController videoController) {
        if (controller != null)
            removeView(controller);
        controller = videoController;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setPlayState(playState);
        }
    }

    /** Starts playing the url from the idle state; does nothing without a url. */
    public void start() {
        if (playState != STATE_IDLE || url == null)
            return;
        if (renderViewFactory != null && renderView == null) {
            renderView = renderViewFactory.createRenderView(getContext());
            renderView.setScaleType(screenScaleType);
            addView(renderView.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // All three states are set one after another inside this call and nothing is decoded,
        // whereas DKPlayer's VideoView reaches PREPARED only later, when its media player reports
        // it.
        setPlayState(STATE_PREPARING);
        setPlayState(STATE_PREPARED);
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (playState == STATE_PLAYING)
            setPlayState(STATE_PAUSED);
    }

    public void resume() {
        if (playState == STATE_PAUSED)
            setPlayState(STATE_PLAYING);
    }

    /** Stops playback and drops the render view; the url is kept. */
    public void release() {
        if (renderView != null) {
            View view = renderView.getView();
            removeView(view);
            renderView = null;
        }
        if (playState != STATE_IDLE)
            setPlayState(STATE_IDLE);
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null)
            controller.setPlayState(state);
    }
}
