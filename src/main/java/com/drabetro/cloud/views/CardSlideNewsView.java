/*
 * Builds a carousel header from a ViewPager of 16:9 pictures, with a title line and a row of dots
 * underneath, and advances it on a main-thread Handler. bindData copies the entity's list into
 * items, which both the pager adapter and onPageSelected read, so the adapter must be notified
 * after every change. loopTask moves to the next page and reposts itself every loopDelay.
 * startLoop and stopLoop only post and remove it, and detaching from the window stops it.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.TabSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide header of the card template: 16:9 pictures paged sideways, the shown slide's title and
 * one dot per slide below, moving to the next slide every qtime seconds (4 s without one).
 */
public class CardSlideNewsView extends BaseSlideNewsView implements ViewPager.OnPageChangeListener {
    private final ViewPager viewPager;
    private final TextView titleView;
    private final LinearLayout dots;
    private final List<NewItem> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SlideNewsEntity slideEntity;
    private TabSelectListener singleTouchListener;
    /**
     * Milliseconds between advances; bindData overwrites it only for a positive qtime, so a later
     * entity without one keeps the previous value.
     */
    private long loopDelay = 4000;
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                // Wraps to the first slide: with 3 items, page 2 goes to (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size());
            }
            // Reposts even with a single item, so the loop keeps ticking until it is removed.
            handler.postDelayed(this, loopDelay);
        }
    };

    public CardSlideNewsView(Context context) {
        this(context, null);
    }

    public CardSlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int width = getResources().getDisplayMetrics().widthPixels;
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new SlideAdapter());
        viewPager.addOnPageChangeListener(this);
        // The pager height is 9/16 of the screen width; a width of 1080 px gives 607 px.
        content.addView(viewPager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, width * 9 / 16));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextColor(0xFF222222);
        // Zero width with weight 1 lets the title take whatever space the dots leave.
        bottom.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dots = new LinearLayout(context);
        bottom.addView(dots);
        content.addView(bottom);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(SlideNewsEntity entity) {
        slideEntity = entity;
        items.clear();
        if (entity != null && entity.getLists() != null) {
            items.addAll(entity.getLists());
        }
        if (entity != null && entity.getQtime() > 0) {
            // qtime counts seconds, so 3 gives 3000 ms.
            loopDelay = (long) (entity.getQtime() * 1000);
        }
        // Together with POSITION_NONE in the adapter, this makes the pager drop every page and
        // rebuild it from the new items.
        viewPager.getAdapter().notifyDataSetChanged();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        dots.removeAllViews();
        // The size check makes no dots for a single slide. Each dot is 6dp square with a 3dp left
        // gap and is coloured later by onPageSelected.
        for (int i = 0; i < items.size() && items.size() > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            dots.addView(dot, params);
        }
        // Empty slides hide the whole header. Otherwise the pager jumps to the first slide without
        // animation, and onPageSelected is called directly so the title and dots are set even when
        // the pager reports no change.
        setVisibility(hasData() ? VISIBLE : GONE);
        if (hasData()) {
            viewPager.setCurrentItem(0, false);
            onPageSelected(0);
        }
    }

    @Override
    public boolean hasData() {
        return !items.isEmpty();
    }

    @Override
    public void startLoop() {
        // Removing first keeps repeated calls from stacking several pending tasks.
        handler.removeCallbacks(loopTask);
        handler.postDelayed(loopTask, loopDelay);
    }

    @Override
    public void stopLoop() {
        handler.removeCallbacks(loopTask);
    }

    @Override
    public SlideNewsEntity getSlideEntity() {
        return slideEntity;
    }

    @Override
    public void setSingleTouchListener(TabSelectListener listener) {
        this.singleTouchListener = listener;
    }

    @Override
    public void onPageSelected(int position) {
        // position must be a valid index into items. Each call rebuilds every dot's drawable,
        // orange for the shown slide and grey for the rest.
        titleView.setText(items.get(position).getTitle());
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFE84827 : 0xFFCCCCCC);
            dots.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the handler holds no pending task after the view leaves the window.
        stopLoop();
        super.onDetachedFromWindow();
    }

    /** One picture per slide; a tap reports the slide's index. */
    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every existing page is stale whenever the data
            // set changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(items.get(position).getThumb(), image, ImageOptionsUtils.getListOptions(ImageOptionsUtils.TYPE_SIXTEEN_NINE));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleTouchListener != null) {
                        // The captured position is the slide's index in items.
                        singleTouchListener.onTabSelected(position);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
