/*
 * Tab container for card-style news pages. It adds a search bar that is shown only when search is
 * enabled, the template type is 4, this container is tab 0 and the pager is on page 0. pageIndex
 * is tracked from the pager callbacks. SlideViewPager scroll-up and scroll-down callbacks animate
 * the bar out and back in under the same rule. Each page selection also posts a SERVICE_RELEASE
 * audio event.
 */
package com.drabetro.cloud.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.helper.StatusBarUtil;
import com.drabetro.cloud.adapters.CardNewsPageAdapter;
import com.drabetro.cloud.adapters.NewsPageAdapter;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.views.SearchView;
import com.drabetro.cloud.views.SlideViewPager;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ViewUtil;

import de.greenrobot.event.EventBus;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class CardNewsContainers extends NewsContainers implements SlideViewPager.OnScrollListener {
    // Read from the "position" argument; with no arguments it stays -1, so the search bar is never
    // shown.
    private int position = -1;//第几个tab
    private int pageIndex = 0;//viewPager的position
    private SearchView searchView;
    public boolean searchEnabled = true;
    private int templateType;

    @Override
    protected NewsPageAdapter createPageAdapter() {
        // When no title is set, the parent menu's name is used.
        return new CardNewsPageAdapter(getChildFragmentManager(), menus, title == null ? parentMenu.getName() : title, changeViewByLink);
    }

    @Override
    protected void afterViewInit() {
        // Reads searchView, templateType and position, so initView and initData must have run
        // before this.
        super.afterViewInit();
        // The initial visibility follows the same rule as the scroll handlers.
        if (searchEnabled && templateType == 4 && position == 0) {
            searchView.setVisibility(View.VISIBLE);
        } else {
            searchView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
        templateType = TemplateManager.getTemplates(currentActivity);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        slideViewPager.setOnScrollListener(this);
        searchView = (SearchView) findView(R.id.newsContainerSearchView);
    }

    @Override
    protected void initTopBar() {
        // With the second navigation on top and a known title height, the navigation bar is pushed
        // down by the status bar height.
        if (secondNavIsTop && topTitleHeight != -1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navigationLayout.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(currentActivity), 0, 0);
            navigationLayout.setLayoutParams(layoutParams);
        }
        BgTool.setTextColorAndIcon(currentActivity, (TextView) addMenuView, R.string.text_icon_add, R.color.color_666666, true);
    }

    @Override
    protected PageListener createPageChangeListener() {
        return new CardPageListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newscontainer_card;
    }


    class CardPageListener extends PageListener {


        /**
         * The position reported here is the left-most visible page during a drag, so pageIndex can
         * differ from the selected page while swiping.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            pageIndex = position;
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Posted on every selection, including reselecting the same page through the pager.
            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
            if (position == 0) {
                pageIndex = position;
                if (searchEnabled && templateType == 4 && CardNewsContainers.this.position == 0) {
                    searchView.setVisibility(View.VISIBLE);
                } else {
                    searchView.setVisibility(View.GONE);
                }
            } else {
                searchView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    @Override
    public void onScrollUp() {
        // Scrolling up hides the bar only on the first page of the first tab.
        if (searchEnabled && templateType == 4 && position == 0 && pageIndex == 0) {
            ViewUtil.LeaveFromTop(currentActivity, searchView);
        }
    }

    @Override
    public void onScrollDown() {
        // The GONE check keeps a bar that is already showing from animating in again on each
        // scroll-down.
        if (searchEnabled && templateType == 4 && position == 0 && pageIndex == 0 && searchView.getVisibility() == View.GONE) {
            ViewUtil.EntryFromTop(currentActivity, searchView);
        }
    }

    @Override
    public void onScroll(float y, float lastY) {

    }
}
