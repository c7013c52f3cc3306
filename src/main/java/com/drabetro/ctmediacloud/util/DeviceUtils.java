/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.drabetro.ctmediacloud.util;

import android.content.Context;

/**
 * Device metrics.
 */
public class DeviceUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
