/*
 * Shows a news title at 17sp, up to three lines ending in an ellipsis with 1.1× line spacing, and
 * colours it by read state.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;

/**
 * Title of a standard news row: at most three lines, grey once the item has been read.
 */
public class FiveNewsItemTopView extends TextView {

    public FiveNewsItemTopView(Context context) {
        this(context, null);
    }

    public FiveNewsItemTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(17);
        setMaxLines(3);
        setEllipsize(TextUtils.TruncateAt.END);
        setLineSpacing(0, 1.1f);
    }

    public void setNewsItem(NewItem newItem) {
        setText(newItem.getTitle());
        // Only an isReaded of exactly 1 counts as read and gives grey; any other value gives the
        // dark colour.
        setTextColor(newItem.getIsReaded() == 1 ? 0xFF999999 : 0xFF222222);
    }
}
