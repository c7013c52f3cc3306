/*
 * Sends collect and uncollect requests through CTMediaCloudRequest.requestCollection; the two
 * differ only in the module constant. The result arrives in the caller's CmsSubscriber, typed as
 * Object.
 */
package app.common.core.helper;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.config.ModuleConfig;


/**
 * The member's collected (bookmarked) articles, kept by the server per member (member id "" while
 * logged out). The callback hears the server's answer.
 */
public class CollectionHelper {

    /** Called once at start; the collects need no local set-up. */
    public static void init(Context context) {
    }

    /**
     * A raw CmsSubscriber is passed where a typed one is expected, hence the suppressed warning.
     */
    @SuppressWarnings("unchecked")
    public static void addCollection(Context context, NewItem item, CmsSubscriber callback) {
        // The member id is read from AccountUtils at call time; site, app, content id and url all
        // come from the item.
        CTMediaCloudRequest.getInstance().requestCollection(ModuleConfig.MODULE_COLLECTION, AccountUtils.getMemberId(context),
                item.getSiteid(), item.getAppid(), item.getContentid(), item.getUrl(), Object.class, callback);
    }

    @SuppressWarnings("unchecked")
    public static void cancelCollection(String memberId, String siteId, int appId, String contentId, String url, CmsSubscriber callback) {
        // Every field is passed in, so an entry can be cancelled without a NewItem or a context.
        CTMediaCloudRequest.getInstance().requestCollection(ModuleConfig.MODULE_CANCEL_COLLECTION, memberId, siteId, appId, contentId,
                url, Object.class, callback);
    }
}
