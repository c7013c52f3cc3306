package app.fragments;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter;
import com.drabetro.cloud.adapters.MenuPagerAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.cmstopcloud.librarys.utils.BgTool;

/**
 * Channel container of the card-template home: the channel strip sits on the theme colour, as
 * the card header does, with a white add-channel glyph.
 */
public class CardPresenter extends ChannelFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.base_channel;
    }

    @Override
    protected void styleTitleBar() {
        titleBarView.setBackgroundColor(ActivityUtils.getThemeColor(currentActivity));
        BgTool.setTextColorAndIcon(currentActivity, addChannelView, R.string.text_icon_small_add, R.color.color_ffffff, true);
    }

    @Override
    protected BaseFragmentPagerAdapter createPagerAdapter() {
        return new MenuPagerAdapter(getChildFragmentManager(), menuChildList,
                pageTitle == null ? (parentMenu == null ? "" : parentMenu.getName()) : pageTitle, changeViewByLink);
    }
}
