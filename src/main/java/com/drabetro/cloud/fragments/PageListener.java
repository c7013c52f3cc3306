/*
 * Gives all three ViewPager.OnPageChangeListener callbacks empty bodies, so a subclass overrides
 * only the events it needs; NewsContainers adds the one from createPageChangeListener.
 */
package com.drabetro.cloud.fragments;

import androidx.viewpager.widget.ViewPager;

/**
 * Page-change listener of the news containers; the base reacts to nothing, subclasses add what
 * their container needs.
 */
public abstract class PageListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
