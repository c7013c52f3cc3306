/*
 * Shows a single line that scrolls endlessly (a repeat limit of -1) and always reports focus,
 * since a TextView runs its marquee only while focused or selected.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line text that scrolls (marquee) when too long, without needing focus.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** Reports focus always, so the marquee runs in every list row. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
