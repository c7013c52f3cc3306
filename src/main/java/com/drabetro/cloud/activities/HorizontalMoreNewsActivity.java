/*
 * Shows a paged news list in a ListView: afterViewInit shows the spinner and asks for page 1, each
 * success appends to the adapter, and onScroll asks for the next page once the last row is on
 * screen. The fields page, hasMore and loading are shared by the response callbacks and onScroll,
 * and loading keeps two requests from running at once.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import app.news.NewsItemClickHelper;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;

/**
 * "More" list of a module (extras "title" and "list_id"): the module's news, page by page;
 * scrolling to the end loads the next page. A row opens its news detail and shows as read.
 * Subclasses list other news through title() and request().
 */
public class HorizontalMoreNewsActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * Rows asked for in each request; a page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 20;
    private String listId;
    /**
     * One-based number of the next page to fetch; it moves on only after a success, so a failed
     * page is asked for again.
     */
    private int page = 1;
    /**
     * Cleared when a page comes back short or empty, which stops onScroll from asking for more.
     */
    private boolean hasMore = true;
    /**
     * True while a request is out; onScroll starts no other request until a callback clears it.
     */
    private boolean loading;
    private LoadingView loadingView;
    private NewsListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_more_news;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listId = getIntent().getStringExtra("list_id");
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.act_more_title);
        titleView.setTitle(title());
        ListView listView = (ListView) findViewById(R.id.act_more_list);
        adapter = new NewsListAdapter(this, new ArrayList<NewItem>(), listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        loadingView = (LoadingView) findViewById(R.id.act_more_loading);
        // A retry after a failed first page asks for page 1 again, since page was not advanced.
        loadingView.setFailedClickListener(this::loadPage);
    }

    @Override
    protected void afterViewInit() {
        loadingView.showLoading();
        loadPage();
    }

    protected String title() {
        return getIntent().getStringExtra("title");
    }

    /** Asks for one page of the list. */
    protected void request(int page, int pageSize, CmsSubscriber<NewsItemEntity> subscriber) {
        // The list id from the "list_id" extra picks the module; if the extra is missing the id is
        // null.
        CTMediaCloudRequest.getInstance().requestMoreNewsList("", AccountUtils.getMemberId(this), listId, page, pageSize,
                NewsItemEntity.class, subscriber);
    }

    private void loadPage() {
        loading = true;
        request(page, PAGE_SIZE, new CmsSubscriber<NewsItemEntity>(this) {
            @Override
            public void onSuccess(NewsItemEntity entity) {
                loading = false;
                // A null entity, a null list or an empty list all count as no rows.
                boolean empty = entity == null || entity.getLists() == null || entity.getLists().isEmpty();
                // Only an empty first page shows the empty state; an empty later page just ends
                // paging below.
                if (page == 1 && empty) {
                    loadingView.showEmpty();
                    return;
                }
                loadingView.showContent();
                if (!empty) {
                    adapter.appendItems(entity.getLists());
                }
                // Example: with PAGE_SIZE 20, a page of 20 rows keeps hasMore true, while a page
                // of 7 rows or none sets it false and onScroll stops asking.
                hasMore = !empty && entity.getLists().size() >= PAGE_SIZE;
                // page moves on even after an empty later page, but hasMore is then false, so that
                // number is never requested.
                page++;
            }

            @Override
            public void onFailure(String msg) {
                loading = false;
                // A failed later page leaves the loaded rows with no message; scrolling to the end
                // again retries it, as hasMore and page are unchanged.
                if (page == 1) {
                    loadingView.showFailed();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click helper runs before the detail screen opens, and the adapter is then refreshed
        // so the row is drawn as read.
        NewsItemClickHelper.handleItemClick(this, view, adapter.getItem(position));
        ActivityUtils.startNewsDetailActivity(this, position, adapter.getItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 20 rows, first visible 14 and 6 visible, 14 + 6 >= 20, so the next page is
        // requested; totalItemCount > 0 keeps an empty list from triggering it.
        if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
