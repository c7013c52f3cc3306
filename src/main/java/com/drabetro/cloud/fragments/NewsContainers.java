/*
 * Builds a channel tab bar and a paging view for one parent menu. initData collects the channels
 * into menus, and initView creates one tab per channel in a horizontal strip and sets the
 * subclass's page adapter, which is expected to produce pages in the same order as menus. Tabs and
 * pages stay in step both ways: a tab click sets the pager's current item, and every page
 * selection recolours the tabs and scrolls the chosen one into view. The subclass's page listener
 * is added before the internal one, so it hears each change first.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.common.core.fragment.TabFragment;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.NewsPageAdapter;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.views.SlideViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * News container of a bottom tab: a navigation bar with the channel tabs and the add-channel
 * view over a SlideViewPager with one page per channel. The channels are the cached share-menu
 * children of the bound menu, recommended ones first (without any, the menu itself); the
 * optional argument "title" names the pages' source. The layout must hold navigation_layout, channel_tab_container,
 * channel_add and channel_pager.
 */
public abstract class NewsContainers extends TabFragment {
    protected String title;
    /**
     * Ordered channel list; index i is both the i-th tab and the i-th pager page.
     */
    protected List<MenuChildEntity> menus = new ArrayList<>();
    protected View navigationLayout;
    protected View addMenuView;
    protected SlideViewPager slideViewPager;
    private HorizontalScrollView tabScroll;
    private LinearLayout tabStrip;

    protected abstract NewsPageAdapter createPageAdapter();

    /** Styles the navigation bar (called before the tabs are built). */
    protected abstract void initTopBar();

    protected abstract PageListener createPageChangeListener();

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
        // Cleared first so a second initData call does not append the channels twice.
        menus.clear();
        IndicatorEntity indicators = AppData.getInstance().getSubEntity(currentActivity);
        // Only children whose parentid equals the bound menu's id are kept; the recommended ones
        // are added before those of each list group, so they come first.
        if (parentMenu != null && indicators != null) {
            addChildren(indicators.getRecommend());
            for (int i = 0; indicators.getList() != null && i < indicators.getList().size(); i++) {
                addChildren(indicators.getList().get(i).getChildren());
            }
        }
        // With no matching children the parent menu itself becomes the single channel, so while
        // parentMenu is set the bar always has at least one tab.
        if (menus.isEmpty() && parentMenu != null) {
            menus.add(new MenuChildEntity(parentMenu.getMenuid(), 0, 0, parentMenu.getType(),
                    parentMenu.getName(), "", "", parentMenu.getAppid()));
        }
    }

    private void addChildren(List<MenuChildEntity> children) {
        for (int i = 0; children != null && i < children.size(); i++) {
            if (children.get(i).getParentid() == parentMenu.getMenuid()) {
                menus.add(children.get(i));
            }
        }
    }

    @Override
    protected void initView(View view) {
        navigationLayout = findView(R.id.navigation_layout);
        addMenuView = findView(R.id.channel_add);
        slideViewPager = findView(R.id.channel_pager);
        // Runs after the views are found and before the tabs are built.
        initTopBar();
        tabScroll = new HorizontalScrollView(currentActivity);
        tabScroll.setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(currentActivity);
        tabStrip.setGravity(Gravity.CENTER_VERTICAL);
        tabScroll.addView(tabStrip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ((FrameLayout) findView(R.id.channel_tab_container)).addView(tabScroll);
        // 12dp in pixels; at density 3, for example, each side of a tab gets 36 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menus.size(); i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(currentActivity);
            tab.setText(menus.get(i).getName());
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slideViewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        slideViewPager.setAdapter(createPageAdapter());
        slideViewPager.addOnPageChangeListener(createPageChangeListener());
        slideViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        // onPageSelected does not fire for the page shown at start, so its tab is highlighted
        // here.
        selectTab(slideViewPager.getCurrentItem());
    }

    /** Colours the tab of the shown page and scrolls it to the middle of the bar. */
    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(i == position ? 0xFFE84827 : 0xFF333333);
        }
        // Skips scrolling for a position with no tab. The target centres the tab: with a bar 400
        // px wide, a tab at left 500 and 100 px wide, it scrolls to 500 - (400 - 100) / 2 = 350.
        if (position < tabStrip.getChildCount()) {
            View tab = tabStrip.getChildAt(position);
            tabScroll.smoothScrollTo(tab.getLeft() - (tabScroll.getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
