/*
 * Keeps one shared instance that stamps the session start in init and remembers the last page
 * across trackPageChange calls. Each public method passes its fields as alternating keys and
 * values to record. record joins them into one line and writes it at info level under the tag
 * Analytics. Events go nowhere but the log.
 */
package app.common.core.stats;

import android.content.Context;
import android.os.SystemClock;

import app.device.AppLogger;

import java.util.Map;

/**
 * Usage statistics of the session: page changes, searches, shares, downloads, video playback and
 * the session length at exit. Each event is written to the log as one line of "key=value" pairs.
 */
public class AnalyticsManager {
    private static final String TAG = "Analytics";
    private static AnalyticsManager instance;
    /**
     * Milliseconds of elapsedRealtime taken at init. It stays 0 if init never ran, and
     * trackAppExit then reports 0 seconds.
     */
    private long sessionStart;
    /**
     * Starts empty, so the first page event logs "from=" with no value.
     */
    private String lastPage = "";

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null)
            instance = new AnalyticsManager();
        return instance;
    }

    /**
     * Starts the session clock.
     */
    public void init(Context context) {
        // elapsedRealtime keeps counting during deep sleep and ignores changes to the wall clock,
        // so the session length cannot jump when the user sets the time.
        sessionStart = SystemClock.elapsedRealtime();
        record("start", "package", context.getPackageName());
    }

    /**
     * One user action (search, share...) on content id of site siteId; appId says which app or
     * share scene it came from.
     */
    public void trackEvent(Context context, String action, String id, String siteId, String url, String title, int appId, Map<String, String> extras) {
        // A null extras map is logged as an empty value rather than as "null".
        record(action, "id", id, "siteid", siteId, "url", url, "title", title, "appid", String.valueOf(appId),
                "extras", extras == null ? "" : extras.toString());
    }

    public void trackDownload(Context context, String id, String url, String module, String title) {
        record("download", "id", id, "url", url, "module", module, "title", title);
    }

    public void sendVideoStats(Context context, String id, String title, String url, String module, String videoUrl,
                               String type, String position, Object playRatio, String bufferCount) {
        record("video", "id", id, "title", title, "url", url, "module", module, "video", videoUrl, "type", type,
                "position", position, "ratio", String.valueOf(playRatio), "buffer", bufferCount);
    }

    /**
     * A switch of the home tab; path is the tabs visited so far ("News/Video").
     */
    public void trackPageChange(Context context, String path, String page) {
        // The old lastPage is logged before it is replaced: News followed by Video logs from=News
        // to=Video.
        record("page", "from", lastPage, "to", page, "path", path);
        lastPage = page;
    }

    /**
     * The session ends; the time since init is reported in seconds.
     */
    public void trackAppExit(Context context, boolean exit) {
        // Integer division truncates, so 90500 ms gives 90 seconds.
        long seconds = sessionStart == 0 ? 0 : (SystemClock.elapsedRealtime() - sessionStart) / 1000;
        record("exit", "exit", String.valueOf(exit), "duration", String.valueOf(seconds), "page", lastPage);
    }

    private void record(String event, String... keyValues) {
        StringBuilder line = new StringBuilder("event=").append(event);
        // Values are read two at a time, so a trailing key without a value is dropped: (a, 1, b)
        // logs only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            line.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        AppLogger.info(TAG, line.toString());
    }
}
