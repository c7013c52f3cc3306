/*
 * Lists the member's feedback entries page by page. Every fetch goes through requestFeedbackList
 * with pageIndex and pageSize. A non-empty page either replaces the adapter's list (page 1) or is
 * appended, then pageIndex advances. Every outcome ends in finishRefresh, which completes both
 * refresh directions and stores the refresh time. afterViewInit calls doPullRefreshing, and the
 * pull-down handler resets pageIndex to 1 before requesting. Tapping a row opens
 * FeedbackDetailActivity with that entry.
 */
package com.drabetro.cloud.feedback;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.MyFeedbackEntity;
import com.drabetro.cloud.entities.MyFeedbackItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * “我的反馈” 界面
 */
public class MyFeedbackActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private LoadingView loadingView;
    private PullToRefreshListView pullRefreshList;
    private ListView listView;
    private MyFeedbackAdapter adapter;

    /**
     * Starts at 0, but the pull-down handler and the retry click set it to 1 before requesting; it
     * names the next page to fetch.
     */
    private int pageIndex;                  // 页码
    private int pageSize = 15;              // 页大小
    /**
     * Taken from the last non-empty response; pull-up requests a page only while it is true.
     */
    private boolean hasNextPage;            // 是否有下一页数据

    /**
     * Seconds since the epoch, persisted under MYFEEDBACK_REFRESH_TIME and multiplied by 1000
     * before formatting for the label.
     */
    private long lastRefreshTime = 0;       // 刷新的时间点

    /**
     * Completes both the pull-down and pull-up states, whichever one started, after success or
     * failure alike.
     */
    private void finishRefresh() {
        //结束刷新列表
        pullRefreshList.onPullDownRefreshComplete();
        pullRefreshList.onPullUpRefreshComplete();

        // 更新refresh time
        saveRefreshTime();
    }

    /**
     * 开始请求数据
     */
    private void startLoading() {
        //判断是否需要加载数据
        if (loadingView.isLoading()) return;
        // 开始加载
        loadingView.showLoading();
        requestFeedbackList();
    }

    /**
     * 数据请求
     */
    private void requestFeedbackList() {
        CTMediaCloudRequest.getInstance().requestMyFeedback(AccountUtils.getMemberId(this), pageIndex, pageSize, MyFeedbackEntity.class, new CmsSubscriber<MyFeedbackEntity>(this) {
            @Override
            public void onSuccess(MyFeedbackEntity myFeedback) {
                // A null response or a total of 0 shows the empty layout instead, leaving
                // pageIndex and hasNextPage unchanged.
                if (myFeedback != null && myFeedback.getTotal() > 0) {
                    loadingView.showSuccess();
                    hasNextPage = myFeedback.isNextpage();
                    if (pageIndex == 1) {
                        adapter.setList(MyFeedbackActivity.this.activity, myFeedback.getInfos());
                    } else {
                        adapter.appendToList(myFeedback.getInfos());
                    }
                    // Advances only after a non-empty page, so a failed request asks for the same
                    // page again next time.
                    pageIndex++;
                } else {
                    loadingView.setNoDataLayout(R.string.no_feedback_data);
                }

                // 刷新结束
                finishRefresh();
            }

            @Override
            public void onFailure(String message) {
                loadingView.showFailed();
                // pullToRefresh view stop loading
                finishRefresh();
            }
        });
    }

    /**
     * 保存刷新的时间点
     */
    private void saveRefreshTime() {
        String refreshDateTimeText = TimerUtils.formatFreshDateTime(System.currentTimeMillis());

        // Stored in whole seconds, dropping the milliseconds.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        //保存刷新时间
        XmlUtils.getInstance(this).saveKey("MYFEEDBACK_REFRESH_TIME", lastRefreshTime);
        //显示刷新时间
        pullRefreshList.setLastUpdatedLabel(refreshDateTimeText);
    }


    /**
     * 内容更新
     */
    @Override
    protected void afterViewInit() {

        //loading view failed click listener
        loadingView.setFailedClickListener(() -> {
            // Retry restarts from the first page; resetting lastRefreshTime changes only the
            // in-memory value until saveRefreshTime runs.
            pageIndex = 1;
            lastRefreshTime = 0;
            startLoading();
        });

        // 获取pullRefreshList的刷新时间
        lastRefreshTime = XmlUtils.getInstance(this).getKeyLongValue("MYFEEDBACK_REFRESH_TIME", 0L);
        if (pullRefreshList != null) {
            // 显示上次刷新时间
            String refreshDateTimeText = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            pullRefreshList.setLastUpdatedLabel(refreshDateTimeText);
        }

        // 下拉刷新
        pullRefreshList.doPullRefreshing(true, 50L);
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {

        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.my_feedback);

        findView(R.id.title_left).setOnClickListener(this);

        //loading view
        loadingView = findView(R.id.loading_view);

        //pull refresh view
        pullRefreshList = findView(R.id.pull_to_refresh_listView);
        pullRefreshList.setPullLoadEnabled(false);
        pullRefreshList.setScrollLoadEnabled(true);
        pullRefreshList.setOnRefreshListener(new MyFeedbackActivity.RefreshListener());
        // Pauses image loading while the list scrolls and while it flings.
        pullRefreshList.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));

        //list view
        listView = pullRefreshList.getRefreshableView();
        // An empty BitmapDrawable as the selector removes the visible row highlight.
        listView.setSelector(new BitmapDrawable());
        adapter = new MyFeedbackAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(false);
    }

    /**
     * 获取布局文件ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.aty_my_suggestion;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finishActi(activity, 1);
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        MyFeedbackItemEntity item = adapter.getItem(position);
        Intent intent = new Intent(activity, FeedbackDetailActivity.class);
        // The key must match the one FeedbackDetailActivity reads with getSerializableExtra.
        intent.putExtra("MyFeedbackItemEntity", item);
        startActivity(intent);
    }


    private class RefreshListener implements PullToRefreshBases.OnRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
            pageIndex = 1;
            requestFeedbackList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
            // Without a next page, both refresh states are closed and the list is told there is no
            // more data, so no request is made.
            if (hasNextPage) {
                requestFeedbackList();
            } else {
                pullRefreshList.onPullDownRefreshComplete();
                pullRefreshList.onPullUpRefreshComplete();
                pullRefreshList.setHasMoreData(false);
            }
        }
    }
}
