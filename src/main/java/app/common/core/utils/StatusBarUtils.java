/*
 * Sets the status bar colour and icon tone through window flags and the decor view's system UI
 * visibility, and reads the bar's height from the platform dimension resource.
 */
package app.common.core.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, icon colour and height.
 */
public class StatusBarUtils {

    /**
     * Colours the status bar. darkFont makes its icons dark (for light colours); without
     * fitsSystemWindow the content is laid out under the status bar.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean darkFont, boolean fitsSystemWindow) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // LAYOUT_STABLE is always set. setSystemUiVisibility replaces the decor view's whole flag
        // value, so flags set there earlier do not survive this call.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!fitsSystemWindow)
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkFont)
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void setStatusBarColor(Activity activity, int color, boolean darkFont) {
        // This overload keeps the content laid out below the status bar.
        setStatusBarColor(activity, color, darkFont, true);
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimension.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
