/*
 * Supplies the concrete fragments for a menu pager whose paging logic lives in
 * BaseFragmentPagerAdapter. The constructor passes the menu entries, style and web listener
 * straight up, and the overridden factory methods pick which fragment class to build.
 */
package com.drabetro.cloud.adapters;

import androidx.fragment.app.FragmentManager;

import app.service.fragments.DefaultFragment;
import app.thirdparty.fragments.ThirdFragment;

import app.fragments.FiveNewsListFragment;
import app.fragments.FivePersonalFragment;
import app.fragments.LbsFragment;
import app.fragments.NewsDetailFragment2;
import app.fragments.SecondFragment;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;

import java.util.List;

public class MenuPagerAdapter extends BaseFragmentPagerAdapter {

    public MenuPagerAdapter(FragmentManager fm, List<MenuChildEntity> childEntities, String style, NewsDetailFragment2.WebFragmentListener listener) {
        super(fm, childEntities, style, listener);
    }

    @Override
    protected BaseFragment createFragmentForType(String type) {
        // Type strings are compared case-sensitively; anything other than "lbs" or
        // "individualization", including null, falls through to the news list fragment.
        if ("lbs".equals(type)) {
            return new LbsFragment();
        } else if ("individualization".equals(type)) {
            return new FivePersonalFragment();
        } else {
            return new FiveNewsListFragment();
        }
    }

    @Override
    protected BaseFragment createSecondFragment() {
        return new SecondFragment();
    }

    @Override
    protected BaseFragment createThirdFragment() {
        return new ThirdFragment();
    }

    @Override
    protected BaseFragment createDefaultFragment() {
        return new DefaultFragment();
    }

}
