/*
 * Pages a fixed list of prebuilt views in a ViewPager and uses each view as its own page key, so
 * isViewFromObject compares by identity.
 */
package com.drabetro.cloud.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Errors such as a position outside the list are logged and ignored.
        try {
            container.removeView(views.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View view, int position) {

        try {
            // 先从原父布局中移除再添加
            ViewGroup parent = (ViewGroup) views.get(position).getParent();
            if (parent != null)
                parent.removeAllViews();

            ((ViewPager) view).addView(views.get(position), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return views.get(position);
    }
}
