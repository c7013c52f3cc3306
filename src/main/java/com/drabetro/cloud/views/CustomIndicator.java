/*
 * Lays out a horizontal row of small round white dots, one per page, for a slide view.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.cmstopcloud.librarys.utils.DensityUtil;

/**
 * Row of page dots of a slide view; setCount adds one white dot per page.
 */
public class CustomIndicator extends LinearLayout {

    public CustomIndicator(Context context) {
        this(context, null);
    }

    public CustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setCount(int count) {
        // Each dot is 6dp square with a 3dp gap to its left.
        int size = DensityUtil.dip2px(getContext(), 6);
        // Dots are added to any already present, so calling setCount(3) twice leaves 6 dots; a
        // count of zero or less adds none.
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFFFFFFF);
            View dotView = new View(getContext());
            dotView.setBackgroundDrawable(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            addView(dotView, params);
        }
    }
}
