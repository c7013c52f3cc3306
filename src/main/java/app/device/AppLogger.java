/*
 * A thin wrapper over android.util.Log. String.valueOf makes a null message print as the text
 * null.
 */
package app.device;

import android.util.Log;

/**
 * The app's log: log and debug write at debug level, info at info level.
 */
public class AppLogger {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
