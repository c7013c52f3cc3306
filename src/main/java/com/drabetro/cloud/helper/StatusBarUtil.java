/*
 * Passes the given activity straight to StatusBarUtils.getStatusBarHeight and returns its result
 * unchanged.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;

import app.common.core.utils.StatusBarUtils;

/**
 * Status bar height for the card-template screens.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Activity activity) {
        return StatusBarUtils.getStatusBarHeight(activity);
    }
}
