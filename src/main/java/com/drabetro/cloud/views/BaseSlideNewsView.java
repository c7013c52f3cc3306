/*
 * Defines what a carousel header must provide: subclasses hold the slides (bindData, hasData,
 * getSlideEntity), run a timer (startLoop, stopLoop) and report taps. showSlides and resumeLoop
 * fix the order in which these are called.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.TabSelectListener;

/**
 * Slide (carousel) header of the news lists. Subclasses bind the slides and run the auto loop.
 */
public abstract class BaseSlideNewsView extends FrameLayout {

    public BaseSlideNewsView(Context context) {
        super(context);
    }

    public BaseSlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSlideNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void bindData(SlideNewsEntity entity);

    public abstract boolean hasData();

    public abstract void startLoop();

    public abstract void stopLoop();

    public abstract SlideNewsEntity getSlideEntity();

    /** Shows entity's slides (none for null), looping them when there are any. */
    public void showSlides(SlideNewsEntity entity) {
        // The loop is stopped before rebinding so a pending advance cannot act on slides being
        // replaced, and it is restarted only afterwards, when hasData reflects the new entity.
        stopLoop();
        bindData(entity);
        resumeLoop();
    }

    /** Loops the slides again if there are any. */
    public void resumeLoop() {
        if (hasData()) {
            startLoop();
        }
    }

    /** Receives the position of a tapped slide. */
    public abstract void setSingleTouchListener(TabSelectListener listener);

    /** On the first-page channel the slides sit on the header background, elsewhere on white. */
    public void setFirstPageStyle(boolean firstPage) {
        // Transparent lets whatever is behind the view show through.
        setBackgroundColor(firstPage ? Color.TRANSPARENT : Color.WHITE);
    }
}
