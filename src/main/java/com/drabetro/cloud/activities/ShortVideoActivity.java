/*
 * Pages through a video list identified by list_id and shows it in a two-column grid. loadNewsList
 * fetches the page held in page; pull-to-refresh resets it to 1, and load-more advances it until
 * an empty page sets noMoreData. newsList holds the same items as the adapter: page 1 replaces
 * both, and later pages append to both. Tapping a cell opens TikTokShortVideoActivity with the
 * whole list and the tapped position.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.CollectsVideoAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 短视频页面
 */
public class ShortVideoActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    protected LoadingView loadingView;

    private String title, listId;

    /**
     * page is 1-based and names the page being requested or last requested; the failure handler
     * steps it back.
     */
    private int page = 1, pageSize = 20;

    /**
     * Stays true until a response arrives. While it is true a request shows the full loading view;
     * later requests rely on the refresh layout's own indicators.
     */
    private boolean firstLoad = true;

    /**
     * Set when a page after 1 comes back empty; only a refresh clears it.
     */
    private boolean noMoreData = false;

    private CollectsVideoAdapter adapter;

    /**
     * Mirrors the adapter's data, so the tapped position indexes the same item when the list is
     * handed to the player screen.
     */
    private List<NewItem> newsList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.short_video_latyou;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        listId = getIntent().getStringExtra("list_id");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(title);
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setPadding(0,0,0,0);
        refreshLayout = findView(R.id.smart_refresh_layout);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        // Adds a 20 px right gap and a 15 px bottom gap; SpacingDecoration decides which cells get
        // the right gap.
        recyclerView.addItemDecoration(new ShortVideoActivity.SpacingDecoration(20,15));
        adapter = new CollectsVideoAdapter(R.layout.collects_video_item);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(ShortVideoActivity.this, TikTokShortVideoActivity.class);
                // Sends the list as a Serializable extra, together with its size and the tapped
                // index.
                intent.putExtra("list", (Serializable) newsList);
                intent.putExtra("isHorVideo", true);
                intent.putExtra("pos", position);
                intent.putExtra("menuId", newsList.get(position).getMenuId());
                intent.putExtra("total", newsList.size());
                startActivity(intent);
            }
        });
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadNewsList();
            }
        });
        // The first page request runs inside initView, before the refresh listeners are attached.
        loadNewsList();
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from page 1 and allows load-more again.
                page = 1;
                noMoreData = false;
                loadNewsList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Once noMoreData is set, load-more only closes its indicator and makes no
                // request.
                if (!noMoreData) {
                    page = page + 1;
                    loadNewsList();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    public void onClick(View v) {

    }

    private void loadNewsList() {
        // Returns while loadingView reports loading. setIsLoading(true) below marks a request as
        // running even when the full loading view is not shown.
        if (loadingView.isLoading())
            return;
        if (firstLoad) {
            loadingView.showLoading();
        }
        loadingView.setIsLoading(true);
        CTMediaCloudRequest.getInstance().requestMoreNewsList("",
                AccountUtils.getMemberId(activity),
                listId,
                page,
                pageSize,
                NewsItemEntity.class,
                new CmsSubscriber<NewsItemEntity>(activity) {
                    @Override
                    public void onSuccess(NewsItemEntity newsItemEntity) {
                        // Both indicators are closed on every response, whichever gesture started
                        // the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        firstLoad = false;
                        // An empty or null result shows the empty state only on page 1. On later
                        // pages the loaded items stay as they are, the loading flag set above is
                        // cleared, and load-more stops until the next refresh.
                        if (newsItemEntity == null || newsItemEntity.getLists() == null || newsItemEntity.getLists().size() == 0) {
                            if (page == 1) {
                                loadingView.showEmpty();
                            } else {
                                noMoreData = true;
                                loadingView.showContent();
                            }
                            return;
                        }
                        loadingView.showContent();
                        if (newsItemEntity.getLists().size() > 0) {
                            if (page == 1) {
                                // Page 1 clears newsList and replaces the adapter data, so a
                                // refresh keeps no stale items. Later pages append to both lists,
                                // so their indices stay aligned.
                                newsList.clear();
                            }
                            newsList.addAll(newsItemEntity.getLists());

                            if (page == 1) {
                                adapter.setList(newsItemEntity.getLists());
                            } else {
                                adapter.addData(newsItemEntity.getLists());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Only a page 1 failure shows the error view, whose retry reloads the
                        // current page. A later page steps back, so the next load-more asks again.
                        if (page == 1) {
                            loadingView.showError();
                        } else {
                            // If load-more moves page from 2 to 3 and page 3 fails, page drops
                            // back to 2, and the next load-more requests 3 again.
                            page = page - 1;
                            firstLoad = false;
                            loadingView.showContent();
                    }
                }
                });
    }

    /**
     * Every item gets bottomSpacing. rightSpacing applies except where parent.getChildAdapterPosition(view) is even, in
     * which case the right gap is 0.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Right gap in pixels, applied only to odd adapter positions.
         */
        private int rightSpacing;

        private int bottomSpacing;

        public SpacingDecoration(int space, int bottomSpacing) {
            this.rightSpacing = space;
            this.bottomSpacing = bottomSpacing;
        }

        /**
         * With the gaps set in initView, position 3 gets right 20 and bottom 15, and position 4
         * gets right 0 and bottom 15.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = rightSpacing;
            outRect.bottom = bottomSpacing;
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.right = 0;
            }
        }
    }

}
