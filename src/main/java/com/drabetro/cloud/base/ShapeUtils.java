/*
 * Static factories that return new GradientDrawable backgrounds: a rectangle with a solid,
 * gradient or bordered fill, with one radius or one radius per corner, and a gradient oval of a
 * fixed size. Each call builds a new drawable, so callers can change the result without affecting
 * other views.
 */
package com.drabetro.cloud.base;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds rounded rectangle and oval backgrounds in code.
 */
public class ShapeUtils {

    public static Drawable createRectangleGradientDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius is in pixels and applies to all four corners.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * radii: x/y pairs for top-left, top-right, bottom-right, bottom-left.
     */
    public static Drawable createRectangleGradientDrawable(float[] radii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // radii must hold eight values, two per corner. For example {8,8, 8,8, 0,0, 0,0} rounds
        // only the top corners.
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable createRectangleGradientDrawable(float radius, int[] colors, GradientDrawable.Orientation orientation) {
        // The colours are spread evenly from first to last in the given orientation, so at least
        // two entries are needed for a visible gradient.
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static Drawable createRectangleGradientDrawableWithBorder(float radius, int borderColor, int fillColor, int borderWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        // The border width is in pixels and is drawn over the rectangle's edge.
        drawable.setStroke(borderWidth, borderColor);
        return drawable;
    }

    /**
     * An oval of width x height pixels filled with a gradient.
     */
    public static GradientDrawable createCircleGradientDrawable(int width, int height, int[] colors, GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.OVAL);
        // setSize sets the drawable's intrinsic size. When width and height are equal, the oval is
        // a circle.
        drawable.setSize(width, height);
        return drawable;
    }
}
