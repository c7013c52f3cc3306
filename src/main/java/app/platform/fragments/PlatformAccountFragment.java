/*
 * Shows the user's followed accounts in a list backed by the platforms field. afterViewInit and
 * the failed view's retry both call loadData, whose success replaces the list contents and resets
 * the adapter. A tap looks up the account by list position, then either shows a toast for a
 * blacklisted account or opens its detail page.
 */
package app.platform.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.PlatformSubscribeAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Platform accounts page (appid 308): the official accounts the user follows; a tap opens the
 * account (blacklisted ones only toast).
 */
public class PlatformAccountFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * The same list instance goes to the adapter and is read by onItemClick, so both see the
     * latest loaded accounts.
     */
    private final List<PlatformDetailEntity> platforms = new ArrayList<>();
    private PlatformSubscribeAdapter adapter;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_list_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.act_list);
        // The adapter gets the list while it is still empty; it is filled later.
        adapter = new PlatformSubscribeAdapter(currentActivity, platforms);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadingView = (LoadingView) view.findViewById(R.id.act_list_loading);
        // A retry from the failed view reloads through the same path.
        loadingView.setFailedClickListener(this::loadData);
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    private void loadData() {
        // Every load, first or retry, goes through the loading view.
        loadingView.showLoading();
        // Requests only the first page of up to 50 accounts for the current member; accounts
        // beyond that are not shown.
        CTMediaCloudRequest.getInstance().requestOAMySubscribe(AccountUtils.getMemberId(currentActivity), 1, 50, "",
                PlatformListEntity.class, new CmsSubscriber<PlatformListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformListEntity data) {
                        // An empty answer shows the empty view and leaves platforms unchanged.
                        if (data == null || data.getData() == null || data.getData().isEmpty()) {
                            loadingView.showEmpty();
                            return;
                        }
                        loadingView.showContent();
                        // Cleared before adding, so a reload replaces rather than appends.
                        platforms.clear();
                        platforms.addAll(data.getData());
                        adapter.resetItems(currentActivity, platforms);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Every error kind shows the same failed view, which offers a retry.
                        loadingView.showFailed();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight into platforms, as the list has no header rows; an account with
        // isblack 1 only gets a toast.
        if (platforms.get(position).getIsblack() == 1) {
            ToastUtils.show(currentActivity, getString(R.string.platform_isblack));
            return;
        }
        Intent intent = new Intent(currentActivity, PublicPlatformDetailActivity.class);
        // The detail page gets only the account id.
        intent.putExtra("accountid", platforms.get(position).getAccountId());
        startActivity(intent);
    }
}
