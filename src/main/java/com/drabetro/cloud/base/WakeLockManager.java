/*
 * Keeps the screen awake by setting and clearing FLAG_KEEP_SCREEN_ON on one activity's window
 * instead of holding a system wake lock.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps the screen on while a video screen plays.
 */
public class WakeLockManager {
    /**
     * Each call fetches the window from this activity again, so the activity must still have a
     * window when a call is made.
     */
    private final Activity activity;

    public WakeLockManager(Activity activity) {
        this.activity = activity;
    }

    public void acquireWakeLock() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Clearing the flag when it is not set changes nothing, so calling release twice is harmless.
     */
    public void releaseWakeLock() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
