/*
 * Draws one line of text and, when the text is wider than the view, moves it left by speed pixels
 * per redraw until its end reaches the right edge. onMeasure must run before drawing because it
 * computes the text width, baseline and visible width that onDraw compares. setText and
 * setTextSize call requestLayout so these values are recomputed. While scrolling, onDraw posts an
 * invalidate after 10 ms, which forms the animation loop. The completion listener is notified by
 * each draw that finds the text fitting, scrolling disabled or the end reached.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class MarqueeView extends View {
    private String text;
    private float textSize;
    private OnMarqueeCompleteListener completeListener;

    /**
     * Horizontal x of the text's start. It goes negative as the text moves left, and setText
     * resets it to the left padding.
     */
    private float scrollX;// 水平滚动距离
    private Paint paint;
    /**
     * Pixels moved on each redraw. At 0 the redraw loop keeps running but the text stays still.
     */
    private float speed = 1;// 文字滚动速度
    private float textWidth;// 文本的宽度
    private boolean scrollEnabled = true;// 控件是否允许滚动
    private int contentWidth;// 控件可见长度
    private int textColor;
    private float baseY;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(18);
    }

    /**
     * Desired height is the font's ascent plus descent plus the vertical padding. Ascent is
     * negative, so an ascent of -14 and a descent of 4 give 18 plus padding.
     */
    private int measureHeight(int measureSpec) {
        int size;
        int mode = MeasureSpec.getMode(measureSpec);
        size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // We were told how big to be.
        } else {
            // Measure the text: one ascent above the baseline and one descent below it.
            int desired = (int) Math.ceil(Math.abs(paint.ascent()) + paint.descent()) + getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec.
                size = Math.min(desired, size);
            } else {
                size = desired;
            }
        }
        return size;
    }

    /**
     * Desired width is the whole text width, truncated to int, plus horizontal padding. Under
     * UNSPECIFIED the view fits the text exactly. Under AT_MOST the parent can cap it below the
     * text width, which is when scrolling can start.
     */
    private int measureWidth(int measureSpec) {
        int size;
        int mode = MeasureSpec.getMode(measureSpec);
        size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // We were told how big to be.
        } else {
            // Measure the text.
            int desired = (int) paint.measureText(text) + getPaddingLeft() + getPaddingRight();
            if (mode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec.
                size = Math.min(desired, size);
            } else {
                size = desired;
            }
        }
        return size;
    }

    /**
     * 获得文本速度 速度是像素值 不小于0
     */
    public float getTextSpeed() {
        return speed;
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(text, scrollX, baseY, paint);
        // Text that fits, or text with scrolling off, is drawn once in place, and the listener
        // fires on every such draw, not just once.
        if (!scrollEnabled || textWidth <= contentWidth) {
            if (completeListener != null) {
                completeListener.onMarqueeComplete();
            }
            return;
        }
        // 如果文字完全移动完成
        if (textWidth - Math.abs(scrollX) <= contentWidth) {
            if (completeListener != null) {
                completeListener.onMarqueeComplete();
            }
            return;
        }
        scrollX -= speed;
        // 如果滚动的距离大于文字的长度
        if (Math.abs(scrollX) > textWidth && scrollX < 0) {
            scrollX = contentWidth;
        }
        // Schedules the next frame. No invalidate is posted after the stop checks above, so the
        // loop ends there until something else invalidates the view.
        postDelayed(() -> invalidate(), 10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured here so that onDraw compares against the current text and paint size. baseY
        // puts the top of the ascent at the top padding.
        textWidth = paint.measureText(text);
        baseY = getPaddingTop() + Math.abs(paint.ascent());
        contentWidth = measureWidth(widthMeasureSpec);
        int defaultHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(contentWidth, defaultHeight);
    }

    /**
     * 设置滚动完成事件
     */
    public void setOnMarqueeCompleteListener(OnMarqueeCompleteListener onMarqueeCompleteListener) {
        this.completeListener = onMarqueeCompleteListener;
    }

    /**
     * 设置是否允许滚动 当滚动不允许时滚动事件会立即回馈和刷新
     */
    public void setScroll(boolean isScroll) {
        this.scrollEnabled = isScroll;
        // The redraw lets onDraw act on the flag: disabling fires the listener at once, and
        // enabling resumes from the current scrollX.
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        if (TextUtils.isEmpty(text)) {
            this.text = "";
        }
        //修改文字后重置滚动位置
        scrollX = getPaddingLeft();
        // requestLayout re-runs onMeasure so that textWidth and contentWidth match the new text.
        requestLayout();
        invalidate();
    }

    /**
     * 设置文本颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        paint.setColor(textColor);
        invalidate();
    }

    /**
     * 设置文本大小 textSize<=0则恢复成默认大小
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        paint.setTextSize(textSize <= 0 ? 18 : textSize);
        requestLayout();
        invalidate();
    }

    /**
     * 设置文本速度 速度是像素值 小于0时按0处理
     */
    public void setTextSpeed(float speed) {
        this.speed = speed < 0 ? 0 : speed;
        invalidate();
    }


    interface OnMarqueeCompleteListener {
        void onMarqueeComplete();
    }
}
