/*
 * Inflates view_title into this RelativeLayout and keeps the left, middle and right TextViews it
 * contains. The left view gets a back glyph from BgTool and a listener that closes the hosting
 * Activity. setColor sets the bar colour and picks a text colour for all three views, and
 * setDefaultStyle is setColor with white.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.BgTool;
import com.drabetro.ahwang.R;

/**
 * Title bar of the single screens (layout view_title): back glyph title_left (closes the
 * activity unless the screen sets its own listener), centred title_middle and an optional
 * title_right.
 */
public class TitleView extends RelativeLayout {
    private final TextView leftView;
    private final TextView middleView;
    private final TextView rightView;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated views must exist before the lookups below, because the fields are final and
        // used right away.
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        leftView = findViewById(R.id.title_left);
        middleView = findViewById(R.id.title_middle);
        rightView = findViewById(R.id.title_right);
        BgTool.setTextColorAndIcon(context, leftView, R.string.text_icon_back);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is checked because the view may have been inflated with a context
                // that is not an Activity; a tap then does nothing. Setting another listener on
                // title_left replaces this one.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // A background set in XML is kept; only a bar without one is made white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    public void setTitle(int resId) {
        middleView.setText(resId);
    }

    public void setTitle(String title) {
        middleView.setText(title);
    }

    public void setTitleText(String title) {
        middleView.setText(title);
    }

    /** White bar with dark texts. */
    public void setDefaultStyle() {
        setColor(Color.WHITE);
    }

    /** Bar colour; texts turn white on a coloured bar and dark on white. */
    public void setColor(int color) {
        setBackgroundColor(color);
        // Only exact white counts as light: any other colour, even a pale grey, gets white text.
        int textColor = color == Color.WHITE ? 0xFF333333 : Color.WHITE;
        leftView.setTextColor(textColor);
        middleView.setTextColor(textColor);
        rightView.setTextColor(textColor);
    }
}
