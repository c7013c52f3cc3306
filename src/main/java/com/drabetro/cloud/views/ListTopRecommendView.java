/*
 * Shows a centred white-on-blue text banner that starts hidden and is driven by setRefreshText and
 * reset. Each setRefreshText shows the text and schedules hideTask after showTime milliseconds on
 * the view's own message queue.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.DensityUtil;
import com.drabetro.ahwang.R;

/**
 * Banner over a news list after a refresh ("N news recommended" or a message). It shows for the
 * given time and then hides itself; reset hides it at once.
 */
public class ListTopRecommendView extends TextView {
    private final long showTime;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public ListTopRecommendView(Context context, long showTime) {
        super(context);
        this.showTime = showTime;
        setGravity(Gravity.CENTER);
        setTextSize(13);
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0xCC4A90E2);
        int padding = DensityUtil.dip2px(context, 8);
        setPadding(padding, padding, padding, padding);
        setVisibility(GONE);
    }

    /** Number of news the refresh brought. */
    public void setRefreshText(int count) {
        // Formats the count into R.string.news_recommend_count, so the banner shows it and times
        // out like any other text.
        setRefreshText(getContext().getString(R.string.news_recommend_count, count));
    }

    public void setRefreshText(String text) {
        // Cancelling the earlier hide restarts the timer. A second refresh 1 s into a 3 s showTime
        // keeps the banner for a full 3 s more, instead of letting it vanish after 2.
        removeCallbacks(hideTask);
        setText(text);
        setVisibility(VISIBLE);
        postDelayed(hideTask, showTime);
    }

    public void reset() {
        removeCallbacks(hideTask);
        setVisibility(GONE);
    }
}
