/*
 * Overrides only createFragment and uses the parent's four-argument constructor, so page arguments
 * and paging behaviour stay as NewsPageAdapter sets them.
 */
package com.drabetro.cloud.adapters;

import androidx.fragment.app.FragmentManager;

import app.fragments.NewsDetailFragment2;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.fragments.CardLocalFragment;
import com.drabetro.cloud.fragments.CardNewsItemFragment;

import java.util.List;

/**
 * Channel pages of the card template: "lbs" channels show local news, the others a news list.
 */
public class CardNewsPageAdapter extends NewsPageAdapter {

    public CardNewsPageAdapter(FragmentManager fm, List<MenuChildEntity> menus, String title, NewsDetailFragment2.WebFragmentListener listener) {
        super(fm, menus, title, listener);
    }

    @Override
    protected BaseFragment createFragment(MenuChildEntity menu) {
        // The literal comes first in the comparison, so a channel with a null type gets the news
        // list fragment.
        return "lbs".equals(menu.getType()) ? new CardLocalFragment() : new CardNewsItemFragment();
    }
}
