/*
 * Shows one news item's detail by hosting a NewsDetailFragment2 child inside a loading view.
 * afterViewInit either builds a NewsDetailEntity from the argument item or fetches one for appid 3
 * or 10. Both paths end in showDetail, which swaps the child in, and the loading view's retry
 * refetches. On destroy the child's web view is reloaded and any pending request is cancelled.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.LocationUtils;

public class LinkDetailFragment extends BaseFragment {

    private LoadingView loadingView;
    private OpenCmsClient request;
    private NewsDetailFragment2 contentFragment;
    private NewItem newItem;

    @Override
    protected int getLayoutId() {
        return R.layout.link_detail_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Every later step dereferences newItem, so the arguments must carry it under this key.
        newItem = (NewItem) getArguments().getSerializable("newItem");
    }

    @Override
    protected void afterViewInit() {
        // Sends a requestTj call with the fourth AppConfig.TJs entry unless the content id is "0"
        // or starts with "#", or the appid is 10.
        if (!"0".equals(newItem.getContentid())
                && !newItem.getContentid().startsWith("#") && newItem.getAppid() != 10) {
            CTMediaCloudRequest.getInstance().requestTj(newItem.getContentid(), newItem.getAppid(),
                    AppConfig.TJs[3]);
        }
        // These items are shown from their own fields without a network request: content id "0" or
        // starting with "#", or appid 8, 12 or 13. Every other case goes to loadDetail.
        if ("0".equals(newItem.getContentid()) || newItem.getAppid() == 8
                || newItem.getAppid() == 12 || newItem.getAppid() == 13 || newItem.getContentid()
                .startsWith("#")) {
            NewsDetailEntity detailEntity = new NewsDetailEntity();
            detailEntity.setUrl(newItem.getUrl());
            detailEntity.setTitle(newItem.getTitle());
            detailEntity.setContentid(newItem.getContentid());
            detailEntity.setSharesiteId(newItem.getSiteid());
            if (newItem.getAppid() == 8) {
                String shareUrl = null;
                if (newItem.getUrl() != null) {
                    // String.replace swaps every occurrence, so a url ending "?client=1" gets a
                    // share url ending "?client=0"; a null url leaves the share url null.
                    shareUrl = newItem.getUrl().replace("?client=1", "?client=0");
                }
                detailEntity.setShare_url(shareUrl);
            } else {
                detailEntity.setShare_url(newItem.getUrl());
            }
            detailEntity.setShare_image(newItem.getThumb());
            detailEntity.setSummary(newItem.getSummary());
            detailEntity.setPoster_id(newItem.getPoster_id());

            showDetail(detailEntity);
        } else {
            loadDetail();
        }

    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setOnTouchListener(this);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onRetry() {
                // A retry while a load is running is dropped, as are items with content id "0" or
                // appid 8, which afterViewInit never fetches.
                if (loadingView.isLoading()) {
                    return;
                }
                if (newItem.getContentid().equals("0") || newItem.getAppid() == 8) {
                    return;
                }
                loadDetail();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reloads the child's web view only if the child was created and still has one.
        if (contentFragment != null && contentFragment.getWebView() != null) {
            contentFragment.reloadWebView();
        }
        // request is set only when loadDetail started a fetch for appid 3 or 10; otherwise it is
        // still null here.
        cancelApiRequest(request);
    }

    private void loadDetail() {
        loadingView.showLoading();
        // Only appid 3 (link content, sent with the located areas) and appid 10 (special content,
        // sent with the member id) are fetched. Any other appid gets no request and the loading
        // view is left showing.
        switch (newItem.getAppid()) {
            case 3: {
                request =
                        CTMediaCloudRequest.getInstance().requestLinkContentData(newItem.getContentid(), newItem.getSiteid(), LocationUtils.getInstance().getAreas(), NewsDetailEntity.class, new CmsSubscriber<NewsDetailEntity>(currentActivity) {
                            @Override
                            public void onSuccess(NewsDetailEntity entity) {
                                onDetailLoaded(entity);
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                showError(errorMessage);
                            }
                        });

                break;
            }
            case 10: {
                request =
                        CTMediaCloudRequest.getInstance().requestSpecialContentData(newItem.getContentid(), newItem.getSiteid(), AccountUtils.getMemberId(currentActivity), NewsDetailEntity.class, new CmsSubscriber<NewsDetailEntity>(currentActivity) {
                            @Override
                            public void onSuccess(NewsDetailEntity entity) {
                                onDetailLoaded(entity);
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                showError(errorMessage);
                            }
                        });

                break;
            }
            default:
                break;
        }
    }

    private void showDetail(NewsDetailEntity detailEntity) {
        if (detailEntity != null) {
            loadingView.showContent();
            FragmentManager fragmentManager = getChildFragmentManager();
            contentFragment = new NewsDetailFragment2();
            Bundle bundle = new Bundle();
            // The child is told it shows link content only for appid 3.
            if (newItem.getAppid() == 3) {
                bundle.putBoolean("isLinkContent", true);
            }
            bundle.putString("url", detailEntity.getUrl());
            bundle.putSerializable("entity", detailEntity);
            bundle.putString("siteid", newItem.getSiteid());
            bundle.putInt("appid", newItem.getAppid());
            bundle.putSerializable("newItem", newItem);
            bundle.putString("pageSource", newItem.getPageSource());
            contentFragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The child fragment manager ties the detail fragment to this fragment, and it
            // replaces whatever sits in link_frame.
            transaction.replace(R.id.link_frame, contentFragment);
            transaction.commit();
            // Poster id 0 skips the poster lookup.
            if (newItem.getPoster_id() != 0) {
                ActivityUtils.getPoster(currentActivity, newItem.getPoster_id(), false);
            }
        } else {
            // A null entity, such as a fetch that returned nothing, shows the empty view.
            loadingView.showEmpty();
        }
    }

    public void showError(String message) {
        // The message is not shown; only the failed view with its retry appears.
        loadingView.showFailed();
    }

    public void onDetailLoaded(NewsDetailEntity entity) {
        if (entity != null) {
            // The fetched entity takes the list item's thumbnail before display.
            entity.setThumb(newItem.getThumb());
        }
        showDetail(entity);
    }
}
