/*
 * Shows a menu's video news as a paged RecyclerView inside a SmartRefreshLayout, fetching pages of
 * 20 through requestNewsListData. initView builds the views and starts the first load;
 * pull-to-refresh resets page to 1 and load-more advances it, both through loadData. newsItems
 * mirrors the adapter's rows, and item clicks read it to open a detail page. firstLoad stays true
 * until a non-null response arrives and decides whether the full loading and failed views are
 * used.
 */
package app.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.VideoAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class VideoNewsFragment extends BaseFragment implements OnRefreshLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener2 {
    private RecyclerView recyclerView;
    private int page = 1;
    private int pageSize = 20;
    private VideoAdapter adapter;
    private List<NewItem> newsItems = new ArrayList<>();
    protected LoadingView loadingView;
    private boolean firstLoad = true;
    private SmartRefreshLayout refreshLayout;
    private boolean hasNextPage = true;
    private boolean loadingMore;
    private TextView overText;
    private String twoFlag;
    private MenuChildEntity menuEntity;


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onItemClick2(View view, int position) {

    }

    private void loadData() {
        // A load that is showing the loading view blocks a second one; later loads hide that view,
        // so they are not blocked here.
        if (loadingView.isLoading()) {
            return;
        }
        // Until the first success, every call starts again at page 1 with the full loading view.
        if (firstLoad) {
            page = 1;
            loadingView.showLoading();
        } else {
            loadingView.setVisibility(View.GONE);
        }

        // Concatenation turns the numeric menu id into the string the request takes.
        String menuId = "" + menuEntity.getMenuid();

        CTMediaCloudRequest.getInstance().requestNewsListData(menuId, page, pageSize, null, null, null, AccountUtils.getMemberId(getContext()), LocationUtils.getInstance().getAreas(), MenuListEntity.class, new CmsSubscriber<MenuListEntity>(getContext()) {
            @Override
            public void onSuccess(MenuListEntity listEntity) {
                // Both indicators are finished on every response, whichever gesture started the
                // load.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A missing list shows the empty view but keeps firstLoad, hasNextPage and the
                // rows as they were.
                if (listEntity == null || listEntity.getList() == null || listEntity.getList().getLists() == null) {
                    loadingView.showEmpty();
                    loadingView.setLoadingViewBackgroundColor(Color.parseColor("#262628"));
                    return;
                }

                // The next-page flag and firstLoad are updated even when the page holds no rows.
                hasNextPage = listEntity.getList().isNextpage();
                firstLoad = false;
                loadingView.showContent();


                if (listEntity.getList().getLists().size() > 0) {
                    // Page 1 replaces both the mirror list and the adapter; later pages append to
                    // both, keeping positions aligned. For example, 20 rows then a 7-row page 2
                    // give positions 0 to 26.
                    if (page == 1) {
                        newsItems.clear();
                    }
                    newsItems.addAll(listEntity.getList().getLists());
                    if (page == 1) {
                        adapter.setList(listEntity.getList().getLists());
                    } else {
                        adapter.addData(listEntity.getList().getLists());
                    }

                }

            }

            @Override
            public void onFailure(String message) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Only a failed first load shows the failed view, whose retry calls loadData.
                // Later failures keep the current list; a failed load-more asks its page again.
                if (page > 1) {
                    // For example, load-more moves page from 2 to 3, and a failure brings it back
                    // to 2.
                    page--;
                }
                if (firstLoad) {
                    loadingView.showFailed();
                }

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        twoFlag = getArguments().getString("isTwo");
        // loadData reads this entity's menu id, so it must be present.
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");

    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        // isTwo equal to "0" hides the title; any other value, null included, shows the menu name,
        // and without a menu entity setup stops here with no list or load.
        if ("0".equals(twoFlag)) {
            findView(androidx.core.R.id.title).setVisibility(View.GONE);
        } else {
            if (menuEntity == null) return;
            TextView textView = (TextView) findView(androidx.core.R.id.title);
            textView.setText(menuEntity.getName());
        }
        refreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh_layout);
        overText = (TextView) findView(R.id.tv_is_over);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new VideoAdapter(R.layout.new_video_fragment_item);
        recyclerView.setAdapter(adapter);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        // Started only after loadingView, refreshLayout and adapter are assigned, as loadData and
        // its callbacks use all three.
        loadData();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The position indexes newsItems, which holds the same rows as the adapter.
                NewItem newItem = newsItems.get(position);
                ActivityUtils.startNewsDetailActivity(getContext(), intent, bundle, newItem, 0, position);

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                page = 1;
                loadingMore = true;
                loadData();
            }
        });


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // With no next page, the footer is closed at once and page is not advanced.
                if (hasNextPage) {
                    page++;
                    loadingMore = true;
                    loadData();
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.new_video_fragment;
    }
}
