/*
 * A subclass supplies the requests (loadFirstPage, loadNextPage), the adapter side and a handler
 * for each kind of answer. This base owns the paging counters and the loading, refresh and footer
 * states. Three callbacks mark which request an answer belongs to: the first load, a pull refresh
 * or a load more. Each passes the MenuListEntity, cast to E, to its handler and then to onResult,
 * and drops answers that arrive after the fragment is detached. The last refresh time is kept in
 * XmlUtils per menu.
 */
package app.fragments;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import app.cache.NewsCacheManager;

import app.news.NewsItemClickHelper;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.TabSelectListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.ToppingView;

import java.util.List;

/**
 * Base of a channel's paged news list (argument "entity": the MenuChildEntity). It loads the first
 * page behind the loading view, refreshes on pull down, loads the next page when scrolled to the
 * end, and shows the empty or failed state. The list is a pull_list widget with two headers: the
 * slide view and the pinned top list (headerView).
 */
public abstract class BaseListLoader<T extends View, E> extends BaseFragment implements
        LoadingView.OnFailedClickListener, TabSelectListener, PullToRefreshBases.OnRefreshListener {
    protected MenuChildEntity menuEntity;
    /**
     * The menu id as text, appended to the refresh-time and file cache keys.
     */
    protected String menuId;
    protected LoadingView loadingView;
    protected BaseSlideNewsView slideView;
    /** The pinned top list, shown once a top list was bound. */
    protected View headerView;
    protected PullToRefreshRecyclerView pullToRefreshView;
    /** The same pull_list widget as pullToRefreshView. */
    protected PullToRefreshBases<T> refreshView;
    /** Next page to load after the shown ones. */
    protected int page = 1;
    /** Page being requested. */
    protected int pageNum = 1;
    protected int pageSize = 20;
    /** Index of the first item of the last appended batch (it carries the read label). */
    protected int lastReadPosition;
    /**
     * getFileCacheKey() followed by the menu id: key news_ with menu 12 gives news_12.
     */
    protected String saveFileName;
    /**
     * True between onResume and onPause.
     */
    protected boolean mUserVisible;
    /**
     * Set by a pull down and cleared by stopRefreshing; onResult closes the pull-down header only
     * while it is set.
     */
    protected boolean isPullRefresh;

    /** A page request's answer: a loaded page goes to onLoaded, a failure to onLoadError; both then to onResult. */
    private abstract class PageCallback implements NewsCacheManager.CacheCallback {
        abstract void onLoaded(E entity);

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(MenuListEntity entity) {
            // An answer for a fragment that is no longer attached is dropped, since its views may
            // be gone.
            if (isAdded()) {
                // The cast to E is unchecked. If E is a type a MenuListEntity cannot be cast to,
                // the subclass's handler throws a ClassCastException.
                onLoaded((E) entity);
                // onResult runs after the handler, so the header and footer close once the new
                // items are in.
                onResult(true, null);
            }
        }

        @Override
        public void onFailure(String message) {
            if (isAdded()) {
                // onLoadError runs first, then onResult, which may also show the retry state.
                onLoadError(message);
                onResult(false, message);
            }
        }
    }

    private final NewsCacheManager.CacheCallback firstPageCallback = new PageCallback() {
        @Override
        void onLoaded(E entity) {
            // page is read right after this handler returns, so whatever the handler set there
            // decides whether the footer can load more.
            onFirstPageLoaded(entity);
            // A short first page leaves page at 1: there is nothing further to load.
            refreshView.setHasMoreData(page > 1);
        }
    };

    private final NewsCacheManager.CacheCallback refreshCallback = new PageCallback() {
        @Override
        void onLoaded(E entity) {
            // Unlike the first load, nothing here touches the footer's has-more state; that is
            // left to the handler.
            onRefreshSuccess(entity);
        }
    };

    private final NewsCacheManager.CacheCallback loadMoreCallback = new PageCallback() {
        @Override
        void onLoaded(E entity) {
            // The page's items are handled first, then onNewItemsLoaded receives the same entity.
            onLoadMoreSuccess(entity);
            onNewItemsLoaded(entity);
        }
    };

    protected abstract NewItem getItem(int position);

    protected abstract List<NewItem> getItems();

    protected abstract int getHeaderCount();

    protected abstract BaseSlideNewsView createSlideView();

    /** Empties the list's adapter. */
    protected abstract void resetData();

    protected abstract String getRefreshCacheKey();

    protected abstract String getFileCacheKey();

    protected abstract void loadFirstPage(NewsCacheManager.CacheCallback callback);

    protected abstract void loadNextPage(NewsCacheManager.CacheCallback callback);

    protected abstract void onFirstPageLoaded(E entity);

    protected abstract void onRefreshSuccess(E entity);

    protected abstract void onLoadMoreSuccess(E entity);

    protected abstract void onNewItemsLoaded(E entity);

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        menuId = String.valueOf(menuEntity.getMenuid());
        saveFileName = getFileCacheKey() + menuId;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        pullToRefreshView = findView(R.id.pull_list);
        // The same widget, cast through a wildcard to the T the subclass chose; the cast is
        // unchecked.
        refreshView = (PullToRefreshBases<T>) (PullToRefreshBases<?>) pullToRefreshView;
        refreshView.setPullLoadEnabled(false);
        // Loading by dragging up is off; the next page loads when the list scrolls to its end
        // instead.
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        // Shows the last stored refresh time at once, so the header label carries over from
        // earlier sessions.
        showRefreshTime();
        slideView = createSlideView();
        slideView.setSingleTouchListener(this);
        slideView.setVisibility(View.GONE);
        // The pinned-list header starts hidden; bindTopList shows it once it has items.
        headerView = new ToppingView(currentActivity);
        headerView.setVisibility(View.GONE);
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    /** First page behind the loading view. */
    private void loadData() {
        onLoadStart();
        // A first load is not a pull refresh, so onResult will not close the header for it, and
        // both counters restart at page 1.
        isPullRefresh = false;
        page = 1;
        pageNum = 1;
        loadFirstPage(firstPageCallback);
    }

    protected void onLoadStart() {
        loadingView.showLoading();
    }

    public void onRetry() {
        loadData();
    }

    @Override
    public void onFailedClick() {
        onRetry();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        isPullRefresh = true;
        // page is not reset here; onRefreshFinished recomputes it from the refreshed item count.
        pageNum = 1;
        loadFirstPage(refreshCallback);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        // pageNum takes page, the first page not yet shown.
        pageNum = page;
        loadNextPage(loadMoreCallback);
    }

    /** A failure with nothing shown turns the loading view into the retry state. */
    protected void onLoadError(String errorMessage) {
        // When items are on screen, a failed load leaves them visible.
        if (!hasListData()) {
            loadingView.showFailed();
        }
    }

    /** Ends the running refresh or load; a first load that is still covered shows the retry state. */
    protected void onResult(boolean success, String errorMessage) {
        if (isPullRefresh) {
            // Only a pull refresh closes the pull-down header. If onRefreshFinished already ran
            // inside the handler, the flag is clear and the header is not closed twice.
            stopRefreshing(success);
        }
        // The footer is closed after every answer, whichever request it came from.
        refreshView.onPullUpRefreshComplete();
        // Covers a failure while the loading view still covers the list even though items exist, a
        // case onLoadError does not handle.
        if (!success && loadingView.isLoading()) {
            loadingView.showFailed();
        }
    }

    /** Closes the pull-down header; a successful refresh stores and shows its time. */
    protected void stopRefreshing(boolean success) {
        isPullRefresh = false;
        refreshView.onPullDownRefreshComplete();
        if (success) {
            // Stored per menu, under the refresh key plus the menu id, in milliseconds.
            XmlUtils.getInstance(currentActivity).saveKey(getRefreshCacheKey() + menuId, System.currentTimeMillis());
            showRefreshTime();
        }
    }

    private void showRefreshTime() {
        long time = XmlUtils.getInstance(currentActivity).getKeyLongValue(getRefreshCacheKey() + menuId, 0);
        // 0 means no refresh time was ever stored, and the label is left as it is.
        if (time > 0) {
            // Shown as month-day followed by 24-hour time.
            refreshView.setLastUpdatedLabel(DateFormat.format("MM-dd HH:mm", time));
        }
    }

    /** After a pull refresh replaced the items: the next page is 2 when a full page came. */
    protected void onRefreshFinished(E entity) {
        stopRefreshing(true);
        // The read-label position restarts at the top after a refresh.
        lastReadPosition = 0;
        // 20 items with pageSize 20 give page 2, so more can load. 12 items give page 1, and the
        // footer stops offering more.
        page = getItemCount() >= pageSize ? 2 : 1;
        refreshView.setHasMoreData(page > 1);
        // The empty state shows only when both the list and the slide view have nothing.
        updateEmptyView(!hasListData() && !slideView.hasData());
    }

    protected void updateEmptyView(boolean empty) {
        if (empty) {
            loadingView.showEmpty();
        } else {
            loadingView.showContent();
        }
    }

    protected void bindSlide(SlideNewsEntity slide) {
        slideView.showSlides(slide);
    }

    /** Shows the pinned items above the list (hidden when there are none). */
    protected void bindTopList(List<NewItem> list, String icon) {
        ToppingView toppingView = (ToppingView) headerView;
        toppingView.setDataList(list);
        toppingView.applyFirstPage(menuEntity.isFirstPage());
        // A null list hides the header just as an empty one does.
        headerView.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    protected void clearItems() {
        resetData();
    }

    protected int getItemCount() {
        List<NewItem> items = getItems();
        // A null item list counts as zero, so hasListData is false before the adapter has data.
        return items == null ? 0 : items.size();
    }

    protected boolean hasListData() {
        return getItemCount() > 0;
    }

    /** Opens the tapped item (position is its index in getItems()), with the list for paging. */
    protected void handleItemClick(View view, int position) {
        NewItem item = getItem(position);
        // A null item ends the tap without opening anything.
        if (item == null) {
            return;
        }
        NewsItemClickHelper.handleItemClick(currentActivity, view, item);
        ActivityUtils.startNewsDetailActivity(currentActivity, position, getItems());
        // Redraws the row as read.
        pullToRefreshView.getRefreshableView().getAdapter().notifyDataSetChanged();
    }

    /** A tapped slide opens its item. */
    @Override
    public void onTabSelected(int to) {
        ActivityUtils.startNewsDetailActivity(currentActivity, to, slideView.getSlideEntity().getLists());
    }

    @Override
    public void onResume() {
        super.onResume();
        // mUserVisible follows the fragment's resume state; the tab callbacks below change only
        // the slide loop.
        mUserVisible = true;
        slideView.resumeLoop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mUserVisible = false;
        slideView.stopLoop();
    }

    @Override
    public void onTabResumeFragment() {
        // Tab switches resume and pause only the slide loop; mUserVisible is left as it is.
        slideView.resumeLoop();
    }

    @Override
    public void onTabPauseFragment() {
        slideView.stopLoop();
    }
}
