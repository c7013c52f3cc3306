/*
 * Records a tap and sets the read flag to 1 on the tapped item object in memory, so a later redraw
 * of its row shows it as read.
 */
package app.news;

import android.app.Activity;
import android.view.View;

import app.stats.NewsLogHelper;

import com.drabetro.cloud.entities.NewItem;

/**
 * First step of a tap on a news row: the tap is counted and the row's item marked read, so the row
 * shows as read when the list is redrawn. The caller opens the article (ActivityUtils), which stores
 * the read mark.
 */
public class NewsItemClickHelper {

    public static void handleItemClick(Activity activity, View view, NewItem item) {
        // A null item is neither counted nor marked.
        if (item == null)
            return;
        NewsLogHelper.logItemClick(activity, view, item);
        item.setIsReaded(1);
    }
}
