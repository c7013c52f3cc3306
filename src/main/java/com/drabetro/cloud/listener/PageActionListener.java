package com.drabetro.cloud.listener;

/**
 * Callbacks for a page's load, refresh, empty, error, retry and clear states.
 */
public interface PageActionListener {
    void onLoadStart();

    void onLoadFinish();

    void onRefreshStart();

    void onRefreshEnd();

    void onEmpty();

    void onError();

    void onRetry();

    void onClear();
}
