/*
 * Draws a white mask over its own bounds except for a rounded rectangle, so a picture beneath it
 * appears with rounded corners.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cmstopcloud.librarys.utils.DensityUtil;

/**
 * Cover laid over a picture to round its corners: paints the page colour (white) outside a
 * rounded rectangle of its own size, 10dp corner radius.
 */
public class CircularCoverView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public CircularCoverView(Context context) {
        this(context, null);
    }

    public CircularCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // The corner radius is 10dp, converted to pixels once.
        radius = DensityUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Inverse winding fills everything outside the rounded rectangle, so within the view only
        // the corner areas beyond each 10dp arc turn white, whatever the view's size.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(path, paint);
    }
}
