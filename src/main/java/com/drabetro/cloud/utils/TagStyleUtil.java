/*
 * setTagStyle makes the row's tag group and label visible. It then either styles the playing case
 * itself or hands other types to ActivityUtils.setNewsItemTag. In both cases textColor is applied
 * last.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ActivityUtils;

/**
 * Tag of a news row in the card lists: -10 marks the audio item playing now, other values are
 * appids labelled as ActivityUtils.setNewsItemTag does. textColor is a colour value.
 */
public class TagStyleUtil {
    private static final int VOICE_PLAYING = -10;

    public static void setTagStyle(Context context, LinearLayout group, TextView tag, TextView icon, int type, int textColor) {
        group.setVisibility(View.VISIBLE);
        tag.setVisibility(View.VISIBLE);
        if (type == VOICE_PLAYING) {
            tag.setText(R.string.util2_playing);
            icon.setVisibility(View.GONE);
            GradientDrawable background = new GradientDrawable();
            // The corner radius is 2dp in pixels, display density times 2; for example, 6 px at
            // density 3.
            background.setCornerRadius(context.getResources().getDisplayMetrics().density * 2);
            background.setColor(ActivityUtils.getThemeColor(context));
            group.setBackground(background);
        } else {
            ActivityUtils.setNewsItemTag(context, group, tag, icon, type, R.color.color_ffffff);
        }
        // Set after the branch, so it overrides any text colour that setNewsItemTag may have
        // applied.
        tag.setTextColor(textColor);
    }
}
