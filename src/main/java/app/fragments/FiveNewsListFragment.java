/*
 * Drives a news list in a header/footer RecyclerView, and backs the base list fragment's item,
 * header and data hooks with a NewsListAdapter2. initView wraps the slide view and the header view
 * in two LinearLayouts and adds them as list headers before it attaches the adapter. afterViewInit
 * then installs a scroll listener, but only when the menu entry is a first page. That listener
 * makes the slide background transparent or white from the first visible position, and tells the
 * hosting HomeAppFiveActivity to show or hide its video tab. After the first page loads or a
 * refresh succeeds, updateSlideBackground sets the background and slide style from the same
 * first-page flag.
 */
package app.fragments;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.NewsListHelper;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.adapters.NewsListAdapter2;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.SevenSlideNewsView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

/**
 *
 *  新闻列表的Fragment
 *
 */
public class FiveNewsListFragment extends NewsListFragment<RecyclerViewWithHeaderFooter> implements BaseRecyclerAdapter.OnItemClickListener {


    /**
     * Taken from pullToRefreshView in initView, so it is null until that call; the scroll listener
     * and requestRefresh read it afterwards.
     */
    private RecyclerViewWithHeaderFooter recyclerView;
    private NewsListAdapter2 newsAdapter;
    /**
     * Container behind the slide header; on first pages its colour follows the scroll position,
     * otherwise it is set white.
     */
    private LinearLayout slideBgLayout;

    @Override
    protected NewItem getItem(int position) {
        return newsAdapter.getItem(position);
    }

    @Override
    protected List<NewItem> getItems() {
        return newsAdapter.getDataList();
    }

    @Override
    protected int getHeaderCount() {
        return newsAdapter.getHeaderCount();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new SevenSlideNewsView(currentActivity);
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // Runs after the base setup; the listener it builds uses recyclerView and slideBgLayout,
        // which initView assigns.
        setupScrollListener();
    }


    /**
     * 设置滚动监听
     */
    private void setupScrollListener() {
        // Lists that are not a first page get no custom scroll listener, so their background stays
        // as updateSlideBackground left it.
        if(!menuEntity.isFirstPage()){
            return;
        }
        pullToRefreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView,imageLoader,true,true) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Callbacks with no vertical movement leave the background and video tab
                // unchanged.
                if(dy==0){
                    return;
                }
                Log.i("fragments", menuEntity.getName());
                // Reads the fragment's own list field and needs a LinearLayoutManager, otherwise
                // the cast throws ClassCastException.
                int position =   ((LinearLayoutManager)(FiveNewsListFragment.this.recyclerView.getLayoutManager())).findFirstVisibleItemPosition();
                // Position 1 is a dead band: the slide wrapper sits at 0 and the header wrapper at
                // 1. So if the first visible item goes 0, 1, 2, the background stays transparent
                // at 1 and turns white only at 2, and scrolling back stays white until 0.
                if(position >1){
                    slideBgLayout.setBackgroundColor(Color.WHITE);
                    ((HomeAppFiveActivity)getActivity()).hideVideoTab(false);
                    // Repeats the first-page check made when the listener was installed, reading
                    // menuEntity at scroll time.
                    if(menuEntity.isFirstPage()){
                        ((HomeAppFiveActivity)getActivity()).setVideoPageMode(false,0);
                    }
                }
                if(position ==0){
                    slideBgLayout.setBackgroundColor(Color.TRANSPARENT);
                    ((HomeAppFiveActivity)getActivity()).hideVideoTab(true);
                    if(menuEntity.isFirstPage()){
                        ((HomeAppFiveActivity)getActivity()).setVideoPageMode(true,0);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Resets the background and slide style from the first-page flag alone, whatever the current
     * scroll position is.
     */
    public void updateSlideBackground() {
        if (!menuEntity.isFirstPage()) {
            slideBgLayout.setBackgroundColor(Color.WHITE);
            slideView.setFirstPageStyle(false);
        }else{
            slideBgLayout.setBackgroundColor(Color.TRANSPARENT);
            slideView.setFirstPageStyle(true);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        handleItemClick(view, position);
    }

    @Override
    protected void onFirstPageLoaded(MenuListEntity entity) {
        super.onFirstPageLoaded(entity);
        // Runs after the base class has handled the loaded page.
        updateSlideBackground();
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        recyclerView = pullToRefreshView.getRefreshableView();
        newsAdapter = new NewsListAdapter2(currentActivity, recyclerView);
        newsAdapter.setOnItemClickListener(this);
        slideBgLayout = (LinearLayout)findView(R.id.ll_slide_bg);
        // Headers are added slide wrapper first, then header wrapper, which puts the slide at
        // position 0 and the header at 1; the scroll thresholds depend on this order.
        LinearLayout ll_header = new LinearLayout(currentActivity);
        ll_header.addView(headerView);
        LinearLayout ll_emptyview = new LinearLayout(currentActivity);
        ll_emptyview.addView(slideView);
        recyclerView.addHeaderView(ll_emptyview);
        recyclerView.addHeaderView(ll_header);
        // The adapter is attached only after both headers are registered.
        recyclerView.setAdapter(newsAdapter);
    }

    @Override
    protected void addItems(List<NewItem> items) {
        newsAdapter.addData(items);
    }

    @Override
    protected void onRefreshSuccess(MenuListEntity entity) {
        super.onRefreshSuccess(entity);
        // Same background reset as after the first page load.
        updateSlideBackground();
    }

    @Override
    protected void resetData() {
        newsAdapter.clearData();
    }


    @Override
    protected void requestRefresh(boolean alwaysRefresh) {
        // true passes the current items and list to NewsListHelper.start, false passes them to
        // NewsListHelper.stop.
        if (alwaysRefresh) {
            NewsListHelper.start(getItems(), recyclerView);
        } else {
            NewsListHelper.stop(getItems(), recyclerView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }


}
