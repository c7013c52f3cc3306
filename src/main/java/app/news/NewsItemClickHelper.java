package app.news;

import android.app.Activity;
import android.view.View;

import app.stats.NewsLogHelper;

import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.entities.NewItem;

import core.app.common.db.ReadedItemDao;

/**
 * First step of a tap on a news row: the tap is counted and the item marked read (in memory and
 * in ReadedItemDao), so the row shows as read when the list comes back. The caller opens the article.
 */
public class NewsItemClickHelper {

    public static void handleItemClick(Activity activity, View view, NewItem item) {
        if (item == null)
            return;
        NewsLogHelper.logItemClick(activity, view, item);
        item.setIsReaded(1);
        ReadedItemUtils.getInstance().addItemReadStrs(item.getContentid());
        if (item.getContentid() != null)
            ReadedItemDao.addReadedItem(activity, item.getContentid());
    }
}
