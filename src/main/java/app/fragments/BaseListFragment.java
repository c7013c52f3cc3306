/*
 * A subclass supplies the slide view and the adapter side (getItem, getItems, bindData). This base
 * wires the loading view, the pull-to-refresh list and the slide header. It requests page 1 of 20
 * modules from CTMediaCloudRequest on first show, on pull down and on retry. Each answer ends the
 * pull-down animation and goes to bindData, and the loading view switches to content or empty. A
 * failure shows the retry state only when nothing is on screen. Pull up is disabled, and the slide
 * view's auto loop follows onPause and onResume.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.listener.TabSelectListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.zt.player.BaseIjkVideoView;
import com.zt.player.IjkVideoPlayerManager;

import java.util.Arrays;
import java.util.List;

/**
 * Base of the card-module ("individuation") channel list (argument "entity": the MenuChildEntity).
 * It loads the channel's modules behind the loading view, reloads them on pull down and shows the
 * empty or failed state. headerView holds the slide view.
 */
public abstract class BaseListFragment<T extends View> extends BaseFragment implements
        PullToRefreshBases.OnRefreshListener<T>, LoadingView.OnFailedClickListener, TabSelectListener {
    protected MenuChildEntity menuEntity;
    protected LoadingView loadingView;
    protected PullToRefreshBases<T> refreshView;
    protected BaseSlideNewsView slideView;
    protected View headerView;

    protected abstract IndividuationListEntity getItem(int position);

    protected abstract List<IndividuationListEntity> getItems();

    protected abstract BaseSlideNewsView createSlideView();

    protected abstract void bindData(List<IndividuationListEntity> items);

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Precondition: the arguments carry a MenuChildEntity under "entity"; loadData reads its
        // menu id on every request.
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        refreshView = findView(R.id.pull_list);
        refreshView.setPullLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        slideView = createSlideView();
        slideView.setSingleTouchListener(this);
        // The slide view starts hidden, and nothing in this class makes it visible again.
        slideView.setVisibility(View.GONE);
        // headerView is a vertical LinearLayout holding only the slide view; this class does not
        // attach it to the list.
        LinearLayout header = new LinearLayout(currentActivity);
        header.setOrientation(LinearLayout.VERTICAL);
        header.addView(slideView);
        headerView = header;
    }

    @Override
    protected void afterViewInit() {
        // The loading view covers the list until the first answer comes.
        loadingView.showLoading();
        loadData();
    }

    private void loadData() {
        // Always page 1 with size 20; this list has no further pages.
        CTMediaCloudRequest.getInstance().requestNewsListData(String.valueOf(menuEntity.getMenuid()), 1, 20, null, null, null,
                AccountUtils.getMemberId(currentActivity), LocationUtils.getInstance().getAreas(), IndividuationListEntity[].class,
                new CmsSubscriber<IndividuationListEntity[]>(currentActivity) {
                    @Override
                    public void onSuccess(IndividuationListEntity[] entities) {
                        // The pull-down header is closed on every answer, even when the load came
                        // from the loading view rather than a pull.
                        refreshView.onPullDownRefreshComplete();
                        // A null array becomes an empty list, so bindData always receives a list
                        // and the empty state shows.
                        List<IndividuationListEntity> items = Arrays.asList(entities == null ? new IndividuationListEntity[0] : entities);
                        bindData(items);
                        if (items.isEmpty()) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.showContent();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        refreshView.onPullDownRefreshComplete();
                        // When modules are already on screen, a failed refresh keeps them and
                        // shows no error.
                        if (getItems() == null || getItems().isEmpty()) {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<T> refreshView) {
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<T> refreshView) {
        // Pull loading is disabled in initView; if it is ever triggered, this only closes the
        // footer.
        refreshView.onPullUpRefreshComplete();
    }

    @Override
    public void onFailedClick() {
        // Retry shows the loading view again before loading, which a pull refresh does not.
        loadingView.showLoading();
        loadData();
    }

    /** A tapped slide opens its item. */
    @Override
    public void onTabSelected(int to) {
        // to is the tapped slide's index in the slide list, and the whole list is passed on with
        // it.
        ActivityUtils.startNewsDetailActivity(currentActivity, to, slideView.getSlideEntity().getLists());
    }

    /**
     * A row (convertView) is being bound to the item at position: a video still playing in it
     * from its earlier item is released.
     */
    protected void handleVideoItem(int position, View convertView, int itemViewType, int videoLayoutH, boolean isAutoPlay) {
        // Only the manager's current player is checked. A full-screen player is left playing,
        // whichever row it came from.
        BaseIjkVideoView playing = IjkVideoPlayerManager.getInstance().getCurrentVideoView();
        if (playing == null || playing.isFullScreen()) {
            return;
        }
        // Walks up the player's ancestors. If the row being rebound holds it, the player is
        // destroyed before the row shows another item; players in other rows keep playing.
        for (ViewParent p = playing.getParent(); p != null; p = p.getParent()) {
            if (p == convertView) {
                IjkVideoPlayerManager.getInstance().destory();
                return;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The slide loop stops while the fragment is paused and restarts in onResume.
        slideView.stopLoop();
    }

    @Override
    public void onResume() {
        super.onResume();
        slideView.resumeLoop();
    }
}
