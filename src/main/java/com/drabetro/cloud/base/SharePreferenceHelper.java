/*
 * Reads and writes a few home-screen values in the app's XmlUtils key store. These are the read
 * flag and last-visit time of the important-news list, and the last rate prompt stored as a single
 * "time,code" string. Every getter has a default, so a fresh install returns a usable value.
 */
package com.drabetro.cloud.base;

import android.content.Context;

import com.cmstopcloud.librarys.utils.XmlUtils;

/**
 * Small preferences of the home screens: whether the important-news list has been read and
 * since when, and when the user was last asked to rate the app.
 */
public class SharePreferenceHelper {

    public static void setPushListReaded(Context context, boolean readed) {
        XmlUtils.getInstance(context).saveKey(AppConfig.PUSH_LIST_READED, readed);
    }

    public static boolean getPushListReaded(Context context) {
        // The default is true, so the list counts as read until something stores false.
        return XmlUtils.getInstance(context).getKeyBooleanValue(AppConfig.PUSH_LIST_READED, true);
    }

    /**
     * Unix time in seconds of the last visit to the important-news list.
     */
    public static void setPushListStartDate(Context context, long seconds) {
        XmlUtils.getInstance(context).saveKey(AppConfig.PUSH_LIST_START_TIME, seconds);
    }

    public static long getPushListStartDate(Context context) {
        // Gives 0 when no visit has been stored.
        return XmlUtils.getInstance(context).getKeyLongValue(AppConfig.PUSH_LIST_START_TIME, 0L);
    }

    /**
     * {time in ms, version code} of the last rate prompt answered ("time,code"). On first use the
     * current time is stored with code 0, so the first prompt waits like the later ones.
     */
    public static long[] getLastRateTimeAndVersionCode(Context context) {
        XmlUtils xmlUtils = XmlUtils.getInstance(context);
        String value = xmlUtils.getKeyStringValue(AppConfig.LAST_RATE_TIME_AND_VERSION_CODE, "");
        // An empty or missing value splits to [""], which has length 1, so it goes to the
        // first-use branch below.
        String[] parts = value.split(",");
        if (parts.length == 2) {
            try {
                // "5000,12" returns {5000, 12}. A non-number such as "x,12" throws, the exception
                // is swallowed, and it is treated like first use.
                return new long[]{Long.parseLong(parts[0]), Long.parseLong(parts[1])};
            } catch (NumberFormatException ignored) {
            }
        }
        long now = System.currentTimeMillis();
        // Stores the fallback, so the next read returns the same time instead of a new current
        // time.
        setLastRateTimeAndVersionCode(context, now, 0);
        return new long[]{now, 0};
    }

    public static void setLastRateTimeAndVersionCode(Context context, long time, long versionCode) {
        // The time and version code are stored joined by a comma, the format the getter splits on.
        XmlUtils.getInstance(context).saveKey(AppConfig.LAST_RATE_TIME_AND_VERSION_CODE, time + "," + versionCode);
    }
}
