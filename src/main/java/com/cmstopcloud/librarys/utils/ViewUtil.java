/*
 * Slides a view vertically by its own height over DURATION, into place when showing and out above
 * its place when hiding, for bars at the top of a screen.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Show / hide animations of bars at the top of a screen.
 */
public class ViewUtil {

    /**
     * In milliseconds.
     */
    private static final long DURATION = 300;

    /** Makes view visible, sliding it down from above its place. */
    public static void EntryFromTop(Context context, View view) {
        view.setVisibility(View.VISIBLE);
        // A y value of -1 RELATIVE_TO_SELF starts the view one own height above its place; x stays
        // at 0.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    /** Slides view up out of its place, then hides it (GONE). */
    public static void LeaveFromTop(Context context, final View view) {
        // Ends one own height above its place.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        animation.setDuration(DURATION);
        view.setVisibility(View.GONE);
        view.startAnimation(animation);
    }
}
