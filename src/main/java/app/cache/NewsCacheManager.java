/*
 * Fetches one page of a channel's news list through CTMediaCloudRequest. When the server answers,
 * the page is written to a local file before it is handed on. When the server fails, that file is
 * read back instead. One shared instance comes from getInstance, and loadCache keeps no state
 * between calls, so pages of different menus never interfere.
 */
package app.cache;

import android.content.Context;

import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * Loads one page of a channel's news list: from the server when it answers (the page is then
 * kept in a local file "news_list_file_<menu>_<page>"), else from that file. The callback hears
 * the list or, with nothing cached, the failure message.
 */
public class NewsCacheManager {
    private static NewsCacheManager instance;

    /**
     * Result of loadCache, on the main thread.
     */
    public interface CacheCallback {
        void onSuccess(MenuListEntity entity);

        void onFailure(String message);
    }

    /**
     * Creates the shared instance on first use; synchronized so two first callers cannot build two
     * instances.
     */
    public static synchronized NewsCacheManager getInstance() {
        if (instance == null)
            instance = new NewsCacheManager();
        return instance;
    }

    public void loadCache(final Context context, String menuId, int page, int pageSize, final CacheCallback callback) {
        // Page 2 of menu 15 gives news_list_file_15_2, so each page has its own file and a later
        // page never overwrites the first.
        final String fileName = "news_list_file_" + menuId + "_" + page;
        CTMediaCloudRequest.getInstance().requestNewsListData(menuId, page, pageSize, null, null, null,
                AccountUtils.getMemberId(context), LocationUtils.getInstance().getAreas(), MenuListEntity.class,
                new CmsSubscriber<MenuListEntity>(context) {
                    @Override
                    public void onSuccess(MenuListEntity entity) {
                        // The file is written before the callback runs, so the next failing load
                        // already finds this page.
                        AppUtil.saveDataToLocate(context, fileName, entity);
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Anything in the file that is not a MenuListEntity, including no file at
                        // all, counts as no cache, and the server's message goes out instead.
                        Object cached = AppUtil.loadDataFromLocate(context, fileName);
                        if (cached instanceof MenuListEntity)
                            callback.onSuccess((MenuListEntity) cached);
                        else
                            callback.onFailure(message);
                    }
                });
    }
}
