/*
 * Shows a fixed "read" label, 11sp and grey, hidden by default, which a list row shows or hides
 * per item.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.NewItem;

/**
 * "Read up to here" label of a list row: shown only on the item whose show_read_label is set
 * (the first item of the batch that followed the one the user had read), gone otherwise.
 */
public class NewsItemReadedMarkView extends TextView {

    public NewsItemReadedMarkView(Context context) {
        this(context, null);
    }

    public NewsItemReadedMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.news_item_readed_mark);
        setTextSize(11);
        setTextColor(0xFF999999);
        setVisibility(GONE);
    }

    public void setNewsItem(NewItem newItem) {
        // Set on every bind, not only to show, so a recycled row that showed the label for an
        // earlier item hides it again.
        setVisibility(newItem.isShow_read_label() ? VISIBLE : GONE);
    }
}
