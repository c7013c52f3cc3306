/*
 * Service list screen: a pull-to-refresh list whose header shows recommended services and whose
 * rows come from ServiceTypeAdapter. A single request, requestServiceData, fills both parts.
 * LoadingView guards against overlapping requests and shows the loading, empty and failed states,
 * and tapping the failed state retries. Pull-up loading is turned off, so every refresh reloads
 * the whole page.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.ServiceTypeAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.ServiceNameEntity;
import com.drabetro.cloud.entities.ServiceRecommendEntity;
import com.drabetro.cloud.entities.ServiceTjEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.ServiceRecommendView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.List;

public class ServiceFragment extends BaseFragment {

    private ServiceRecommendView recommendView;
    private ListView listView;
    private List<ServiceNameEntity> serviceTypes;
    private List<ServiceTjEntity> recommends;
    private PullToRefreshListView refreshList;
    /**
     * Optional argument passed on to the recommend header; it stays null when the fragment has no
     * arguments.
     */
    private String pageSource;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.service_fragment;
    }

    @Override
    protected void initView(View rootView) {
        refreshList = findView(R.id.pull_list);
        refreshList.setOnRefreshListener(new RefreshListener());
        // Only pull-down is active, which matches the empty onPullUpToRefresh.
        refreshList.setPullLoadEnabled(false);
        refreshList.setScrollLoadEnabled(false);
        loadingView = findView(R.id.loading_view);
        listView = refreshList.getRefreshableView();
        recommendView = new ServiceRecommendView(currentActivity);
        // The recommend view is added as a list header before any adapter is set, and stays above
        // the service rows.
        listView.addHeaderView(recommendView);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null)
            pageSource = getArguments().getString("pageSource");
    }

    @Override
    protected void afterViewInit() {
        // The first load starts by triggering a pull-down refresh, not by calling loadData
        // directly.
        refreshList.doPullRefreshing(true, 50L);
    }

    private class RefreshListener implements PullToRefreshBases.OnRefreshListener<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
            loadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {

        }
    }

    private void loadData() {
        // 正在加载时不重复请求
        if (loadingView.isLoading())
            return;
        // Showing loading also arms the isLoading guard above until a success, empty or failed
        // state replaces it.
        loadingView.showLoading();
        CTMediaCloudRequest.getInstance().requestServiceData(ServiceRecommendEntity.class, new CmsSubscriber<ServiceRecommendEntity>(currentActivity) {
            @Override
            public void onSuccess(ServiceRecommendEntity entity) {
                // The refresh indicator stops before the result is examined, so it ends even when
                // the body is empty.
                finishRefresh(true);
                if (null == entity) {
                    loadingView.showEmpty();
                    return;
                }
                serviceTypes = entity.getService_type();
                recommends = entity.getRecommends();
                // && binds tighter than ||, so content shows when either list has items. For
                // example, no service types and two recommends gives the header plus an adapter
                // over an empty or null type list.
                if (serviceTypes != null && serviceTypes.size() > 0 || recommends != null
                        && recommends.size() > 0) {
                    recommendView.setData(recommends, pageSource);
                    // A fresh adapter is built on each successful load, replacing the rows from
                    // the previous refresh.
                    BaseAdapter serviceAdapter = new ServiceTypeAdapter(serviceTypes, currentActivity);
                    listView.setAdapter(serviceAdapter);
                    serviceAdapter.notifyDataSetChanged();
                    loadingView.loadSuccess();
                } else
                    loadingView.showEmpty();
            }

            @Override
            public void onFailure(String msg) {
                finishRefresh(false);
                loadingView.loadFailed();
            }
        });
    }

    private void finishRefresh(boolean isSuccess) {
        // Both ends are completed, although only pull-down can start here, so the list never stays
        // stuck in a refreshing state.
        refreshList.onPullDownRefreshComplete();
        refreshList.onPullUpRefreshComplete();
        // Only a success updates the "last updated" label, so a failure keeps the previous time.
        if (isSuccess)
            updateRefreshTime();
    }

    private void updateRefreshTime() {
        // Formats the current time in milliseconds into the label text shown under the pull
        // header.
        String timestamp = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        refreshList.setLastUpdatedLabel(timestamp);
    }

    @Override
    public void onClick(View v) {

    }
}
