/*
 * Subclasses supply the fragment for each kind of channel through four factory hooks.
 * createFragment routes a channel to one of them or to a fixed video fragment. getItem then adds
 * per-channel arguments to the fragment the parent builds. Only the page on screen is resumed,
 * because the parent is given BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package com.drabetro.cloud.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
public abstract class BaseFragmentPagerAdapter extends NewsPageAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm, List<MenuChildEntity> menus, String title,
                                    NewsDetailFragment2.WebFragmentListener listener) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, menus, title, listener);
    }

    protected abstract BaseFragment createFragmentForType(String type);

    protected abstract BaseFragment createSecondFragment();

    protected abstract BaseFragment createThirdFragment();

    protected abstract BaseFragment createDefaultFragment();

    @Override
    protected BaseFragment createFragment(MenuChildEntity entity) {
        String type = entity.getType();
        // Checks run in order and the first match wins. Examples: type "app" with appid 10015 gets
        // the default fragment, appid 10018 gets the third one, and appid 10003 falls through to
        // createFragmentForType("app").
        if ("app".equals(type) && (entity.getAppid() == 10002 || entity.getAppid() == 10015)) {
            return createDefaultFragment();
        } else if ("app".equals(type) && entity.getAppid() == 10018) {
            return createThirdFragment();
        } else if ("link".equals(type)) {
            return createSecondFragment();
        } else if ("video".equals(type)) {
            return new VideoNewsFragment();
        } else if ("shortVideo".equals(type)) {
            return new ShortVideoFragment();
        }
        // Any unmatched type, including null, reaches this hook unchanged.
        return createFragmentForType(type);
    }

    @Override
    public Fragment getItem(int position) {
        // This relies on the parent's fragment already having an arguments bundle, into which the
        // URL and the second-menu flag are written.
        Fragment fragment = super.getItem(position);
        MenuChildEntity entity = menus.get(position);
        fragment.getArguments().putString("url", entity.getUrl());
        fragment.getArguments().putString("isTwo", entity.getIs_two_menu());
        return fragment;
    }
}
