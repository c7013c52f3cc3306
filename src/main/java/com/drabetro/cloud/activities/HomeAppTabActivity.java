/*
 * Fills in the hooks of HomeBaseActivity: the tab layout, MyFragment as the home fragment,
 * NewsContainerFragment as the channel tab fragment, and SettingActivity as the target activity
 * class.
 */
package com.drabetro.cloud.activities;

import app.fragments.ChannelFragment;
import app.fragments.MyFragment;
import app.fragments.NewsContainerFragment;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseFragment;

/**
 * Home screen of template 2: the home shell with channel tabs for server menus and the "me" page.
 */
public class HomeAppTabActivity extends HomeBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_home_tabs;
    }

    @Override
    protected BaseFragment createHomeFragment() {
        return new MyFragment();
    }

    @Override
    protected ChannelFragment createTabFragment() {
        return new NewsContainerFragment();
    }

    @Override
    protected ChannelFragment getTabFragment() {
        // The cast assumes that currentFragment, kept by HomeBaseActivity, holds the
        // NewsContainerFragment from createTabFragment when this is called.
        return (NewsContainerFragment) currentFragment;
    }

    @Override
    protected Class getTargetActivityClass() {
        return SettingActivity.class;
    }
}
