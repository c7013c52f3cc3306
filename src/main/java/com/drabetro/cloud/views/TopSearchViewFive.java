/*
 * Makes the whole bar the click target: a grey rounded background with 14 dp side padding around
 * one hint TextView, vertically centred. Any tap on the bar starts SearchNewsActivity from the
 * view's context with no extras.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.SearchNewsActivity;

/**
 * Search box at the top of the five-template home: a rounded bar with the search hint; a tap
 * opens the news search screen.
 */
public class TopSearchViewFive extends LinearLayout {

    public TopSearchViewFive(Context context) {
        this(context, null);
    }

    public TopSearchViewFive(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF2F2F2);
        // An 18 dp corner radius rounds the ends into a pill shape once the bar is about 36 dp
        // high or lower.
        bg.setCornerRadius(18 * density);
        setBackground(bg);
        int pad = (int) (14 * density);
        // Only side padding is set, so the height comes from the layout params and the hint is
        // centred by the gravity.
        setPadding(pad, 0, pad, 0);
        TextView hint = new TextView(context);
        hint.setText(R.string.input_search_content);
        hint.setTextColor(0xFF999999);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(hint);
        // The listener sits on the container rather than on the hint, so taps on the empty part of
        // the bar also open the search.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), SearchNewsActivity.class));
            }
        });
    }
}
