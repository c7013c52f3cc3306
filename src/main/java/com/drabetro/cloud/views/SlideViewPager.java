/*
 * Extends ViewPager with two separate behaviours. First, dispatchTouchEvent follows the finger's
 * vertical position on every event, before any child sees it, and reports moves to an
 * OnScrollListener. Second, the scanScroll flag can turn paging by swipe off while children keep
 * receiving touches. The reports work even when swiping is off, because they come before the
 * intercept and touch checks.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off (setScanScroll) and which reports vertical finger
 * moves over its pages: up (content scrolls on), down (content scrolls back) and every move.
 */
public class SlideViewPager extends ViewPager {
    private boolean scanScroll = true;
    private OnScrollListener onScrollListener;
    private final int touchSlop;
    /**
     * This is the y of the last reported move, or of the touch-down, so each report measures a
     * step of more than touchSlop.
     */
    private float lastY;

    /** Vertical moves of a finger over the pages. */
    public interface OnScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScroll(float y, float lastY);
    }

    public SlideViewPager(Context context) {
        this(context, null);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** With false, pages change only through setCurrentItem. */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            float y = ev.getY();
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastY = y;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(y - lastY) > touchSlop) {
                onScrollListener.onScroll(y, lastY);
                if (y < lastY) {
                    onScrollListener.onScrollUp();
                } else {
                    onScrollListener.onScrollDown();
                }
                lastY = y;
            }
        }
        // The event is always passed on, so the listener only watches and never consumes touches.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scanScroll is false, both intercept and touch return false, so the pager never
        // takes over a drag and the pages do not move under the finger.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
