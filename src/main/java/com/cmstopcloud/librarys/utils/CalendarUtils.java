/*
 * Formats programme start and end times, given in epoch seconds, as a clock range in the device's
 * time zone.
 */
package com.cmstopcloud.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar texts of TV programmes.
 */
public class CalendarUtils {

    /** "HH:mm-HH:mm" for start and end times given in seconds. */
    public static CharSequence getStartEndTimeStr(long startSeconds, long endSeconds) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Seconds are scaled to milliseconds; for example 0 and 5400 give "08:00-09:30" in UTC+8.
        // Only the clock time is shown, so a range past midnight shows an end hour earlier than
        // the start.
        return format.format(new Date(startSeconds * 1000)) + "-" + format.format(new Date(endSeconds * 1000));
    }
}
