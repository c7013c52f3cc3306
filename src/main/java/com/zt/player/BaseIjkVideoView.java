/*
 * Keeps the play state of one video in plain fields and registers with the IjkVideoPlayerManager
 * singleton, which tracks a single current view. startPlay makes this view current, which pauses
 * whichever view was current before; onDestroy returns it to idle and unregisters it. Completion
 * from the player sets the state to completed and the position to the end, so the next startPlay
 * restarts from 0. The full-screen toggle resizes the view through its layout params and turns the
 * activity's orientation, with listener calls before and after.
 */
package com.zt.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video view of the player module. It keeps the source, play state, position and full-screen
 * state; the decoding player below it reports completion through onCompletion.
 */
public class BaseIjkVideoView extends FrameLayout implements IMediaPlayer.OnCompletionListener {

    /** Called around entering and leaving full screen. */
    public interface FullScreenListener {
        void beforeStartFullWindow();

        void afterStartFullWindow();

        void beforeExitFullWindow();

        void afterExitFullWindow();
    }

    /**
     * Values of playState; only setVideoSource, startPlay, pausePlay, onDestroy and onCompletion
     * change it.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETED = 3;

    protected String videoUrl;
    protected String videoTitle;
    protected boolean isLive;
    protected int playState = STATE_IDLE;
    /**
     * Milliseconds; getVideoPlayRation divides it by duration.
     */
    protected long currentPosition;
    /**
     * Not assigned in this class; while it stays 0 the play ratio reads "0".
     */
    protected long duration;
    protected int bufferCount;
    protected boolean fullScreen;
    /**
     * Size restored on leaving full screen; 0 means fill the parent.
     */
    protected int playerWidth;
    protected int playerHeight;
    private IMediaPlayer.OnCompletionListener completionListener;
    private FullScreenListener fullScreenListener;

    public BaseIjkVideoView(Context context) {
        super(context);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new source resets to idle at position 0 without touching the manager or the full-screen
     * state.
     */
    public void setVideoSource(String url, String title, boolean live) {
        videoUrl = url;
        videoTitle = title;
        isLive = live;
        playState = STATE_IDLE;
        currentPosition = 0;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getPlayState() {
        return playState;
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    /** Starts (or resumes) playing; a completed video starts over. */
    public void startPlay() {
        // Without a source nothing happens, and the view does not become current.
        if (videoUrl == null)
            return;
        if (playState == STATE_COMPLETED)
            currentPosition = 0;
        playState = STATE_PLAYING;
        // The manager pauses the previously current view unless it is this one.
        IjkVideoPlayerManager.getInstance().setCurrentVideoView(this);
    }

    public void pausePlay() {
        // Only a playing view pauses; idle and completed states are kept.
        if (playState == STATE_PLAYING)
            playState = STATE_PAUSED;
    }

    /** Stops playback; with exitFullScreen a full-screen view leaves full screen first. */
    public void onDestroy(boolean exitFullScreen) {
        // Leaves full screen through the normal toggle, so the listener hears it and the
        // orientation goes back to portrait.
        if (exitFullScreen && fullScreen)
            handleFullScreenBtnClick();
        playState = STATE_IDLE;
        // Unregisters only if this view is still the current one.
        IjkVideoPlayerManager.getInstance().clearCurrentVideoView(this);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        playState = STATE_COMPLETED;
        // The position jumps to the length so the play ratio reads 100.
        currentPosition = duration;
        if (completionListener != null)
            completionListener.onCompletion(mp);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setFullScreenListener(FullScreenListener listener) {
        fullScreenListener = listener;
    }

    /** Size of the view outside full screen. */
    public void setPlayerSize(int width, int height) {
        playerWidth = width;
        playerHeight = height;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Toggles full screen: the view fills its parent and the activity turns to landscape, or
     * both go back. The listener hears before/after each change.
     */
    public void handleFullScreenBtnClick() {
        // The direction is fixed once, here, so the before and after calls always match the same
        // change.
        boolean enter = !fullScreen;
        if (fullScreenListener != null) {
            if (enter)
                fullScreenListener.beforeStartFullWindow();
            else
                fullScreenListener.beforeExitFullWindow();
        }
        fullScreen = enter;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without layout params (no parent yet) only the flag and the orientation change.
        if (lp != null) {
            // Entering always fills the parent. Leaving restores the size from setPlayerSize, or
            // fills the parent when it was never set (0). After setPlayerSize(1080, 608), leaving
            // sets 1080 by 608.
            lp.width = enter || playerWidth == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : playerWidth;
            lp.height = enter || playerHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : playerHeight;
            setLayoutParams(lp);
        }
        Activity activity = CTUtils.getActivity(getContext());
        // The orientation turns only when the context leads to an activity; otherwise only the
        // size changes.
        if (activity != null)
            activity.setRequestedOrientation(enter ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (fullScreenListener != null) {
            if (enter)
                fullScreenListener.afterStartFullWindow();
            else
                fullScreenListener.afterExitFullWindow();
        }
    }

    /** Play position in milliseconds. */
    public long getCurrentPosition() {
        return currentPosition;
    }

    /** Played share of the video as a percentage text ("0" when the length is unknown). */
    public String getVideoPlayRation() {
        // Integer percentage, rounded down: 45000 ms of 60000 gives 75.
        return duration <= 0 ? "0" : String.valueOf(currentPosition * 100 / duration);
    }

    /** Times playback stalled to buffer. */
    public int getBufferCount() {
        return bufferCount;
    }
}
