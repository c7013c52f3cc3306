/*
 * Builds one fragment per MenuChildEntity of a channel list for a ViewPager. The subclass supplies
 * the fragment type through createFragment, and getItem fills in its arguments and link listener
 * before the pager adds it. The menus list, title and listener are fixed at construction and
 * shared by every page, and the tab labels come from the same list.
 */
package com.drabetro.cloud.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.NewsDetailFragment2;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;

import java.util.List;

/**
 * One page per channel of a news container. Each page gets the channel as argument "entity" and
 * "pageSource" = title + "/" + channel name; link taps inside go to the listener.
 */
public abstract class NewsPageAdapter extends FragmentStatePagerAdapter {
    /**
     * Read by getItem and getPageTitle without a null check; only getCount treats null as zero
     * pages.
     */
    protected final List<MenuChildEntity> menus;
    protected final String title;
    protected final NewsDetailFragment2.WebFragmentListener listener;

    public NewsPageAdapter(FragmentManager fm, List<MenuChildEntity> menus, String title, NewsDetailFragment2.WebFragmentListener listener) {
        this(fm, BEHAVIOR_SET_USER_VISIBLE_HINT, menus, title, listener);
    }

    protected NewsPageAdapter(FragmentManager fm, int behavior, List<MenuChildEntity> menus, String title,
                              NewsDetailFragment2.WebFragmentListener listener) {
        super(fm, behavior);
        this.menus = menus;
        this.title = title;
        this.listener = listener;
    }

    /** The page fragment for one channel. */
    protected abstract BaseFragment createFragment(MenuChildEntity menu);

    @Override
    public Fragment getItem(int position) {
        MenuChildEntity menu = menus.get(position);
        // A new fragment on each call; the state pager calls this when it has no live fragment for
        // the position.
        BaseFragment fragment = createFragment(menu);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", menu);
        // With title "News" and channel "Sports" the page source is "News/Sports".
        bundle.putString("pageSource", title + "/" + menu.getName());
        fragment.setArguments(bundle);
        fragment.setChangeViewByLink(listener);
        return fragment;
    }

    @Override
    public int getCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menus.get(position).getName();
    }
}
