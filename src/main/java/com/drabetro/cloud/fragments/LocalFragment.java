/*
 * Adds location to the news list: afterViewInit records the current area string and registers for
 * fixes before the base starts loading. Each later fix that yields a different area reloads page
 * 1. The listener is unregistered in onDestroyView.
 */
package com.drabetro.cloud.fragments;

import com.cmstopcloud.librarys.utils.LocationUtils;
import com.tencent.map.geolocation.TencentLocation;

/**
 * The local ("lbs") channel's news list. Every page request carries the located area, so the
 * list is reloaded when a new fix names another area.
 */
public abstract class LocalFragment extends NewsItemFragment implements LocationUtils.LocationChangedListener {
    private String areas;

    @Override
    protected void afterViewInit() {
        areas = LocationUtils.getInstance().getAreas();
        LocationUtils.getInstance().setOnLocationChangedListener(this);
        super.afterViewInit();
    }

    @Override
    public void locationChanged(TencentLocation location) {
        String newAreas = LocationUtils.getInstance().getAreas();
        // Equal areas are ignored, so repeated fixes at the same place do not reload the list.
        if (isAdded() && !newAreas.equals(areas)) {
            areas = newAreas;
            load(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocationUtils.getInstance().setOnLocationChangedListener(null);
    }
}
