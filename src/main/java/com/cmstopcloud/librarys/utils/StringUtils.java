/*
 * Null-tolerant checks for blank strings and mainland mobile numbers.
 */
package com.cmstopcloud.librarys.utils;

import java.util.regex.Pattern;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * A 1, then one digit from 3 to 9, then nine digits, for 11 in all. A second digit of 2 fails,
     * and so do 10 or 12 digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for null, "" and blank strings.
     */
    public static boolean isEmpty(String str) {
        // trim strips spaces and control characters, so "  " and "\t" count as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * True for an 11-digit mainland mobile number.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
