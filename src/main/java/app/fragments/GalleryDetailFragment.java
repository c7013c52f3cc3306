/*
 * Shows a photo set in a ViewPager under one of two detail bars, chosen by the template.
 * afterViewInit creates the bar and starts loadData. A successful load stores the entity, binds
 * the bar, sets the picture adapter and reports page one; after that every page change refreshes
 * the bar's description and index. Bar taps come to onClick, which handles back, like and collect
 * and passes the rest to the host NewsDetailActivity. The pending load is cancelled on destroy.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.FourModeDetailBar;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.ThreeModeDetailBar;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.config.APIConfig;

import java.util.List;

/**
 * Photo set page of the detail screen (argument "newItem"): loads the set, shows one picture per
 * page under ThreeModeDetailBar (FourModeDetailBar with the card template, 4) holding the title,
 * description, page index, likes and copyright mark. Back, like and collect act here; share and
 * comments go to the detail screen.
 */
public class GalleryDetailFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private NewItem newItem;
    private GalleryDeailEntity entity;
    private ThreeModeDetailBar threeBar;
    private FourModeDetailBar fourBar;
    private LoadingView loadingView;
    private ViewPager pager;
    private OpenCmsClient request;

    /**
     * Reads the template on every call, so the layout and the bar are both picked from the setting
     * current at that moment.
     */
    private boolean isFour() {
        return TemplateManager.getTemplates(currentActivity) == 4;
    }

    @Override
    protected int getLayoutId() {
        return isFour() ? R.layout.gallery_four_detail : R.layout.gallery_three_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        newItem = (NewItem) getArguments().getSerializable("newItem");
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        // A retry goes through loadData, which shows the loading state again.
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadData();
            }
        });
        pager = findView(R.id.gallery_pager);
        pager.addOnPageChangeListener(this);
    }

    /** The bars find their views in the activity, where this page's view now is. */
    @Override
    protected void afterViewInit() {
        if (isFour()) {
            fourBar = new FourModeDetailBar(currentActivity, 0, this);
            // The collected mark starts from the item's own flag, where 1 counts as collected.
            fourBar.setCollected(newItem.getIs_collected() == 1);
        } else {
            // Exactly one of the two bars is created and the other stays null; the code below
            // tests fourBar to tell which one exists.
            threeBar = new ThreeModeDetailBar(currentActivity, this);
        }
        loadData();
    }

    private void loadData() {
        loadingView.showLoading();
        // The client is kept so onDestroy can cancel it.
        request = CTMediaCloudRequest.getInstance().requestContentData(APIConfig.API_GALLERY_DETAIL, newItem.getContentid(),
                newItem.getSiteid(), GalleryDeailEntity.class, new CmsSubscriber<GalleryDeailEntity>(currentActivity) {
                    @Override
                    public void onSuccess(GalleryDeailEntity data) {
                        // Stored before onPageSelected, which reads the image count and
                        // description from it.
                        entity = data;
                        loadingView.showContent();
                        if (fourBar != null) {
                            fourBar.bindEntity(data);
                        } else {
                            threeBar.bindEntity(data);
                        }
                        pager.setAdapter(new ImagesAdapter(data.getImages()));
                        // Setting an adapter does not report the first page to listeners, so the
                        // bar is filled for page 0 here.
                        onPageSelected(0);
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    @Override
    public void onPageSelected(int position) {
        // Reached only once entity is set, because the pager has no pages before the first
        // success.
        int size = entity.getImages().size();
        if (fourBar != null) {
            // The index is shown one-based: page 0 of 8 reads as 1 of 8.
            fourBar.showPageInfo(entity.getDescription(), position + 1, size);
        } else {
            threeBar.showPageInfo(entity.getDescription(), position + 1, size);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        // The page must be hosted by NewsDetailActivity; the cast fails in any other activity.
        final NewsDetailActivity host = (NewsDetailActivity) currentActivity;
        switch (v.getId()) {
            case R.id.three_newsdetail_top_back:
            case R.id.bottom_fourmode_back:
                host.finish();
                break;
            case R.id.three_zan:
                CTMediaCloudRequest.getInstance().requestZan(newItem.getContentid(), AccountUtils.getMemberId(host),
                        GalleryDeailEntity.class, new CmsSubscriber<GalleryDeailEntity>(host) {
                            @Override
                            public void onSuccess(GalleryDeailEntity liked) {
                                // The like result is shown on threeBar, which is created only for
                                // the three-mode template.
                                threeBar.showZanned(liked.getDigg());
                            }

                            @Override
                            public void onFailure(String message) {
                                host.showToast(message);
                            }
                        });
                break;
            case R.id.four_mode_operation_collect:
                // The bar is updated in the callback, after the host has changed its collected
                // state.
                host.toggleCollect(new Runnable() {
                    @Override
                    public void run() {
                        fourBar.setCollected(host.collected);
                    }
                });
                break;
            default:
                // Any other id goes to the host's own click handling.
                host.onClick(v);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last gallery request through the base helper.
        cancelApiRequest(request);
    }

    private class ImagesAdapter extends PagerAdapter {
        private final List<String> images;

        ImagesAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the ImageView object itself, so an identity check matches a view to its
            // page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ImageView, filled by the base's image loader from the address at
            // that position.
            ImageView image = new ImageView(container.getContext());
            container.addView(image);
            imageLoader.displayImage(images.get(position), image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, so pages that leave the pager do not
            // pile up in the container.
            container.removeView((View) object);
        }
    }
}
