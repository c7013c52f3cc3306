/*
 * Reads the site's look from cached start data through a null-safe chain: start entity, then
 * display, then style, then theme. Every step may be null, and each getter then returns a default
 * such as template 5, the built-in theme colour, an empty url or the app name. Other helpers call
 * it, for example to pick the logo file and to build theme gradients.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.StartEntity;

/**
 * Reads the site's look from the cached start data (AppData): the home template number, the theme
 * colour and images, the header title, the CDN and the share icon. Defaults apply while no start
 * data is cached.
 */
public class TemplateManager {
    /** Template used when the start data names none: the five-tab home. */
    private static final int DEFAULT_TEMPLATE = 5;

    /**
     * Returns null when no start data is cached or it has no display section.
     */
    private static SplashStartEntity.Style getStyle(Context context) {
        SplashStartEntity start = AppData.getInstance().getSplashStartEntity(context);
        if (start == null || start.getDisplay() == null)
            return null;
        return start.getDisplay().getStyle();
    }

    private static SplashStartEntity.Theme getTheme(Context context) {
        SplashStartEntity.Style style = getStyle(context);
        return style == null ? null : style.getTheme();
    }

    /**
     * 2 tab home, 3 grid home, 4 card home, 1/5 five-tab home.
     */
    public static int getTemplates(Context context) {
        SplashStartEntity.Style style = getStyle(context);
        // 0 is treated as unset, so both a missing style and template 0 give 5.
        return style == null || style.getTemplate() == 0 ? DEFAULT_TEMPLATE : style.getTemplate();
    }

    /**
     * The theme colour ("#rrggbb" in the start data), or the app's default theme colour.
     */
    static int getThemeColor(Context context) {
        SplashStartEntity.Theme theme = getTheme(context);
        if (theme != null && !TextUtils.isEmpty(theme.getColor())) {
            try {
                // A malformed colour string makes parseColor throw, and the code falls back to the
                // resource colour.
                return Color.parseColor(theme.getColor());
            } catch (IllegalArgumentException ignored) {
            }
        }
        return context.getResources().getColor(R.color.util2_theme_color);
    }

    /**
     * Left-to-right gradient of the theme colour, from 60% to full opacity.
     */
    public static int[] getGradientThemeColor(Context context) {
        int color = getThemeColor(context);
        // The alpha is replaced with 0x99 (153 of 255, about 60%). 0xff2288cc becomes {0x992288cc,
        // 0xff2288cc}.
        return new int[]{(color & 0x00ffffff) | 0x99000000, color};
    }

    /**
     * The share icon url, only when the start data asks shares to use it (shareUseBackicon 1).
     */
    public static String getBackiconUrl(Context context) {
        StartEntity entity = AppData.getInstance().getStartEntity(context);
        // Gives "" when there is no start data or the flag is not 1, so callers can test for an
        // empty string.
        return entity != null && entity.getShareUseBackicon() == 1 ? entity.getBackicon() : "";
    }

    public static String getBackIcon(Context context) {
        StartEntity entity = AppData.getInstance().getStartEntity(context);
        return entity == null ? "" : entity.getBackicon();
    }

    public static String getHeaderBgUrl(Context context) {
        SplashStartEntity.Theme theme = getTheme(context);
        return theme == null ? "" : theme.getTop_nav_bg_url();
    }

    /**
     * The CDN address from the start data; "" keeps the client's base url.
     */
    public static String getCdnUrl(Context context) {
        StartEntity entity = AppData.getInstance().getStartEntity(context);
        // A null url becomes "", so callers never get null from this method.
        return entity == null || entity.getCloud_api_url() == null ? "" : entity.getCloud_api_url();
    }

    /**
     * Header title of the first tab: the site's short name, else the app name.
     */
    public static String getTitle(Context context) {
        SplashStartEntity start = AppData.getInstance().getSplashStartEntity(context);
        // The short name is used only when it is non-empty; otherwise the app_name resource is
        // used.
        if (start != null && start.getSupersetting() != null && !TextUtils.isEmpty(start.getSupersetting().getShortname()))
            return start.getSupersetting().getShortname();
        return context.getString(R.string.app_name);
    }
}
