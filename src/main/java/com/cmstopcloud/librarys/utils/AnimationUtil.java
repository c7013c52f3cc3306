/*
 * Plays one of two slide transition pairs on an activity, picked by type, right after the caller
 * starts or finishes a screen.
 */
package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drabetro.ahwang.R;

/**
 * Screen transitions, played right after startActivity or finish: type 0 slides the new screen
 * in from the right, type 1 from the left. Contexts that are not activities play nothing.
 */
public class AnimationUtil {

    public static void setActivityAnimation(Context context, int type) {
        if (!(context instanceof Activity))
            return;
        // Only type 1 picks the left-in pair; 0 and any other value play the right-in pair.
        if (type == 1)
            ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        else
            ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /** Plays the transition for a screen the caller has already started with intent. */
    public static void setActivityAnimation(Context context, Intent intent, int type) {
        setActivityAnimation(context, type);
    }
}
