/*
 * Produces account-related text by filling a format string resource with a short app name. The
 * name comes from the cached splash settings when they supply a non-empty shortname, and from the
 * app_name resource otherwise.
 */
package com.drabetro.cloud.base;

import android.content.Context;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.cmstopcloud.librarys.utils.StringUtils;

public class AccountStringUtils {

    public static String getCloudAccount(Context context) {
        return String.format(context.getString(R.string.account), getCloudName(context));
    }

    public static String getCloudAccountOther(Context context, int resID) {
        return String.format(context.getString(resID), getCloudName(context));
    }

    private static String getCloudName(Context context) {
        SplashStartEntity splashStartEntity = AppData.getInstance().getSplashStartEntity(context);
        String shortname = context.getString(com.zt.player.R.string.app_name);
        // Each link is null-checked, so a missing start entity, a missing supersetting or an empty
        // shortname keeps the app_name default.
        if (splashStartEntity != null && splashStartEntity.getSupersetting() != null && !StringUtils
                .isEmpty(splashStartEntity.getSupersetting().getShortname())) {
            shortname = splashStartEntity.getSupersetting().getShortname();
        }
        return shortname;
    }
}
