/*
 * Creates a TvBroadcastProgramFragment for each entry of dates. Every page gets the same channel
 * and style and only the date differs; all three are passed as arguments, so they survive fragment
 * recreation.
 */
package com.drabetro.cloud.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.TvBroadcastProgramFragment;

import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;

import java.util.List;

/**
 * One program list page per date of a channel (args "dateEntity", "itemEntity", "style").
 */
public class TvBroadcastPagerAdapter extends FragmentStatePagerAdapter {
    private final List<TvBroadcastDateEntity> dates;
    private final TvBroadcastItemEntity itemEntity;
    private final int style;

    public TvBroadcastPagerAdapter(FragmentManager fm, List<TvBroadcastDateEntity> dates, TvBroadcastItemEntity itemEntity, int style) {
        // Uses the one-argument FragmentStatePagerAdapter constructor, so the default behaviour
        // applies.
        super(fm);
        this.dates = dates;
        this.itemEntity = itemEntity;
        this.style = style;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment each time the pager asks for this position.
        TvBroadcastProgramFragment fragment = new TvBroadcastProgramFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dateEntity", dates.get(position));
        bundle.putSerializable("itemEntity", itemEntity);
        bundle.putInt("style", style);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // dates must not be null; the page count follows its size.
        return dates.size();
    }
}
