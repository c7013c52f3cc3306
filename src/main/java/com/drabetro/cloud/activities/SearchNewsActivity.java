/*
 * Searches news by keyword and shows the results in a pull-to-refresh list, with a hot-words panel
 * shown before a search and after clearing. A search starts from the keyboard search action, the
 * search icon or a hot word. Each of these sets keyword and calls loadNews for page 1, which
 * replaces the list. Scrolling to the end calls loadNews with the next page, which appends to the
 * list. currentPage and totalPages, set from successful responses, decide whether another page
 * exists, and tapping a result hands the loaded list to NewsDataManager before the detail screen
 * opens.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.core.stats.AnalyticsManager;
import app.stats.NewsLogHelper;
import common.app.core.data.NewsDataManager;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.HotWordsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.zt.player.ListVideoOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class SearchNewsActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<ListView>, TextWatcher, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    protected PullToRefreshListView resultList;
    private LoadingView loadingView;
    protected NewsListAdapter adapter;
    protected List<NewItem> newsItems = new ArrayList();
    protected EditText searchInput;
    protected TextView searchIcon;
    protected ImageView clearButton;
    private HotWordsView hotWordsView;
    protected String keyword;
    /**
     * Last page loaded successfully, 1-based; it changes only in onSuccess, so after a failed
     * next-page request the next scroll asks for the same page again.
     */
    protected int currentPage = 1;
    /**
     * Page count taken from a first-page response; it stays 0 until one arrives.
     */
    protected int totalPages;
    protected int pageSize = 15;

    /**
     * needLoading true replaces the list and recomputes totalPages for a fresh search, while false
     * appends another page. The hot words are hidden and the list is shown even when the call
     * returns early below.
     */
    private void loadNews(boolean needLoading, int page) {
        hotWordsView.setHotWordsViewVisible(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        // While loadingView reports loading, no new request starts, so searches and page loads
        // don't overlap.
        if (loadingView.isLoading())
            return;
        loadingView.showLoading();
        // The input and clear button stay disabled until finishLoading runs in either callback, so
        // the keyword can't change while a request is running.
        searchInput.setEnabled(false);
        clearButton.setEnabled(false);
        CTMediaCloudRequest.getInstance().searchNewsListData(page,
                pageSize,
                keyword,
                NewsItemEntity.class,
                new CmsSubscriber<NewsItemEntity>(this) {
                    @Override
                    public void onSuccess(NewsItemEntity newsItemEntity) {
                        AnalyticsManager.getInstance().trackEvent(activity, "search", keyword, "10001", "", "", 0, null);
                        finishLoading();
                        currentPage = page;
                        if (needLoading) {
                            // Ceiling division of the total by pageSize. A total of 31 gives 31 /
                            // 15 + 1 = 3 pages, 30 gives 2, and 0 gives 0.
                            totalPages = newsItemEntity.getTotal() % pageSize == 0 ? newsItemEntity.getTotal() / pageSize : newsItemEntity.getTotal() / pageSize + 1;
                            // A first page with no items hides the list and shows the empty state.
                            if (null != newsItemEntity.getLists() && newsItemEntity.getLists().size() > 0) {
                                adapter.clearItems();
                                List<NewItem> newItems = newsItemEntity.getLists();
                                adapter.setItems(newItems);
                                resultList.setVisibility(View.VISIBLE);
                                loadingView.showContent();
                            } else {
                                resultList.setVisibility(View.GONE);
                                loadingView.showEmpty();
                            }
                        } else {
                            loadingView.showContent();
                            // Appended pages only add items; an empty or null page adds nothing
                            // and the earlier items stay.
                            if (null != newsItemEntity.getLists()) {
                                List<NewItem> newItems = newsItemEntity.getLists();
                                adapter.appendItems(newItems);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed new search or a failed appended page both show the error view,
                        // and its retry runs loadNews(true, 1) with the current keyword.
                        finishLoading();
                        loadingView.showError();
                        showToast(msg);
                    }
                });
    }

    private void finishLoading() {
        searchInput.setEnabled(true);
        clearButton.setEnabled(true);
        resultList.onPullDownRefreshComplete();
        resultList.onPullUpRefreshComplete();
    }

    protected NewsListAdapter createAdapter() {
        return new NewsListAdapter(this, newsItems, resultList.getRefreshableView());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_search_news;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.search_news);
        findView(R.id.title_left).setOnClickListener(this);
        searchInput = (EditText) findView(R.id.searchnews_input);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        searchIcon = findView(R.id.tv_search_icon);
        BgTool.setTextBgIcon(this, searchIcon, R.string.txicon_search, com.zt.player.R.color.color_999999);
        searchIcon.setOnClickListener(this);
        clearButton = (ImageView) findView(R.id.searchnews_clean);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.GONE);
        resultList = (PullToRefreshListView) findView(R.id.searchnews_listview);
        resultList.setVisibility(View.GONE);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadNews(true, 1);
            }
        });

        hotWordsView = findView(R.id.hot_words_view);
        hotWordsView.setOnSearchItemClickListener(new HotWordsView.OnSearchItemClickListener() {
            @Override
            public void onSearchItemClick(String keyword) {
                SearchNewsActivity.this.keyword = keyword;
                searchInput.setText(keyword);
                loadNews(true, 1);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        // Pull gestures are off and scroll loading is on, so further pages arrive through
        // onPullUpToRefresh.
        resultList.setPullRefreshEnabled(false);
        resultList.setPullLoadEnabled(false);
        resultList.setScrollLoadEnabled(true);
        resultList.setOnRefreshListener(this);
        resultList.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, resultList.getRefreshableView()));
        adapter = createAdapter();
        // A BitmapDrawable with no bitmap draws nothing, so rows show no selector highlight.
        resultList.getRefreshableView().setSelector(new BitmapDrawable());
        resultList.getRefreshableView().setAdapter(adapter);
        resultList.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchnews_clean:
                // Setting empty text also fires onTextChanged, which hides the clear button.
                searchInput.setText("");
                hotWordsView.setHotWordsViewVisible(View.VISIBLE);
                resultList.setVisibility(View.GONE);
                break;
            case R.id.title_left:
                closeKeyboard();
                finishActi(this, 1);
                break;
            case R.id.tv_search_icon:
                // The icon goes through the keyboard search path, including its empty-input check.
                onEditorAction(searchInput, EditorInfo.IME_ACTION_SEARCH, null);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Whitespace-only input counts as empty: it shows a prompt and starts no search.
            if (searchInput.getText().toString().trim().equals("")) {
                showToast(R.string.input_search_content);
                return false;
            }
            // The trimmed text becomes the keyword, so "  rain " searches for "rain".
            keyword = searchInput.getText().toString().trim();
            closeKeyboard();
            loadNews(true, 1);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // When offline, a tap only shows a toast; nothing is logged or opened.
        if (!AppUtil.isNetworkAvailable(this)) {
            showToast(R.string.nonet);
            return;
        }
        NewItem item = (NewItem) adapterView.getAdapter().getItem(position);
        NewsLogHelper.logItemClick(this, view, item);
        // The adapter's loaded items and the tapped position are stored in NewsDataManager before
        // the detail screen starts.
        NewsDataManager.getInstance().setNewsItemEntity(buildNewsEntity(position));
        ActivityUtils.startNewsDetailActivity(this, new Intent(), new Bundle(), item, true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // With totalPages 3 and currentPage 3, no request is made. The indicators are ended,
        // more-data is switched off and a toast reports the end of the data.
        if (currentPage < totalPages) {
            loadNews(false, currentPage + 1);
        } else {
            resultList.onPullDownRefreshComplete();
            resultList.onPullUpRefreshComplete();
            resultList.setHasMoreData(false);
            showToast(R.string.dataisover);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is visible only while the trimmed text is non-empty.
        if (searchInput.getText().toString().trim().equals("")) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Wraps the adapter's current item list with the clicked position.
     */
    protected NewsItemEntity buildNewsEntity(int position) {
        NewsItemEntity newsEntity = new NewsItemEntity();
        List<NewItem> newsItems = adapter.getItems();
        newsEntity.setPosition(position);
        newsEntity.setLists(newsItems);
        return newsEntity;
    }


}
