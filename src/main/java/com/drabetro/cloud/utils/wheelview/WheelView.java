/*
 * All drawing and scrolling rests on one float, position, in pixels. A drag moves position
 * directly. Releasing starts a Scroller toward a target item, and computeScroll follows it frame
 * by frame. currentItem changes and listeners are notified only when that scroll finishes.
 * setCurrentItem and setViewAdapter jump without animation, and only setCurrentItem notifies.
 */
package com.drabetro.cloud.utils.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.drabetro.cloud.utils.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows of the adapter's texts around the current item,
 * which sits between two lines in the middle. Dragging or flinging scrolls it and it settles on the
 * nearest item; every change of the current item (by the user or setCurrentItem) is reported to
 * the changing listeners.
 */
public class WheelView extends View {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final int itemHeight;
    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem;
    /** Scroll position in pixels; item i is centred at i * itemHeight. */
    private float position;
    /**
     * The item the running scroll will settle on; computeScroll makes it current when the Scroller
     * finishes.
     */
    private int targetItem;
    private float lastY;
    private VelocityTracker velocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(0xFFDDDDDD);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Re-clamps currentItem to the new adapter's range without telling listeners. With a null
        // adapter, getCount is 0 and the clamp gives 0.
        moveTo(currentItem);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index (kept inside the adapter's range), telling the listeners if it changed. */
    public void setCurrentItem(int index) {
        int old = currentItem;
        moveTo(index);
        notifyChanged(old);
    }

    private void notifyChanged(int old) {
        if (old != currentItem) {
            for (OnWheelChangedListener listener : changingListeners)
                listener.onChanged(this, old, currentItem);
        }
    }

    private void moveTo(int index) {
        // Any running fling is cancelled, so computeScroll cannot overwrite the jump.
        scroller.forceFinished(true);
        // Clamped to 0..count-1: with 5 items, index 7 becomes 4 and -2 becomes 0. An empty
        // adapter gives min(index, -1), which max turns into 0.
        currentItem = Math.max(0, Math.min(index, getCount() - 1));
        targetItem = currentItem;
        position = currentItem * itemHeight;
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the parent wins; otherwise the wheel asks for visibleItems rows of
        // itemHeight each.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * visibleItems;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // The first index that may be on screen, with one spare row. With position 400, itemHeight
        // 40 px and 5 visible rows, it is 10 - 2 - 1 = 7, and the loop draws indexes 7 to 14.
        int first = (int) (position / itemHeight) - visibleItems / 2 - 1;
        // Half of ascent plus descent; subtracting it from y centres the text vertically on y
        // instead of placing the baseline there.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = Math.max(0, first); i < Math.min(getCount(), first + visibleItems + 3); i++) {
            float y = centerY + i * itemHeight - position;
            // The row within half a row of the centre line is drawn dark; the rest are drawn
            // light.
            textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? 0xFF222222 : 0xFF999999);
            CharSequence text = adapter.getItemText(i);
            if (text != null)
                canvas.drawText(text.toString(), getWidth() / 2f, y - textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is not consumed, so the parent gets the gesture.
        if (getCount() == 0)
            return false;
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises position. It is clamped to 0..(count-1)·itemHeight,
                // so a drag never goes past the first or last item.
                position = Math.max(0, Math.min(position + lastY - event.getY(), (getCount() - 1) * itemHeight));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // A fling carries on for about a fifth of a second's worth of its speed.
                float projected = position - velocityTracker.getYVelocity() / 5;
                // Example: position 100, itemHeight 40, upward velocity -500 px/s gives projected
                // = 100 + 100 = 200, which rounds to item 5 before clamping to the range.
                targetItem = Math.max(0, Math.min(Math.round(projected / itemHeight), getCount() - 1));
                scroller.startScroll(0, (int) position, 0, (int) (targetItem * itemHeight - position), 300);
                velocityTracker.recycle();
                velocityTracker = null;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset())
            return;
        position = scroller.getCurrY();
        if (scroller.isFinished()) {
            // Snaps exactly onto the item, removing the int rounding left by the Scroller.
            position = targetItem * itemHeight;
            int old = currentItem;
            currentItem = targetItem;
            notifyChanged(old);
        }
        // Keeps requesting frames while the Scroller runs; once it has finished,
        // computeScrollOffset returns false and this stops.
        invalidate();
    }
}
