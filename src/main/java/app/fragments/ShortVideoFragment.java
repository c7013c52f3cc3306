/*
 * Two-column grid of short videos for one menu, loaded page by page from requestNewsListData with
 * SmartRefreshLayout handling pull-to-refresh and load-more. Pages are accumulated in newsItems,
 * which mirrors the adapter's data. Tapping a cell passes that whole list to
 * TikTokShortVideoActivity. The first load uses the full LoadingView, and later loads update the
 * list in place. Paging is driven by page, hasNextPage and firstLoad, which the response callbacks
 * update.
 */
package app.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.TikTokShortVideoActivity;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.ShortVideoAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShortVideoFragment extends BaseFragment implements com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener2 {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private String isTwoLevel;
    private TextView overIndicator;
    protected LoadingView loadingView;
    private MenuChildEntity menuEntity;
    private ShortVideoAdapter videoAdapter;
    /**
     * One-based page number: set to 1 by refresh, raised by load-more, and lowered again when a
     * later page fails.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Every item loaded so far in display order; positions match the adapter, so a clicked
     * position indexes this list.
     */
    private List<NewItem> newsItems = new ArrayList<>();
    /**
     * Becomes true after the first refresh or load-more and is passed to the player screen as
     * "isrefish".
     */
    private boolean fromRefresh = false;
    /**
     * Stays true until a response with a non-null list arrives; while true, loads show the
     * full-screen loading view and failures show its error state.
     */
    private boolean firstLoad = true;
    /**
     * Copied from each successful response's isNextpage; when false, load-more only closes the
     * indicators.
     */
    private boolean hasNextPage = true;

    @Override
    protected void afterViewInit() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // "isTwo" set to "0" hides the title, and any other value shows the menu entity's name.
        isTwoLevel = getArguments().getString("isTwo");
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.short_video_fragment;
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = findView(R.id.recycler_view);
        if ("0".equals(isTwoLevel)) {
            findView(androidx.core.R.id.title).setVisibility(View.GONE);
        } else {
            if (null == menuEntity)
                return;
            ((TextView) findView(androidx.core.R.id.title)).setText(menuEntity.getName());
        }
        refreshLayout = findView(R.id.smart_refresh_layout);
        overIndicator = findView(R.id.tv_is_over);
        // Two columns, with every cell given the same offsets by SpaceItemDecoration.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(5, 20));
        videoAdapter = new ShortVideoAdapter(R.layout.collects_video_item);
        recyclerView.setAdapter(videoAdapter);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadNewsList();
            }
        });
        // The first page is requested as soon as the views are ready.
        loadNewsList();

        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getContext(), TikTokShortVideoActivity.class);
                // The whole accumulated list and the clicked position are sent, so the player can
                // page through every loaded video.
                intent.putExtra("list", (Serializable) newsItems);
                intent.putExtra("isHorVideo", true);
                intent.putExtra("pos", position);
                intent.putExtra("menuId", newsItems.get(position).getMenuId());
                // total is the size of the loaded list, not a server-side total.
                intent.putExtra("total", newsItems.size());
                intent.putExtra("isrefish", fromRefresh);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Refresh goes back to page 1, and the success path then clears newsItems and
                // replaces the adapter data.
                page = 1;
                fromRefresh = true;
                loadNewsList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                if (hasNextPage) {
                    // The page number rises before the request; onFailure lowers it again if the
                    // request fails.
                    page++;
                    fromRefresh = true;
                    loadNewsList();
                } else {
                    // With no next page, both indicators are closed without a request, because the
                    // layout waits for them to finish.
                    ShortVideoFragment.this.refreshLayout.finishRefresh();
                    ShortVideoFragment.this.refreshLayout.finishLoadMore();
                }
            }
        });
    }


    private void loadNewsList() {
        // Skips a new request while the full-screen loading view is still active.
        if (loadingView.isLoading())
            return;
        // 首次加载显示加载页，之后只在列表内刷新
        if (firstLoad) {
            // A first load always asks for page 1, even when a retry comes after a failed later
            // page.
            page = 1;
            loadingView.showLoading();
        } else {
            loadingView.setVisibility(View.GONE);
        }
        // Requests are keyed by the menu id, the member id and the area string.
        String menuId = "" + menuEntity.getMenuid();
        String memberId = AccountUtils.getMemberId(getContext());
        String areas = LocationUtils.getInstance().getAreas();
        CTMediaCloudRequest.getInstance().requestNewsListData(menuId, page, pageSize, null, null, null, memberId, areas, MenuListEntity.class,
                new CmsSubscriber<MenuListEntity>(getContext()) {
                    @Override
                    public void onSuccess(MenuListEntity entity) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A missing list at any level shows the empty view and leaves hasNextPage
                        // and firstLoad as they were.
                        if (entity == null || entity.getList() == null || entity.getList().getLists() == null) {
                            loadingView.showEmpty();
                        } else {
                            hasNextPage = entity.getList().isNextpage();
                            // Once any list arrives, later loads skip the full-screen loading
                            // view.
                            firstLoad = false;
                            loadingView.loadSuccess();
                            // An empty page changes nothing on screen; only hasNextPage is updated
                            // from it.
                            if (entity.getList().getLists().size() > 0) {
                                if (page == 1) {
                                    // Page 1 replaces the old data: newsItems is cleared and the
                                    // adapter gets the new list. Example: after three pages of 20,
                                    // a refresh leaves 20 items.
                                    newsItems.clear();
                                }
                                newsItems.addAll(entity.getList().getLists());
                                if (page == 1) {
                                    videoAdapter.setList(entity.getList().getLists());
                                } else {
                                    // Later pages are appended to both newsItems and the adapter,
                                    // so positions stay the same in each.
                                    videoAdapter.addData(entity.getList().getLists());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // After the first successful load, failures keep the current list and show
                        // no error view; a failed load-more leaves the page to be asked again.
                        if (page > 1) {
                            // Example: loading page 3 fails, page goes back to 2, and the next
                            // load-more asks for page 3 again.
                            page--;
                        }
                        if (firstLoad) {
                            loadingView.loadFailed();
                        }
                    }
                });
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {

    }

    @Override
    public void onItemClick2(View v, int position) {
    }


    /**
     * Adds a fixed left inset and bottom gap, in pixels, to every item; the grid here uses 5 and
     * 20.
     */
    public static class SpaceItemDecoration  extends RecyclerView.ItemDecoration {
        private int left;
        private int bottom;

        public SpaceItemDecoration(int left, int bottom) {
            this.left = left;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = left;
            outRect.bottom = bottom;
        }

    }
}
