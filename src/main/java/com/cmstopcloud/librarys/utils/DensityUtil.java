/*
 * Converts dp to whole pixels using the screen density.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;

/**
 * dp / px conversion.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5, which
        // gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
