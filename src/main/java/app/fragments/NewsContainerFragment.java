/*
 * Channel container that reuses ChannelFragment's tab pager with its own layout, a transparent
 * title bar and an add-channel icon. It also lets callers recolour the tab bar and the add icon
 * for selected or unselected states.
 */
package app.fragments;

import android.graphics.Color;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter;
import com.drabetro.cloud.adapters.MenuPagerAdapter;
import com.cmstopcloud.librarys.utils.BgTool;

public class NewsContainerFragment extends ChannelFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newscontainer_five;
    }

    @Override
    protected void styleTitleBar() {
        titleBarView.setBackgroundColor(Color.TRANSPARENT);
        BgTool.setTextColorAndIcon(currentActivity, addChannelView, R.string.text_icon_small_add);
    }

    @Override
    protected BaseFragmentPagerAdapter createPagerAdapter() {
        // 未指定标题时使用父菜单名称
        return new MenuPagerAdapter(getChildFragmentManager(), menuChildList, pageTitle == null ? (parentMenu == null ? "" : parentMenu.getName())
                : pageTitle, changeViewByLink);
    }

    /**
     * Selected state turns the add icon white, and any other state turns it black; selectColor is
     * passed only to the tab bar.
     */
    public void updateTabColor(boolean isSelect, int selectColor) {
        tabBar.changeViewColor(isSelect, selectColor);
        if (isSelect) {
            addChannelView.setTextColor(Color.WHITE);
        } else {
            addChannelView.setTextColor(Color.BLACK);
        }
    }
}
