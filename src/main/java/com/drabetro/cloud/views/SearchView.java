/*
 * Builds its single child in code: a grey, rounded, centred TextView with the search hint, inset
 * 16 dp left and right and 8 dp top and bottom. The view itself is the box's click listener, and
 * every tap starts SearchNewsActivity from the view's context.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.SearchNewsActivity;

/**
 * Search bar over a news container: a rounded "search" box that opens the news search screen.
 */
public class SearchView extends FrameLayout implements View.OnClickListener {

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        // Padding is twice as wide at the sides as at the top and bottom, so at density 2 it is 32
        // px left and right and 16 px above and below.
        setPadding(pad * 2, pad, pad * 2, pad);
        TextView box = new TextView(context);
        box.setText(R.string.search_news);
        box.setTextColor(0xFF999999);
        box.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF2F2F2);
        bg.setCornerRadius(16 * density);
        box.setBackground(bg);
        box.setOnClickListener(this);
        // The box fills the width and is fixed at 32 dp high, whatever height the parent gives.
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (32 * density)));
    }

    @Override
    public void onClick(View v) {
        // The activity starts from whatever context inflated the view and carries no extras.
        getContext().startActivity(new Intent(getContext(), SearchNewsActivity.class));
    }
}
