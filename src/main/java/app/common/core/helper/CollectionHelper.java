package app.common.core.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The member's collected (bookmarked) articles, kept on the device in the preferences file
 * "collection": one entry per member, site, app and article (content id, or url when there is
 * none), holding the article as JSON. The callback hears the result at once.
 */
public class CollectionHelper {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("collection", Context.MODE_PRIVATE);
    }

    private static String key(String memberId, String siteId, int appId, String contentId, String url) {
        return memberId + "/" + siteId + "/" + appId + "/" + (TextUtils.isEmpty(contentId) ? url : contentId);
    }

    @SuppressWarnings("unchecked")
    public static void addCollection(Context context, NewItem item, CmsSubscriber callback) {
        preferences.edit().putString(key(AccountUtils.getMemberId(context), item.getSiteid(), item.getAppid(),
                item.getContentid(), item.getUrl()), JSON.toJSONString(item)).apply();
        callback.onSuccess(item);
    }

    /** The member's collected articles, in the order of their keys. */
    public static List<NewItem> getCollections(Context context) {
        String prefix = AccountUtils.getMemberId(context) + "/";
        List<NewItem> items = new ArrayList<>();
        for (String key : new TreeSet<>(preferences.getAll().keySet())) {
            if (key.startsWith(prefix)) {
                items.add(JSON.parseObject(preferences.getString(key, ""), NewItem.class));
            }
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    public static void cancelCollection(String memberId, String siteId, int appId, String contentId, String url, CmsSubscriber callback) {
        String key = key(memberId, siteId, appId, contentId, url);
        if (!preferences.contains(key)) {
            callback.onFailure(contentId);
            return;
        }
        preferences.edit().remove(key).apply();
        callback.onSuccess(contentId);
    }
}
