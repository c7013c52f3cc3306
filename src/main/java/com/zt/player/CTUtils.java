/*
 * Walks from a context through ContextWrapper base contexts until it reaches an Activity, stopping
 * with null at any context that is neither. BaseIjkVideoView uses it to turn the screen
 * orientation.
 */
package com.zt.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context helpers of the player module.
 */
public class CTUtils {

    /**
     * The Activity behind context (unwrapping ContextWrappers), or null when there is none.
     */
    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity)
                return (Activity) context;
            if (!(context instanceof ContextWrapper))
                return null;
            // For example, a ContextThemeWrapper around an Activity gives the Activity after one
            // step.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
