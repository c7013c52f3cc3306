package com.drabetro.swipelistview.refresh.listener;

/**
 * Refresh callbacks of PullToRefreshSwipeMenuListView.
 */
public interface XListViewListener {
    /** Pulled down past the header: reload. */
    void onRefresh();

    /** Scrolled to the end: load the next page. */
    void onLoadMore();
}
