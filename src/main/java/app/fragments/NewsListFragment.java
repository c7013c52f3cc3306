/*
 * Abstract base that adds a top recommendation banner and cache-backed paging to MenuListBase;
 * subclasses supply the network step through requestRefresh(needCache). The first page asks for a
 * refresh and loads the cached page from NewsCacheManager, while later pages come only from that
 * cache. Each successful refresh sets the banner text. When no list data is present, errors show
 * the empty view only for codes "4004" and "4000".
 */
package app.fragments;

import android.view.View;
import android.view.ViewGroup;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.ListTopRecommendView;
import com.drabetro.cloud.views.ViewReleaseManager;
import com.cmstopcloud.librarys.utils.XmlUtils;
import app.cache.NewsCacheManager;

import java.util.List;

public abstract class NewsListFragment<T extends View> extends
        MenuListBase<T> {

    /**
     * getRefreshCacheKey and getFileCacheKey return these prefixes unchanged, the same for every
     * instance.
     */
    protected static String refreshCachePrefix = "news_list_refresh_";
    protected static String fileCachePrefix = "news_list_file_";
    protected ListTopRecommendView recommendView;


    private void checkVersion() {
        if (menuId != null && mUserVisible) {
            XmlUtils.getInstance(currentActivity).getKeyStringValue("VERSION_NAME", null);
        }
    }

    @Override
    protected String getRefreshCacheKey() {
        return refreshCachePrefix;
    }

    @Override
    protected String getFileCacheKey() {
        return fileCachePrefix;
    }

    @Override
    protected void loadFirstPage(NewsCacheManager.CacheCallback callback) {
        // Both start here: the subclass refresh with needCache true, then the cached page for
        // menuId, pageNum and pageSize through the callback.
        requestRefresh(true);
        NewsCacheManager.getInstance().loadCache(currentActivity, menuId, pageNum, pageSize, callback);
    }

    @Override
    protected void loadNextPage(NewsCacheManager.CacheCallback callback) {
        NewsCacheManager.getInstance().loadCache(currentActivity, menuId, pageNum, pageSize, callback);
    }

    @Override
    protected void onLoadStart() {
        // The banner is reset only when the loading view does not already show a load running.
        if (!loadingView.isLoading() && hasRecommend()) {
            recommendView.reset();
        }
        super.onLoadStart();
    }


    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        checkVersion();
        requestRefresh(false);
    }

    @Override
    public void onRetry() {
        if (hasRecommend()) {
            recommendView.reset();
        }
        super.onRetry();
    }

    @Override
    protected void onLoadError(String errorMessage) {
        // With rows on screen, the error keeps them visible and stops further paging; without
        // rows, other error messages leave the loading view as it is.
        if (hasListData()) {
            loadingView.showContent();
            refreshView.setHasMoreData(false);
        } else {
            if ("4004".equals(errorMessage) || "4000".equals(errorMessage)) {
                loadingView.showEmpty();
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recommendView = new ListTopRecommendView(currentActivity, 3000L);
        // The banner is added to the root view, which must be a ViewGroup, at full width and
        // wrapped height.
        recommendView.setOnClickListener(null);
        ((ViewGroup) view).addView(recommendView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onRefreshSuccess(MenuListEntity listEntity) {
        if (listEntity != null && listEntity.getList() != null && listEntity.getList().getLists()
                != null) {
            List<NewItem> items = listEntity.getList().getLists();
            if (hasRecommend()) {
                // For example, 12 new items give setRefreshText(12) and an empty list gives the
                // no-news text; super runs in every case.
                int size = items.size();
                if (size > 0) {
                    recommendView.setRefreshText(size);
                } else {
                    recommendView.setRefreshText(
                            currentActivity.getString(R.string.no_news_recommend));
                }
            }
        }

        super.onRefreshSuccess(listEntity);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewReleaseManager.getInstance().release();
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        // Pausing the tab asks the subclass for a refresh with needCache true.
        requestRefresh(true);
    }

    @Override
    protected void onResult(boolean success, String errorMessage) {
        if (isPullRefresh) {
            // Only a pull-to-refresh answered with "4004" switches the banner to the no-news text.
            if (hasRecommend() && "4004".equals(errorMessage)) {
                recommendView.setRefreshText(currentActivity.getString(R.string.no_news_recommend));
            }
        }
        super.onResult(success, errorMessage);
    }

    protected boolean hasRecommend() {
        // False until initView has built the banner.
        return recommendView != null;
    }

    protected abstract void requestRefresh(boolean needCache);

}
