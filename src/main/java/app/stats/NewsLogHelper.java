/*
 * Sends one "click" event per tapped news item to the analytics manager, with the item's content
 * id, site id, url, title and appid.
 */
package app.stats;

import android.content.Context;
import android.view.View;

import app.common.core.stats.AnalyticsManager;

import com.drabetro.cloud.entities.NewItem;

/**
 * Counts taps on news rows in the usage statistics.
 */
public class NewsLogHelper {

    public static void logItemClick(Context context, View view, NewItem item) {
        // A null item sends nothing.
        if (item == null)
            return;
        AnalyticsManager.getInstance().trackEvent(context, "click", item.getContentid(), item.getSiteid(),
                item.getUrl(), item.getTitle(), item.getAppid(), null);
    }
}
