/*
 * Draws a circular countdown indicator entirely in onDraw: a filled disc, a faint full ring, a
 * white arc starting at the top whose sweep is progress divided by max, and the current text
 * centred on top. Every setter stores its value and calls invalidate, so callers may change
 * progress, max and text in any order and the next frame shows them all together.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Countdown ring of the splash ad: a dark disc, a ring whose arc shrinks with the progress and a
 * centred text (the remaining seconds or a label such as "skip").
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int max = 100;
    private int progress;
    private String text = "";
    private float textSize;
    private float ringWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are set in dp and turned into pixels with the screen density, so at density 3 the
        // text is 36 px and the ring 6 px.
        textSize = 12 * density;
        ringWidth = 2 * density;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setVisiable(int visibility) {
        setVisibility(visibility);
    }

    /** Shows label in the centre; seconds, when positive, follow it. */
    public void setLabel(int seconds, String label) {
        // With label "skip", seconds 3 gives "skip3", while seconds 0 or below gives just "skip".
        text = seconds > 0 ? label + seconds : label;
        invalidate();
    }

    public void setText(int seconds) {
        text = seconds + "s";
        invalidate();
    }

    public void setTextSize(float px) {
        textSize = px;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke width is taken off the radius so the ring, which is stroked around that
        // radius, stays inside the view; on a 100 px square view with a 6 px ring the radius is
        // 47.
        float radius = Math.min(cx, cy) - ringWidth / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x80000000);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(0x4DFFFFFF);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep is a float, so there is no integer rounding: progress 30 of max 100 gives 108
        // degrees clockwise from twelve o'clock, and a max of 0 or below draws no arc instead of
        // dividing by zero.
        canvas.drawArc(arcRect, -90, max > 0 ? 360f * progress / max : 0, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // drawText takes a baseline, and ascent is negative, so moving down by half of minus
        // (ascent plus descent) centres the glyphs; with ascent -11 and descent 3 the baseline is
        // cy + 4.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, paint);
    }
}
