/*
 * Clears the translucent status flag and asks the window to draw system bar backgrounds. These are
 * the same first two steps StatusBarUtils.setStatusBarColor takes, but no colour is set here.
 */
package app.common.core.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets the window draw the status bar background itself, so the colours set by StatusBarUtils
 * show; the current colour is kept.
 */
public class StatusBarHelper {

    public static void init(Activity activity) {
        Window window = activity.getWindow();
        // While FLAG_TRANSLUCENT_STATUS is set, the window's own status bar colour does not show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
}
