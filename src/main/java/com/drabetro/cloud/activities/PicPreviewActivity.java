/*
 * Pages through image urls with a ViewPager whose adapter makes one ImageView per page, loaded by
 * the inherited imageLoader and added to or removed from the pager as it scrolls. The counter is
 * set once for the start index, then on every page change. Every image shares the activity's click
 * handler.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen image pager (extras "photoList" and "index") with an "n/total" counter; a tap on
 * an image closes it.
 */
public class PicPreviewActivity extends BaseActivity {
    private ArrayList<String> photos;
    private int index;
    private TextView counter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_pic_preview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        photos = getIntent().getStringArrayListExtra("photoList");
        // The start position defaults to 0, the first image.
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    protected void initView() {
        counter = (TextView) findViewById(R.id.act_pic_counter);
        ViewPager pager = (ViewPager) findViewById(R.id.act_pic_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so view and key
                // are compared directly.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PicPreviewActivity.this);
                // Each image uses the activity as its listener, so any tap reaches onClick.
                imageView.setOnClickListener(PicPreviewActivity.this);
                imageLoader.displayImage(photos.get(position), imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view the adapter added, once the pager drops it.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        pager.setCurrentItem(index);
        // The counter is set directly because with index 0 the page does not change and the
        // listener is not called.
        showCounter(index);
    }

    private void showCounter(int position) {
        // Example: position 0 of 5 photos shows "1/5".
        counter.setText((position + 1) + "/" + photos.size());
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
