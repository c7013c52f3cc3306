/*
 * Lays out a white RelativeLayout in code: a square back label on the left and a single-line title
 * centred in the bar. setHeadTitle only changes the title text.
 */
package com.drabetro.cloud.officialaccount.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DensityUtil;
import com.drabetro.ahwang.R;

/**
 * Title bar of the official account screens: a back glyph that closes the activity and a
 * centred head title.
 */
public class OfficialAccountTitleView extends RelativeLayout {
    private final TextView titleView;

    public OfficialAccountTitleView(Context context) {
        this(context, null);
    }

    public OfficialAccountTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // 48dp in pixels is both the bar's row height and the back label's width and height.
        int height = DensityUtil.dip2px(context, 48);
        TextView backView = new TextView(context);
        backView.setGravity(Gravity.CENTER);
        backView.setTextSize(20);
        BgTool.setTextColorAndIcon(context, backView, R.string.text_icon_back);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs only when the view's context is an Activity; in any other context a
                // tap does nothing.
                if (getContext() instanceof Activity)
                    ((Activity) getContext()).finish();
            }
        });
        LayoutParams backParams = new LayoutParams(height, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(backView, backParams);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        // A title that is too long is cut with an ellipsis at its end instead of wrapping.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(18);
        titleView.setTextColor(0xFF333333);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        // Both margins equal the back label's width plus 8dp, so the title stays clear of the back
        // label and stays centred. For example, if 48dp is 96 px and 8dp is 16 px, each margin is
        // 112 px.
        titleParams.leftMargin = titleParams.rightMargin = height + DensityUtil.dip2px(context, 8);
        addView(titleView, titleParams);
    }

    public void setHeadTitle(String title) {
        titleView.setText(title);
    }
}
