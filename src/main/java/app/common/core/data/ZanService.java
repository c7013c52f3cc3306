/*
 * Builds the preference keys under which likes are stored and picks the key a like uses.
 * ContentStatusHelper builds the same keys to look a like up, so the two must stay in step.
 */
package app.common.core.data;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.entities.ZanData;

/**
 * Remembers the likes the user gave, so a liked item shows as liked later. A like is keyed by
 * site and content id, or by url for items without a content id ("0").
 */
public class ZanService {
    private static ZanService instance;

    public static synchronized ZanService getInstance(Context context) {
        if (instance == null)
            instance = new ZanService();
        return instance;
    }

    public static String contentKey(String contentId, String siteId) {
        return "content:" + siteId + "/" + contentId;
    }

    public static String urlKey(String url) {
        return "url:" + url;
    }

    public void saveZan(ZanTaskHolder<ZanData> holder, ZanData zanData) {
        String contentId = zanData.getContentid();
        // A content id that is null, empty or "0" falls back to the url key. For example, id 42 on
        // site 3 gives content:3/42, while id "0" with url u gives url:u.
        boolean byContent = !TextUtils.isEmpty(contentId) && !"0".equals(contentId);
        holder.save(byContent ? contentKey(contentId, zanData.getSiteid()) : urlKey(zanData.getUrl()), zanData);
    }
}
