/*
 * Adapts the pull-to-refresh base to a ListView. The edge checks are answered from the list's
 * visible children, and the wrapper listens to the list's scroll events itself. It detects the
 * list coming to rest at, or flinging into, the last row, and then passes every event on to the
 * owner's listener.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Pull-to-refresh wrapper around a ListView. Reaching the last row after a scroll starts loading
 * when scroll loading is on. setOnScrollListener listeners get the list's scroll events too. A
 * finished load (onPullUpRefreshComplete) assumes more data again; an owner whose data ran out
 * says so after it.
 */
public class PullToRefreshListView extends PullToRefreshBases<ListView> implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener scrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // The wrapper registers itself as the list's scroll listener, so the owner's listener must
        // go through setOnScrollListener. Setting one on the list directly would replace this one
        // and stop scroll loading.
        listView.setOnScrollListener(this);
        return listView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onPullUpRefreshComplete() {
        // More data is assumed while loading is still true, so the updateFooter this triggers
        // keeps the loading text. super then clears loading and redraws the footer.
        setHasMoreData(true);
        super.onPullUpRefreshComplete();
    }

    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = refreshableView.getAdapter();
        // With no adapter, no items or no children laid out, the list counts as being at its top.
        if (adapter == null || adapter.isEmpty() || refreshableView.getChildCount() == 0)
            return true;
        // The first row must be fully shown, with its top at or below the list's top padding.
        return refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        Adapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty())
            return true;
        // For example, with 20 items the last index is 19, and that row must be visible and end
        // above the bottom padding.
        int last = adapter.getCount() - 1;
        if (refreshableView.getLastVisiblePosition() < last)
            return false;
        View lastChild = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
        // getChildAt returns null when no child is laid out (index -1), and that case counts as
        // being at the end.
        return lastChild == null || lastChild.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling counts too, so loading can start while the list is still moving toward its end.
        if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                && view.getAdapter() != null && view.getCount() > 0
                && view.getLastVisiblePosition() >= view.getCount() - 1)
            onScrolledToEnd();
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
