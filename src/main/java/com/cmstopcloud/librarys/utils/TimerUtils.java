/*
 * Formats epoch milliseconds as date-time text in the device's time zone and locale.
 */
package com.cmstopcloud.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date-time texts.
 */
public class TimerUtils {

    /** "MM-dd HH:mm", the last-refresh label of lists. */
    public static String formatFreshDateTime(long millis) {
        // A new formatter is made per call because SimpleDateFormat holds mutable state and can't
        // be shared across threads.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatDateTimes(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
