/*
 * Drives a topic page whose list layout is left to subclasses through the abstract hooks. After
 * the views are set up, afterViewInit shows the loading view and fetches the topic. Each response,
 * whether from the first load, a pull-down or a retry after failure, fills the slide header and
 * hands the item list to onDataLoaded, which rebuilds the list and itemPositions. groupIndex is
 * the bottom bar's cursor into itemPositions and is reset on every load, so the next jump starts
 * from the first sub-group. The request handle is shared so that a new load or onDestroy cancels
 * the previous one.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;

import app.news.NewsItemClickHelper;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.TabSelectListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the special-topic page (argument "newItem": the topic, optional "specialStyle"). It
 * loads the topic (its slides and news, sub-group titles among them) behind the loading view,
 * reloads on pull down, and opens tapped items. The bottom bar's action (BottomViewListener) jumps
 * to the next sub-group (itemPositions, filled by updateItemPositions).
 */
public abstract class NewsDetailFragment<T extends View> extends BaseFragment implements
        PullToRefreshBases.OnRefreshListener, LoadingView.OnFailedClickListener, TabSelectListener {
    protected NewItem newItem;
    protected MenuListEntity specialEntity;
    protected int specialStyle;
    protected LoadingView loadingView;
    protected PullToRefreshRecyclerView pullToRefreshView;
    protected BaseSlideNewsView slideView;
    /** The slide header. */
    protected View headerView;
    /** Indexes of the sub-group title items. */
    protected List<Integer> itemPositions = new ArrayList<>();
    /**
     * Index into itemPositions of the last sub-group jumped to; -1 means none yet, so the next
     * jump goes to index 0.
     */
    private int groupIndex = -1;
    /**
     * Latest topic request, kept so that a newer load or onDestroy can cancel it.
     */
    private OpenCmsClient request;

    protected abstract NewItem getItem(int position);

    protected abstract List<NewItem> getItems();

    protected abstract int getHeaderCount();

    protected abstract BaseSlideNewsView createSlideView();

    public abstract void updateItemPositions();

    protected abstract void onDataLoaded(List<NewItem> items);

    /** Scrolls to the sub-group titled title (pos when there is none). */
    protected abstract void scrollTo(int pos, String title);

    @Override
    protected void initData(Bundle savedInstanceState) {
        newItem = (NewItem) getArguments().getSerializable("newItem");
        specialStyle = getArguments().getInt("specialStyle");
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        pullToRefreshView = findView(R.id.pull_list);
        // Only pull-down is used; paging is off, and onPullUpToRefresh just closes the indicator.
        pullToRefreshView.setPullLoadEnabled(false);
        pullToRefreshView.setOnRefreshListener(this);
        slideView = createSlideView();
        slideView.setSingleTouchListener(this);
        slideView.setVisibility(View.GONE);
        headerView = slideView;
        OldNewsDetailBottomView bottomView = findView(R.id.special_bottom_view);
        bottomView.setBottomViewCallback(new BottomViewListener(this, bottomView));
    }

    @Override
    protected void afterViewInit() {
        loadingView.showLoading();
        loadData();
    }

    private void loadData() {
        // Cancels the previous request first, so a pull-down during a load does not leave two
        // answers racing to update the views.
        cancelApiRequest(request);
        request = CTMediaCloudRequest.getInstance().requestSpecialContentData(newItem.getContentid(), newItem.getSiteid(),
                AccountUtils.getMemberId(currentActivity), MenuListEntity.class, new CmsSubscriber<MenuListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(MenuListEntity entity) {
                        pullToRefreshView.onPullDownRefreshComplete();
                        specialEntity = entity;
                        // A null response passes null to showSlides.
                        slideView.showSlides(entity == null ? null : entity.getSlide());
                        // A missing level (entity, list or lists) yields an empty list, so
                        // onDataLoaded never gets null.
                        List<NewItem> items = entity == null || entity.getList() == null || entity.getList().getLists() == null
                                ? new ArrayList<NewItem>() : entity.getList().getLists();
                        // Reset before onDataLoaded rebuilds itemPositions, so an old cursor never
                        // indexes a shorter list.
                        groupIndex = -1;
                        onDataLoaded(items);
                        // The empty view shows only when neither the list nor the slide header has
                        // anything; a topic with slides but no news still shows content.
                        if (items.isEmpty() && !slideView.hasData()) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.showContent();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        pullToRefreshView.onPullDownRefreshComplete();
                        // Only a failed first load or retry turns into the failed view; a failed
                        // pull-down leaves the content already shown in place.
                        if (loadingView.isLoading()) {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        // Reloads without the loading view, so the current content stays visible while the pull
        // indicator spins.
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        pullToRefreshView.onPullUpRefreshComplete();
    }

    @Override
    public void onFailedClick() {
        // A retry goes back through the loading state, which lets onFailure show the failed view
        // again if it fails.
        loadingView.showLoading();
        loadData();
    }

    /** Opens the tapped item; sub-group titles (no content id) open nothing. */
    protected void handleItemClick(View view, int position) {
        NewItem item = getItem(position);
        // Null items and sub-group title rows, which have no content id, are ignored.
        if (item == null || item.getContentid() == null || item.getContentid().isEmpty()) {
            return;
        }
        // Counts the tap and marks the item read before the article opens.
        NewsItemClickHelper.handleItemClick(currentActivity, view, item);
        // Passes the whole item list and the tapped position to the detail page.
        ActivityUtils.startNewsDetailActivity(currentActivity, position, getItems());
    }

    /** Jumps to the next sub-group, back to the first after the last. */
    public void handleBottomViewAction() {
        if (itemPositions.isEmpty()) {
            return;
        }
        // Wraps round: with itemPositions [2, 7, 12], successive taps give groupIndex 0, 1, 2, 0
        // and scroll to 2, 7, 12, 2.
        groupIndex = (groupIndex + 1) % itemPositions.size();
        int pos = itemPositions.get(groupIndex);
        // The title at that position is handed on for subclasses that scroll by title.
        scrollTo(pos, getItem(pos).getTitle());
    }

    /** A tapped slide opens its item. */
    @Override
    public void onTabSelected(int to) {
        // to is the tapped slide's index into the slide list, which is handed over whole.
        ActivityUtils.startNewsDetailActivity(currentActivity, to, slideView.getSlideEntity().getLists());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the slide auto-play while the page is hidden; onResume restarts it.
        slideView.stopLoop();
    }

    @Override
    public void onResume() {
        super.onResume();
        slideView.resumeLoop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending load so its callback does not touch views of a destroyed fragment.
        cancelApiRequest(request);
    }
}
