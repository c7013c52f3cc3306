/*
 * Extends ViewPager with touch handling for use inside a vertically scrolling parent, plus an
 * auto-play task that reposts itself. A touch down claims the gesture from the parent and pauses
 * auto-play, and a mostly vertical move hands the gesture back. A touch that ends within the touch
 * slop counts as a tap, and up or cancel resumes auto-play. startAutoPlay turns play on only when
 * topNum is above one, but each tick steps through all adapter pages and wraps to 0.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.listener.TabSelectListener;

/**
 * Slide pager inside a scrolling list. It keeps horizontal drags from the parent, turns a tap into
 * onTabSelected(current item index, set through setCurrentIt), and with more than one item
 * (setTopNum) moves to the next page every auto-play period; the page listener wraps the extra
 * loop pages.
 */
public class ChildViewPager extends ViewPager {
    private final int touchSlop;
    private TabSelectListener singleTouchListener;
    private int topNum;
    private int currentIt;
    private long autoPlayTime = 5000;
    private boolean autoPlay;
    private float downX;
    private float downY;
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            // Steps over every adapter page, loop pages included, and wraps with the modulo, so
            // with 5 pages page 4 goes to 0. The task reposts itself whatever the count.
            if (getAdapter() != null && getAdapter().getCount() > 1)
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            postDelayed(this, autoPlayTime);
        }
    };

    public ChildViewPager(Context context) {
        this(context, null);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Number of real items (without loop pages). */
    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }

    /** Index of the item now shown, reported on a tap. */
    public void setCurrentIt(int currentIt) {
        this.currentIt = currentIt;
    }

    /** Period of auto-play; zero or less keeps the default 5 s. Restarts a running play. */
    public void setAutoPlayTime(long autoPlayTime) {
        if (autoPlayTime > 0)
            this.autoPlayTime = autoPlayTime;
        if (autoPlay)
            startAutoPlay();
    }

    public void startAutoPlay() {
        removeCallbacks(playTask);
        // autoPlay records whether play is running, so setAutoPlayTime and the touch release know
        // whether to restart it.
        autoPlay = topNum > 1;
        if (autoPlay)
            postDelayed(playTask, autoPlayTime);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(playTask);
    }

    public void setOnSingleTouchListener(TabSelectListener listener) {
        this.singleTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Stops the parent list from intercepting the horizontal drag, and drops the
                // pending play step so the page does not change under the finger.
                getParent().requestDisallowInterceptTouchEvent(true);
                removeCallbacks(playTask);
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly vertical drag goes back to the list.
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX) && Math.abs(ev.getY() - downY) > touchSlop)
                    getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a release less than touchSlop from the down point on both axes. It
                // reports currentIt, not getCurrentItem.
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop && singleTouchListener != null)
                    singleTouchListener.onTabSelected(currentIt);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Auto-play resumes one full period after release, and only if it was running.
                if (autoPlay)
                    postDelayed(playTask, autoPlayTime);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }
}
