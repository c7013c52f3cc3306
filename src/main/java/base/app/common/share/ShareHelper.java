/*
 * Shares a NewsDetailEntity in two ways. The two-argument share opens the share popup filled with
 * the entity at the bottom of the window. The four-argument share skips the panel and sends the
 * title, url, summary and image straight to one ShareSDK platform.
 */
package base.app.common.share;

import android.app.Activity;
import android.view.Gravity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.SharePopupWindow;

/**
 * Sharing an article: through the share panel, or straight to one platform (e.g. a poster image).
 */
public class ShareHelper {

    /**
     * Opens the share panel at the bottom of the screen.
     */
    public static void share(Activity activity, NewsDetailEntity entity) {
        SharePopupWindow popup = new SharePopupWindow(activity, 0);
        // initView runs before setShareData.
        popup.initView();
        popup.setShareData(entity, false, false);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shares to the platform named platformName (ShareSDK name) with ShareSDK's shareType; the
     * image is the entity's share image, a url or a local file.
     */
    public static void share(Activity activity, NewsDetailEntity entity, int shareType, String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // An unknown platform name shares nothing.
        if (platform == null)
            return;
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(shareType);
        params.setTitle(entity.getTitle());
        // The share url is both the title link and the content url.
        params.setTitleUrl(entity.getShare_url());
        params.setUrl(entity.getShare_url());
        params.setText(entity.getSummary());
        String image = entity.getShare_image();
        // Only http(s) strings count as remote; anything else, null included, is passed as a local
        // file path.
        if (image != null && (image.startsWith("http://") || image.startsWith("https://")))
            params.setImageUrl(image);
        else
            params.setImagePath(image);
        platform.share(params);
    }
}
