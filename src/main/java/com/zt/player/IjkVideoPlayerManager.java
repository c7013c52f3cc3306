/*
 * A lazily created singleton that holds at most one current BaseIjkVideoView; only getInstance is
 * synchronized, and the current-view field has no lock. Views register themselves in startPlay and
 * unregister in onDestroy. The manager pauses a view that is replaced, releases the current view
 * on demand, lets the back key leave full screen and releases a view scrolled out of a list.
 */
package com.zt.player;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Tracks the one video view that is playing. Starting another view pauses the previous one.
 */
public class IjkVideoPlayerManager {

    private static IjkVideoPlayerManager instance;
    private BaseIjkVideoView currentVideoView;

    private IjkVideoPlayerManager() {
    }

    public static synchronized IjkVideoPlayerManager getInstance() {
        if (instance == null)
            instance = new IjkVideoPlayerManager();
        return instance;
    }

    public BaseIjkVideoView getCurrentVideoView() {
        return currentVideoView;
    }

    /** Makes view the current one; the previous one is paused. */
    public void setCurrentVideoView(BaseIjkVideoView view) {
        // Setting the same view again does not pause it.
        if (currentVideoView != null && currentVideoView != view)
            currentVideoView.pausePlay();
        currentVideoView = view;
    }

    /** Forgets view if it is the current one. */
    void clearCurrentVideoView(BaseIjkVideoView view) {
        if (currentVideoView == view)
            currentVideoView = null;
    }

    /** Releases the current video view, if any. */
    public void destory() {
        BaseIjkVideoView view = currentVideoView;
        // The field is cleared before onDestroy, so the view's own clearCurrentVideoView call
        // finds nothing left to clear.
        currentVideoView = null;
        if (view != null)
            view.onDestroy(true);
    }

    /**
     * Back key: a full-screen video leaves full screen and the key is consumed (true).
     */
    public boolean onBackKeyPressed() {
        if (currentVideoView != null && currentVideoView.isFullScreen()) {
            currentVideoView.handleFullScreenBtnClick();
            return true;
        }
        return false;
    }

    /**
     * After list scrolls: releases the current video when it sits in list and is scrolled out of
     * sight (a full-screen video is kept).
     */
    public void releaseIfScrolledOut(ViewGroup list) {
        BaseIjkVideoView view = currentVideoView;
        // Views outside the list and views in full screen are left alone.
        if (view == null || view.isFullScreen() || !isInside(view, list))
            return;
        // A view detached by recycling, or with no visible part on screen, counts as scrolled out.
        if (!view.isAttachedToWindow() || !view.getGlobalVisibleRect(new Rect()))
            destory();
    }

    private static boolean isInside(View view, ViewGroup list) {
        // Walks the whole parent chain, so list can be any ancestor, not only the direct parent.
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == list)
                return true;
        }
        return false;
    }
}
