package com.drabetro.cloud.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.NewsDetailFragment2;
import app.fragments.ShortVideoFragment;
import app.fragments.VideoNewsFragment;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;

import java.util.List;

/**
 * One page per channel of a tab. "app" channels with appid 10002/10015 get the default
 * fragment and 10018 the third-party one (as on the service screen), "link" channels the second
 * fragment, "video" the video news list and "shortVideo" the short-video grid; every other type
 * goes to createFragmentForType. Each page gets the arguments "entity", "url", "isTwo" (the
 * channel's is_two_menu) and "pageSource" (title/channel name) and the link listener.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {
    protected final List<MenuChildEntity> menus;
    protected final String title;
    protected final NewsDetailFragment2.WebFragmentListener listener;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<MenuChildEntity> menus, String title,
                                    NewsDetailFragment2.WebFragmentListener listener) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.menus = menus;
        this.title = title;
        this.listener = listener;
    }

    protected abstract BaseFragment createFragmentForType(String type);

    protected abstract BaseFragment createSecondFragment();

    protected abstract BaseFragment createThirdFragment();

    protected abstract BaseFragment createDefaultFragment();

    @Override
    public Fragment getItem(int position) {
        MenuChildEntity entity = menus.get(position);
        String type = entity.getType();
        BaseFragment fragment;
        if ("app".equals(type) && (entity.getAppid() == 10002 || entity.getAppid() == 10015)) {
            fragment = createDefaultFragment();
        } else if ("app".equals(type) && entity.getAppid() == 10018) {
            fragment = createThirdFragment();
        } else if ("link".equals(type)) {
            fragment = createSecondFragment();
        } else if ("video".equals(type)) {
            fragment = new VideoNewsFragment();
        } else if ("shortVideo".equals(type)) {
            fragment = new ShortVideoFragment();
        } else {
            fragment = createFragmentForType(type);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        bundle.putString("url", entity.getUrl());
        bundle.putString("isTwo", entity.getIs_two_menu());
        bundle.putString("pageSource", title + "/" + entity.getName());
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
