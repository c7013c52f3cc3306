/*
 * The page count comes from the fixed image array. instantiateItem builds a new ImageView for each
 * page and returns that view as the page key, which isViewFromObject and destroyItem rely on. The
 * adapter is the click listener of every page and forwards taps to the optional listener.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.drabetro.ahwang.R;

/**
 * First-run guide pages, one full-screen image each. Image taps go to the ImageViewClickListener
 * when one is set.
 */
public class GuidePagerAdapter extends PagerAdapter implements View.OnClickListener {
    private static final int[] GUIDE_IMAGES = {R.drawable.act_guide_1, R.drawable.act_guide_2, R.drawable.act_guide_3};
    private final Context context;
    private ImageViewClickListener imageViewClickListener;

    public interface ImageViewClickListener {
        void onImageViewClick(View item);
    }

    public GuidePagerAdapter(Context context) {
        this.context = context;
    }

    public void setImageViewClickListener(ImageViewClickListener listener) {
        this.imageViewClickListener = listener;
    }

    @Override
    public int getCount() {
        return GUIDE_IMAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the added view as the page object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // position is in the range 0 to 2, because the pager asks only for pages below getCount.
        imageView.setImageResource(GUIDE_IMAGES[position]);
        imageView.setOnClickListener(this);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        if (imageViewClickListener != null) {
            // The tapped ImageView is passed on; with no listener set, taps are ignored.
            imageViewClickListener.onImageViewClick(v);
        }
    }
}
