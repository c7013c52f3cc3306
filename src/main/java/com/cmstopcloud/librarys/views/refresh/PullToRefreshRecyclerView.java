/*
 * Adapts the pull-to-refresh base to a RecyclerViewWithHeaderFooter, using the view's own scroll
 * limits as the edge checks. An internal scroll listener, added when the view is made, asks for a
 * load each time scrolling stops at the end. The owner's listener is kept alongside it.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh wrapper around a RecyclerViewWithHeaderFooter laid out as a vertical list.
 * Coming to rest at the end starts loading when scroll loading is on.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBases<RecyclerViewWithHeaderFooter> {

    private RecyclerView.OnScrollListener scrollListener;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerViewWithHeaderFooter createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerViewWithHeaderFooter recyclerView = new RecyclerViewWithHeaderFooter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Only a stop at the end with at least one item counts. Here isReadyForPullUp
                // means no further downward scroll is possible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && rv.getAdapter() != null
                        && rv.getAdapter().getItemCount() > 0 && isReadyForPullUp())
                    onScrolledToEnd();
            }
        });
        return recyclerView;
    }

    /** Replaces the scroll listener set by an earlier call. */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Only the owner's previous listener is removed, so the internal end-of-list listener
        // stays.
        if (scrollListener != null)
            refreshableView.removeOnScrollListener(scrollListener);
        scrollListener = listener;
        if (listener != null)
            refreshableView.addOnScrollListener(listener);
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Also true when the content is shorter than the view, so a short list can always be
        // pulled.
        return !refreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return !refreshableView.canScrollVertically(1);
    }
}
