/*
 * Drives a pull-to-refresh data page and leaves the fetching and display to subclasses through
 * abstract hooks. initData reads the arguments, initView wires the loading view and refresh
 * control and restores the last refresh time, and afterViewInit either replays the cached object
 * or starts a first load. Refresh and load-more both go through a DataLoadCallback whose results
 * first check isAdded, then end the pull animation and hand the data to the subclass. page is
 * reset to 1 on refresh and advances only after a successful load-more, so it counts the pages
 * already shown.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.helper.DataLoader;
import com.drabetro.cloud.views.LoadingView;

import java.io.Serializable;

/**
 * Base of a cached data page (arguments "url": its data address, "pageSource": its channel
 * name). The cached data shows first (onCacheLoaded), else a load starts behind the loading
 * view; pull down reloads (onRefreshSuccess), pull up fetches more (onLoadMoreSuccess). Every
 * loaded result also goes to onLoadFinished.
 */
public abstract class BaseNewsDataFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener,
        LoadingView.OnFailedClickListener {
    protected LoadingView loadingView;
    protected PullToRefreshBases<?> pullToRefreshView;
    protected String requestUrl;
    protected String channelName;
    /**
     * Starts at 1 and is reset by refreshData; only a successful pull-up increments it, so a
     * failed load-more leaves it unchanged for the retry.
     */
    protected int page = 1;
    protected int pageSize = 20;

    protected abstract void onRefreshSuccess(Serializable data);

    protected abstract void onCacheLoaded(Serializable data);

    protected abstract void onLoadFinished(Serializable data);

    protected abstract void onLoadMoreSuccess(Serializable data);

    protected abstract String getRefreshTimeKey();

    protected abstract String getCacheFileName();

    protected abstract void fetchRefreshData(DataLoader.DataLoadCallback callback);

    protected abstract void fetchMoreData(DataLoader.DataLoadCallback callback);

    protected abstract void showSlides(SlideNewsEntity slides);

    protected abstract void clearNewsList();

    public abstract void openMore();

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestUrl = getArguments().getString("url");
        channelName = getArguments().getString("pageSource");
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        pullToRefreshView = findView(R.id.pull_list);
        // Pull-up by gesture is off and scroll-to-end loading is on, so onPullUpToRefresh fires
        // when the list reaches its end.
        pullToRefreshView.setPullLoadEnabled(false);
        pullToRefreshView.setScrollLoadEnabled(true);
        pullToRefreshView.setOnRefreshListener(this);
        // The refresh time is stored as epoch milliseconds under the subclass's key; 0 is the
        // default when nothing was saved, and then no label is set.
        long time = XmlUtils.getInstance(currentActivity).getKeyLongValue(getRefreshTimeKey(), 0);
        if (time > 0) {
            pullToRefreshView.setLastUpdatedLabel(DateFormat.format("MM-dd HH:mm", time));
        }
    }

    @Override
    protected void afterViewInit() {
        Object cached = AppUtil.loadDataFromLocate(currentActivity, getCacheFileName());
        // Anything that is not Serializable, including a null from a missing cache file, counts as
        // no cache and starts a full load with the loading view.
        if (cached instanceof Serializable) {
            onCacheLoaded((Serializable) cached);
            onLoadFinished((Serializable) cached);
        } else {
            refreshData(true);
        }
    }

    /** Reloads the first page, behind the loading view when showLoading. */
    protected void refreshData(boolean showLoading) {
        if (showLoading) {
            loadingView.showLoading();
        }
        page = 1;
        fetchRefreshData(new DataLoader.DataLoadCallback() {
            @Override
            public void onSuccess(Serializable data) {
                // The callback may arrive after the fragment was detached; the result is then
                // dropped instead of touching views or currentActivity of a gone screen.
                if (!isAdded()) {
                    return;
                }
                pullToRefreshView.onPullDownRefreshComplete();
                // The time is saved only on success, so the last-updated label always shows the
                // last good refresh.
                XmlUtils.getInstance(currentActivity).saveKey(getRefreshTimeKey(), System.currentTimeMillis());
                pullToRefreshView.setLastUpdatedLabel(DateFormat.format("MM-dd HH:mm", System.currentTimeMillis()));
                onRefreshSuccess(data);
                onLoadFinished(data);
            }

            @Override
            public void onFailure(String message) {
                if (!isAdded()) {
                    return;
                }
                pullToRefreshView.onPullDownRefreshComplete();
                // A failed refresh shows the failure view only when it was started behind the
                // loading view; a failed pull-down keeps the old content on screen.
                if (loadingView.isLoading()) {
                    loadingView.showFailed();
                }
            }
        });
    }

    /**
     * Writes under the same file name that afterViewInit reads, so the entity becomes the cached
     * data shown on the next start.
     */
    protected void saveCache(PersonalEntity entity) {
        AppUtil.saveDataToLocate(currentActivity, getCacheFileName(), entity);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        refreshData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        fetchMoreData(new DataLoader.DataLoadCallback() {
            @Override
            public void onSuccess(Serializable data) {
                if (!isAdded()) {
                    return;
                }
                pullToRefreshView.onPullUpRefreshComplete();
                page++;
                onLoadMoreSuccess(data);
                onLoadFinished(data);
            }

            @Override
            public void onFailure(String message) {
                if (isAdded()) {
                    pullToRefreshView.onPullUpRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onFailedClick() {
        // Retry from the failure view reloads the first page with the loading view shown.
        refreshData(true);
    }
}
