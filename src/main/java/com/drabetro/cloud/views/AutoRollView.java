/*
 * Builds a ViewFlipper of pages from a news list, each page a vertical column of one or two
 * single-line titles, and lets the flipper slide them up in turn. setNewsList rebuilds the pages
 * and starts flipping only when there are at least two. Attaching to and detaching from the window
 * restart and stop the flipping. Each title keeps its index in the original list, so a tap reports
 * that index to the listener however the titles were grouped into pages.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * Titles of a list of news rolling upwards, one page every 3 seconds: one title per page, or
 * two when asked. A tapped title reports its index in the list.
 */
public class AutoRollView extends FrameLayout {
    private static final int ROLL_INTERVAL = 3000;
    private final ViewFlipper flipper;
    private AutoRollItemClickListener itemClickListener;

    /** Tap on the title of list item position. */
    public interface AutoRollItemClickListener {
        void onItemClick(int position);
    }

    public AutoRollView(Context context) {
        this(context, null);
    }

    public AutoRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipper = new ViewFlipper(context);
        flipper.setFlipInterval(ROLL_INTERVAL);
        // The incoming page starts one own height below its place and slides up to it, while the
        // outgoing page slides one height up, so the titles roll upward together over 500 ms.
        flipper.setInAnimation(slide(1f, 0f));
        flipper.setOutAnimation(slide(0f, -1f));
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setOnItemClickListener(AutoRollItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Shows the titles of items, twoPerPage titles at a time when true, and starts rolling. */
    public void setNewsList(List<NewItem> items, boolean twoPerPage) {
        // Stopping and clearing first makes a second call replace the pages instead of adding to
        // them, and a null list leaves the view empty and still.
        flipper.stopFlipping();
        flipper.removeAllViews();
        if (items == null) {
            return;
        }
        int perPage = twoPerPage ? 2 : 1;
        // Steps by perPage; with five items shown two per page, the pages hold indices 0–1, 2–3
        // and 4, so the last page is short.
        for (int i = 0; i < items.size(); i += perPage) {
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            for (int j = i; j < i + perPage && j < items.size(); j++) {
                page.addView(createTitle(items.get(j), j));
            }
            flipper.addView(page);
        }
        // A single page has nothing to flip to, so it stays still.
        if (flipper.getChildCount() > 1) {
            flipper.startFlipping();
        }
    }

    public void setData(List<NewItem> items, boolean twoPerPage) {
        setNewsList(items, twoPerPage);
    }

    private TextView createTitle(NewItem item, final int position) {
        TextView title = new TextView(getContext());
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        title.setPadding(0, pad, 0, pad);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(0xFF333333);
        title.setText(item == null ? "" : item.getTitle());
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return title;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        flipper.stopFlipping();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts rolling after reattachment, again only with two or more pages, since
        // onDetachedFromWindow stopped it.
        if (flipper.getChildCount() > 1) {
            flipper.startFlipping();
        }
    }
}
