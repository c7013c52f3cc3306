/*
 * Finds one followed account by scanning the member's subscriptions page by page, fills the detail
 * views with it, and lets the user unfollow it. loadPage requests a page of PAGE_SIZE entries and,
 * on success, stops at the first entry whose account id matches, asks for the next page when the
 * reply says there is one, or else shows the empty state. Each next-page call replaces the stored
 * request, which onDestroy passes to cancelApiRequest. The cancel button sends the unsubscribe
 * call and closes the screen on a confirmed result.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * An official account the user follows (extra "accountid"): avatar, name and latest content,
 * with a button to stop following. The server has no single-account request, so the account is
 * looked up page by page in the user's subscriptions.
 */
public class PublicPlatformDetailActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;
    private String accountId;
    private LoadingView loadingView;
    /**
     * Holds only the latest page request; an earlier page has already answered when the next one
     * is sent.
     */
    private OpenCmsClient request;

    @Override
    protected int getLayoutId() {
        return R.layout.act_public_platform_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        accountId = getIntent().getStringExtra("accountid");
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.platform_detail_title)).setTitle(R.string.act_platform_detail);
        findView(R.id.platform_detail_cancel).setOnClickListener(this);
        loadingView = findView(R.id.platform_detail_loading);
        // Retry from the failure view restarts the search at page 1.
        loadingView.setFailedClickListener(() -> loadPage(1));
    }

    @Override
    protected void afterViewInit() {
        loadPage(1);
    }

    private void loadPage(final int page) {
        // Called again for each next page, so the loading view stays up during the whole scan.
        loadingView.showLoading();
        request = CTMediaCloudRequest.getInstance().requestOAMySubscribe(AccountUtils.getMemberId(this), page, PAGE_SIZE, "",
                PlatformListEntity.class, new CmsSubscriber<PlatformListEntity>(this) {
                    @Override
                    public void onSuccess(PlatformListEntity data) {
                        // A null reply or null list ends the search with the empty state, as does
                        // the last page without a match.
                        if (data != null && data.getData() != null) {
                            for (PlatformDetailEntity platform : data.getData()) {
                                // The entry's id is compared with equals, so a missing accountid
                                // extra never matches and the scan runs to the last page.
                                if (platform.getAccountId() != null && platform.getAccountId().equals(accountId)) {
                                    bindPlatform(platform);
                                    return;
                                }
                            }
                            // The page number is carried forward: a match on page 3 takes three
                            // requests of 20 entries each.
                            if (data.isNextpage()) {
                                loadPage(page + 1);
                                return;
                            }
                        }
                        // Reached only when no page held the account.
                        loadingView.showEmpty();
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    private void bindPlatform(PlatformDetailEntity platform) {
        loadingView.showContent();
        imageLoader.displayImage(platform.getAvatar(), (ImageView) findView(R.id.platform_detail_avatar));
        ((TextView) findView(R.id.platform_detail_name)).setText(platform.getAccountName());
        ((TextView) findView(R.id.platform_detail_content)).setText(platform.getContentTitle());
        ((TextView) findView(R.id.platform_detail_time)).setText(platform.getContentTime());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.platform_detail_cancel) {
            CTMediaCloudRequest.getInstance().unsubscribeOA(AccountUtils.getMemberId(this), accountId,
                    PlatformCommon.class, new CmsSubscriber<PlatformCommon>(this) {
                        @Override
                        public void onSuccess(PlatformCommon data) {
                            // Only a data value of 1 counts as success; any other value or a null
                            // reply shows the failure toast and keeps the screen open.
                            if (data != null && data.getData() == 1) {
                                showToast(R.string.attention_cancel_success);
                                finish();
                            } else {
                                showToast(R.string.attention_cancel_fail);
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            showToast(R.string.attention_cancel_fail);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the last stored page request to cancelApiRequest when the screen is destroyed.
        cancelApiRequest(request);
    }
}
