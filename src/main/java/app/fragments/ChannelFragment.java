/*
 * Builds the channel list in initData, then the tab strip and pager in initView, which depends on
 * initData having run first. Subclasses supply the title bar styling and the pager adapter.
 * ChannelTabBar keeps the strip and the ViewPager in step both ways: a tab tap changes the page,
 * and a page change recolours and centres the tab.
 */
package app.fragments;

import android.content.Context;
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
import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.MenuChildEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel container of a bottom tab: a title bar with the channel tab strip and the add-channel
 * glyph, over a ViewPager with one page per channel. The channels are the cached share-menu
 * channels (recommended first, then the groups' children) whose parent is the bound menu;
 * without any, the menu itself is the only channel.
 * The layout must hold channel_title_bar, channel_tab_container, channel_add and channel_pager
 * (layout base_channel).
 */
public abstract class ChannelFragment extends TabFragment {
    protected View titleBarView;
    protected TextView addChannelView;
    protected ChannelTabBar tabBar;
    protected ViewPager viewPager;
    protected List<MenuChildEntity> menuChildList = new ArrayList<>();
    /**
     * Value of the "pageChangeSource" argument; null when there are no arguments.
     */
    protected String pageTitle;

    protected abstract void styleTitleBar();

    protected abstract BaseFragmentPagerAdapter createPagerAdapter();

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            pageTitle = getArguments().getString("pageChangeSource");
        }
        // Cleared first so that running initData again does not add the channels twice.
        menuChildList.clear();
        IndicatorEntity indicators = AppData.getInstance().getSubEntity(currentActivity);
        // With no bound menu no child can match, so the cached channels are skipped entirely.
        if (parentMenu != null && indicators != null) {
            addChildren(indicators.getRecommend());
            for (int i = 0; indicators.getList() != null && i < indicators.getList().size(); i++) {
                addChildren(indicators.getList().get(i).getChildren());
            }
        }
        // Fallback single channel built from the bound menu's id, type, name and app id, with
        // zeros and empty strings in the remaining arguments.
        if (menuChildList.isEmpty() && parentMenu != null) {
            menuChildList.add(new MenuChildEntity(parentMenu.getMenuid(), 0, 0, parentMenu.getType(),
                    parentMenu.getName(), "", "", parentMenu.getAppid()));
        }
        // The first channel of the first bottom tab is the home's first page.
        if (!menuChildList.isEmpty() && getArguments() != null && getArguments().getInt("position", -1) == 0) {
            // A missing "position" argument reads as -1, so no channel is marked.
            menuChildList.get(0).setFirstPage(true);
        }
    }

    /**
     * Appends, in list order, the children whose parent id equals the bound menu's id; a null list
     * adds nothing, and a child that appears in both the recommended list and a group is added
     * twice.
     */
    private void addChildren(List<MenuChildEntity> children) {
        for (int i = 0; children != null && i < children.size(); i++) {
            if (children.get(i).getParentid() == parentMenu.getMenuid()) {
                menuChildList.add(children.get(i));
            }
        }
    }

    @Override
    protected void initView(View view) {
        titleBarView = findView(R.id.channel_title_bar);
        addChannelView = findView(R.id.channel_add);
        viewPager = findView(R.id.channel_pager);
        // The tab strip is made in code and placed into the container frame.
        tabBar = new ChannelTabBar(currentActivity);
        ((FrameLayout) findView(R.id.channel_tab_container)).addView(tabBar);
        // Styling runs before the adapter is created, and bind comes last so it can read the
        // pager's current item.
        styleTitleBar();
        viewPager.setAdapter(createPagerAdapter());
        tabBar.bind(menuChildList, viewPager);
    }

    @Override
    protected void afterViewInit() {
    }

    /** Scrollable strip of channel names that follows and drives the ViewPager. */
    public static class ChannelTabBar extends HorizontalScrollView {
        private final LinearLayout strip;
        private int selectedColor = 0xFFE84827;
        private int normalColor = 0xFF333333;
        private int current;

        public ChannelTabBar(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            strip = new LinearLayout(context);
            strip.setGravity(Gravity.CENTER_VERTICAL);
            addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void bind(List<MenuChildEntity> channels, final ViewPager pager) {
            strip.removeAllViews();
            // 12 dp converted to pixels; at density 3.0 each side gets 36 px.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < channels.size(); i++) {
                final int position = i;
                TextView tab = new TextView(getContext());
                tab.setText(channels.get(i).getName());
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(pad, 0, pad, 0);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap only moves the pager; the colour change and scrolling follow from
                        // the page listener below.
                        pager.setCurrentItem(position);
                    }
                });
                strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    select(position);
                }
            });
            // Colours the starting page without waiting for a page change.
            select(pager.getCurrentItem());
        }

        private void select(int position) {
            // Remembered so changeViewColor can repaint the same tab.
            current = position;
            for (int i = 0; i < strip.getChildCount(); i++) {
                ((TextView) strip.getChildAt(i)).setTextColor(i == position ? selectedColor : normalColor);
            }
            // An out-of-range position, such as 0 on an empty strip, only recolours.
            if (position < strip.getChildCount()) {
                View tab = strip.getChildAt(position);
                // Centres the tab: with the tab at left 300 and width 100 in a bar 400 wide, it
                // scrolls to 300 - (400 - 100) / 2 = 150, which puts the tab at 150 to 250 on
                // screen.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }

        /**
         * Over the first page's header picture (isSelect) the names turn white, the selected one
         * full and the others dimmed; otherwise they take the normal colours. The int the callers
         * pass is a page position and does not change the colours.
         */
        public void changeViewColor(boolean isSelect, int position) {
            selectedColor = isSelect ? 0xFFFFFFFF : 0xFFE84827;
            normalColor = isSelect ? 0xB3FFFFFF : 0xFF333333;
            // Repaints in the new colours at the remembered tab.
            select(current);
        }
    }
}
