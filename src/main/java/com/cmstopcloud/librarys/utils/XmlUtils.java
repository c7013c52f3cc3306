/*
 * Reads and writes typed values in one private preferences file. Every instance opens the same
 * file through the application context, so instances are interchangeable.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the app, kept in one SharedPreferences file of the application context.
 */
public class XmlUtils {

    private static final String PREFS_NAME = "cmstop_settings";
    private final SharedPreferences prefs;

    private XmlUtils(Context context) {
        // The application context keeps no activity alive through this object.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** A view on the settings file; cheap, as the platform caches the preferences. */
    public static XmlUtils getInstance(Context context) {
        return new XmlUtils(context);
    }

    public void saveKey(String key, String value) {
        // apply writes to disk asynchronously; the new value can be read from memory right away.
        prefs.edit().putString(key, value).apply();
    }

    public void saveKey(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void saveKey(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void saveKey(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getKeyStringValue(String key, String defValue) {
        // A key stored with another type makes the getter throw ClassCastException, so each key
        // should keep one type across the saveKey overloads.
        return prefs.getString(key, defValue);
    }

    public boolean getKeyBooleanValue(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getKeyIntValue(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getKeyLongValue(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }
}
