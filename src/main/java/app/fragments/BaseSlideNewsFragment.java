/*
 * Drives a refreshable channel list with a slide header. The first load, a pull-down and a retry
 * after failure all go through loadData. A successful load replaces the slides, calls resetData
 * and then onDataLoaded with the rows. It then shows content or the empty state depending on
 * whether any slides or rows remain. Subclasses own the row list and its adapter through the
 * abstract methods. Taps on slides, rows, services and the more cell open detail, navigator or
 * list screens, and the slide loop pauses and resumes with the fragment.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.news.NewsItemClickHelper;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.PersonalMoreActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.helper.DataLoader;
import com.drabetro.cloud.helper.NewsItemNavigator;
import com.drabetro.cloud.listener.TabSelectListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.PersonalServiceView;

import java.io.Serializable;
import java.util.List;

/**
 * Base of the personalised channel page (arguments "entity": the MenuChildEntity, "url": its
 * data address). It loads the channel's PersonalEntity behind the loading view and reloads it on
 * pull down: the slides go to the slide header (headerView), the rows to onDataLoaded.
 */
public abstract class BaseSlideNewsFragment<T extends View> extends BaseFragment implements
        PullToRefreshBases.OnRefreshListener, LoadingView.OnFailedClickListener, TabSelectListener,
        PersonalServiceView.OnServiceItemClickListener {
    protected MenuChildEntity menuEntity;
    protected String requestUrl;
    protected LoadingView loadingView;
    protected PullToRefreshRecyclerView refreshView;
    protected BaseSlideNewsView slideView;
    /** The slide header. */
    protected View headerView;
    /**
     * Last loaded data; null until the first successful load, and handed whole to the
     * more-services screen.
     */
    private PersonalEntity personalEntity;

    /**
     * Row at a list position, or null where that position holds no news; onNewsItemClick relies on
     * the null to ignore the tap.
     */
    protected abstract NewItem getItem(int position);

    protected abstract List<NewItem> getItems();

    protected abstract int getHeaderCount();

    protected abstract BaseSlideNewsView createSlideView();

    /**
     * Receives the rows of a successful load, always right after resetData; it is not called when
     * the menu or its row list is missing.
     */
    protected abstract void onDataLoaded(List<PersonalNewItem> items);

    /**
     * Clears the rows before each successful load delivers new ones, so a pull-down refresh
     * replaces the rows instead of appending to them.
     */
    protected abstract void resetData();

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        requestUrl = getArguments().getString("url");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        refreshView = findView(R.id.pull_list);
        // Only pull-down reloads; a pull-up is completed at once in onPullUpToRefresh.
        refreshView.setPullLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        slideView = createSlideView();
        slideView.setSingleTouchListener(this);
        // Starts hidden; this class never makes it visible itself.
        slideView.setVisibility(View.GONE);
        // The slide view serves as the list header unless a subclass assigns another view.
        headerView = slideView;
    }

    @Override
    protected void afterViewInit() {
        loadingView.showLoading();
        loadData();
    }

    private void loadData() {
        DataLoader.getInstance().loadData(currentActivity, requestUrl, new DataLoader.DataLoadCallback() {
            @Override
            public void onSuccess(Serializable data) {
                // The answer can arrive after the fragment is detached, and touching its views
                // then would act on a dead page, so the answer is dropped.
                if (!isAdded()) {
                    return;
                }
                // Ends the pull-down spinner whether the load came from a pull or from the first
                // load.
                refreshView.onPullDownRefreshComplete();
                personalEntity = (PersonalEntity) data;
                PersonalEntity.Menu menu = personalEntity.getMenu();
                // Null slides are passed when the menu is missing, so an answer without a menu
                // still clears the old slides.
                slideView.showSlides(menu == null ? null : menu.getSlides());
                resetData();
                if (menu != null && menu.getPersonalNewItems() != null) {
                    onDataLoaded(menu.getPersonalNewItems());
                }
                // Either part is enough for content: two slides and no rows shows content, while
                // no slides and a null or empty row list shows the empty state.
                if (slideView.hasData() || (getItems() != null && !getItems().isEmpty())) {
                    loadingView.showContent();
                } else {
                    loadingView.showEmpty();
                }
            }

            @Override
            public void onFailure(String message) {
                if (!isAdded()) {
                    return;
                }
                refreshView.onPullDownRefreshComplete();
                // A failed pull-down over shown content leaves that content in place; only a
                // failure while the loading view is showing switches it to the failed state, whose
                // tap retries through onFailedClick.
                if (loadingView.isLoading()) {
                    loadingView.showFailed();
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases view) {
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases view) {
        refreshView.onPullUpRefreshComplete();
    }

    @Override
    public void onFailedClick() {
        // The loading state comes back first so that a second failure is shown again.
        loadingView.showLoading();
        loadData();
    }

    /** Opens the news of the tapped row (position is a row index); other rows do nothing. */
    protected void onNewsItemClick(View view, int position) {
        NewItem item = getItem(position);
        if (item == null) {
            return;
        }
        NewsItemClickHelper.handleItemClick(currentActivity, view, item);
        // Runs after the helper's own click handling for the same item.
        ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), new Bundle(), item, true);
    }

    /** A tapped slide opens its item. */
    @Override
    public void onTabSelected(int to) {
        // The tapped slide's index goes with the slide entity's whole list.
        ActivityUtils.startNewsDetailActivity(currentActivity, to, slideView.getSlideEntity().getLists());
    }

    /** A tapped service opens its page. */
    @Override
    public void onItemClick(View view, int position, PersonalServiceItemEntity entity) {
        NewsItemNavigator.navigate(currentActivity, entity.getName(), entity.getFrom(), entity.getLocal(), menuEntity.getName());
    }

    /** The "more" cell opens the full service list of the loaded data. */
    @Override
    public void openMore() {
        Intent intent = new Intent(currentActivity, PersonalMoreActivity.class);
        intent.putExtra("entity", personalEntity);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The slide loop runs only while the page is visible; onResume restarts it.
        slideView.stopLoop();
    }

    @Override
    public void onResume() {
        super.onResume();
        slideView.resumeLoop();
    }
}
