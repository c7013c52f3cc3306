/*
 * Sets a glyph string on a TextView and sometimes its colour, given either as a colour resource or
 * as a raw colour value. Every overload ends in setText and, when a colour is given, setTextColor.
 * setWeatherIcon maps a numeric weather code to one of several glyph characters.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * Puts icon glyphs (string resources) on TextViews, optionally with a text colour.
 */
public class BgTool {

    /**
     * Leaves the text colour as it is; context is not used.
     */
    public static void setTextBgIcon(Context context, TextView view, int iconRes) {
        view.setText(iconRes);
    }

    public static void setTextBgIcon(Context context, TextView view, int iconRes, int colorRes) {
        // Resolves the string first so that the String overload can apply the colour.
        setTextBgIcon(context, view, context.getString(iconRes), colorRes);
    }

    public static void setTextBgIcon(Context context, TextView view, String icon, int colorRes) {
        view.setText(icon);
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    public static void setTextColorAndIcon(Context context, TextView view, int iconRes) {
        view.setText(iconRes);
    }

    /** color is a colour value such as 0xFF000000. */
    public static void setTextColorAndIcon(Context context, TextView view, int iconRes, int color) {
        setTextColorAndIcon(context, view, iconRes, color, false);
    }

    /** color is a colour resource when isColorRes, otherwise a colour value. */
    public static void setTextColorAndIcon(Context context, TextView view, int iconRes, int color, boolean isColorRes) {
        view.setText(iconRes);
        view.setTextColor(isColorRes ? context.getResources().getColor(color) : color);
    }

    /**
     * Shows the glyph of a weather code (0 sunny, 1 cloudy, 2 overcast, 3-12 and 19-25 rain,
     * 13-17 and 26-28 snow, 18 and 53 fog/haze, 20 and 29-31 dust) in the given colour.
     */
    public static void setWeatherIcon(Context context, TextView view, int colorRes, int code) {
        // The branches are tested in order, so earlier ones win. Codes 4 and 5 get their own glyph
        // although they also lie in 3-12, and 20 is left out of the rain range so it reaches the
        // dust branch. For example 22 gives rain, 20 gives dust and 29 gives dust. Any code
        // outside the listed ranges, such as 32 or -1, falls through to the last glyph.
        String icon;
        if (code == 0)
            icon = "\u2600";
        else if (code == 1)
            icon = "\u26C5";
        else if (code == 4 || code == 5)
            icon = "\u26C8";
        else if ((code >= 3 && code <= 12) || (code >= 19 && code <= 25 && code != 20))
            icon = "\u2614";
        else if ((code >= 13 && code <= 17) || (code >= 26 && code <= 28))
            icon = "\u2744";
        else if (code == 18 || code == 53)
            icon = "\u2248";
        else if (code == 20 || (code >= 29 && code <= 31))
            icon = "\u224B";
        else
            icon = "\u2601";
        view.setText(icon);
        // colorRes must be a colour resource id, or getColor throws Resources.NotFoundException.
        view.setTextColor(context.getResources().getColor(colorRes));
    }
}
