/*
 * Shows one AlertDialog with two buttons. Both buttons store the current time through
 * SharePreferenceHelper.setLastRateTimeAndVersionCode; only Rate also stores the real version code
 * and opens the market page. This class only records the choice and never reads either value back.
 */
package app.common.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.SharePreferenceHelper;

/**
 * Asks the user to rate the app in the market. "Rate" records this version, so this version asks
 * no more; "Later" records only the time, so the prompt comes back after a week.
 */
public class RateAppUtils {

    public static void showRateDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.util2_rate_message)
                .setPositiveButton(R.string.util2_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is saved before leaving for the market, so it is recorded
                        // even when no market app exists.
                        SharePreferenceHelper.setLastRateTimeAndVersionCode(activity, System.currentTimeMillis(), versionCode(activity));
                        try {
                            // The market: scheme needs a store app. Without one, the
                            // ActivityNotFoundException is swallowed and nothing opens.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                })
                .setNegativeButton(R.string.util2_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Version 0 is stored in place of the real code, which is what tells Later
                        // apart from Rate in the saved values.
                        SharePreferenceHelper.setLastRateTimeAndVersionCode(activity, System.currentTimeMillis(), 0);
                    }
                })
                .show();
    }

    /**
     * Falls back to 0 when the package is not found, the same value that Later stores.
     */
    private static long versionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
