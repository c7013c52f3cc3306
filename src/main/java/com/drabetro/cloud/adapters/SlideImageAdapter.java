/*
 * Pairs a prebuilt list of ImageViews with NewItems for a ViewPager. Each page hands out its
 * ImageView, loads the item's thumbnail into it and attaches it, and removes it again when the
 * pager drops the page.
 */
package com.drabetro.cloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.device.ImageLoaderUtils;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * Pages of a looping slide: with more than one item there is one extra page at each end, so page
 * p shows item (p - 1) modulo the item count.
 */
public class SlideImageAdapter extends PagerAdapter {
    private final List<ImageView> imageViews;
    private final List<NewItem> items;

    public SlideImageAdapter(List<ImageView> imageViews, List<NewItem> items) {
        this.imageViews = imageViews;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The page count is the number of image views, so the caller provides the item count plus
        // two views when there is more than one item.
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews.get(position);
        int size = items.size();
        // With 3 items and 5 pages, page 0 shows item 2, pages 1 to 3 show items 0 to 2, and page
        // 4 shows item 0; adding size keeps page 0 from going negative.
        NewItem item = size == 1 ? items.get(0) : items.get((position - 1 + size) % size);
        ImageLoaderUtils.displayImage(item.getThumb(), imageView, ImageOptionsUtils.getDefaultId(ImageOptionsUtils.TYPE_SIXTEEN_NINE));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
