/*
 * Looks up a like in a ZanTaskHolder under the same key ZanService.saveZan wrote, either by
 * content id and site or by url.
 */
package app.common.core.helper;

import android.content.Context;

import app.common.core.data.ZanService;
import app.common.core.data.ZanTaskHolder;

/**
 * Whether the user already liked a content, from the likes ZanService remembered.
 */
public class ContentStatusHelper {

    /**
     * Finds only likes saved under the content key; a like saved by url because its id was "0" is
     * not found here.
     */
    public static boolean isLikedByContentId(Context context, ZanTaskHolder<?> holder, String contentId, String siteId) {
        return holder.contains(ZanService.contentKey(contentId, siteId));
    }

    public static boolean isLikedByUrl(Context context, ZanTaskHolder<?> holder, String url) {
        return holder.contains(ZanService.urlKey(url));
    }
}
