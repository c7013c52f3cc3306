/*
 * Shows a channel's news in a pull-to-refresh ListView with a slide view as its header. initData
 * reads the channel from the arguments, and initView builds the list and gets its adapter and
 * slide view from the subclass. Every load, whether first, refresh, scroll-to-end or retry, goes
 * through load, which asks NewsCacheManager for a page keyed by the menu id and then updates
 * adapter, slides, paging and loading state. The slide loop is resumed on resume and tab resume
 * and stopped on pause and tab pause.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.cache.NewsCacheManager;
import app.news.NewsItemClickHelper;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.BaseNewsAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.TabSelectListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's news list on a ListView (argument "entity": the MenuChildEntity): the slide view as
 * list header, the first page behind the loading view, pull down to refresh, the next page when
 * scrolled to the end, and the empty or failed state. Pages come through NewsCacheManager.
 */
public abstract class NewsItemFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView>,
        LoadingView.OnFailedClickListener, TabSelectListener, AdapterView.OnItemClickListener {
    protected MenuChildEntity menuEntity;
    protected int listStyle;
    protected LoadingView loadingView;
    protected PullToRefreshListView refreshView;
    protected ListView listView;
    protected BaseNewsAdapter adapter;
    protected BaseSlideNewsView slideView;
    /**
     * Next page to request; load sets it to one past the page just loaded, so it advances only on
     * success.
     */
    private int page = 1;
    private final int pageSize = 20;

    protected abstract BaseNewsAdapter createAdapter();

    protected abstract BaseSlideNewsView createSlideView();

    @Override
    protected int getLayoutId() {
        return R.layout.individuation_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        listStyle = menuEntity.getList_type();
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        refreshView = findView(R.id.pull_list);
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        slideView = createSlideView();
        slideView.setSingleTouchListener(this);
        slideView.setVisibility(View.GONE);
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        listView.addHeaderView(slideView);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadingView.showLoading();
        load(1);
    }

    /** Loads page pageNum: page 1 replaces the slides and items, later pages are appended. */
    protected void load(final int pageNum) {
        NewsCacheManager.getInstance().loadCache(currentActivity, String.valueOf(menuEntity.getMenuid()), pageNum, pageSize,
                new NewsCacheManager.CacheCallback() {
                    @Override
                    public void onSuccess(MenuListEntity entity) {
                        if (!isAdded()) {
                            return;
                        }
                        // Both completion calls are made because load serves both the pull-down
                        // and the scroll-to-end path, and the result must end whichever one is
                        // running.
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        // A reply with no list, or a list with no items, counts as an empty page
                        // rather than a failure.
                        List<NewItem> items = entity.getList() == null || entity.getList().getLists() == null
                                ? new ArrayList<NewItem>() : entity.getList().getLists();
                        // Page 1 replaces slides and rows, so a pull-down refresh drops the pages
                        // appended before.
                        if (pageNum == 1) {
                            slideView.showSlides(entity.getSlide());
                            adapter.setItems(items);
                        } else {
                            adapter.appendItems(items);
                        }
                        // After page 1 loads, for example, page becomes 2, which the next
                        // scroll-to-end requests.
                        page = pageNum + 1;
                        // More pages are offered only when the reply says so; a missing list
                        // counts as the last page.
                        refreshView.setHasMoreData(entity.getList() != null && entity.getList().isNextpage());
                        // The empty state needs both no rows and no slides; slides alone count as
                        // content.
                        if (adapter.getCount() == 0 && !slideView.hasData()) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.showContent();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (!isAdded()) {
                            return;
                        }
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        // A failure keeps rows already shown and switches to the failure view only
                        // when there is nothing to show.
                        if (adapter.getCount() == 0) {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> view) {
        load(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> view) {
        load(page);
    }

    @Override
    public void onFailedClick() {
        loadingView.showLoading();
        load(1);
    }

    /** Opens the tapped row with the list for paging; the row then shows as read. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include the header, so the header count is subtracted; a tap on the
        // header gives -1 and one past the rows is out of range, and both are ignored.
        int index = position - listView.getHeaderViewsCount();
        if (index < 0 || index >= adapter.getCount()) {
            return;
        }
        NewsItemClickHelper.handleItemClick(currentActivity, view, adapter.getItem(index));
        // The whole item list and the index are passed so the detail screen can move between
        // items.
        ActivityUtils.startNewsDetailActivity(currentActivity, index, adapter.getItems());
        // Redraws the rows after the click helper has run, so a changed row state shows.
        adapter.notifyDataSetChanged();
    }

    /** A tapped slide opens its item. */
    @Override
    public void onTabSelected(int to) {
        // "to" indexes the slide entity's list, which is passed whole to the detail screen.
        ActivityUtils.startNewsDetailActivity(currentActivity, to, slideView.getSlideEntity().getLists());
    }

    @Override
    public void onFragmentResume() {
        // Null checks because the tab callbacks may come before initView has created the slide
        // view.
        if (slideView != null) {
            slideView.resumeLoop();
        }
    }

    @Override
    public void onTabResumeFragment() {
        onFragmentResume();
    }

    @Override
    public void onTabPauseFragment() {
        if (slideView != null) {
            slideView.stopLoop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        slideView.stopLoop();
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }
}
