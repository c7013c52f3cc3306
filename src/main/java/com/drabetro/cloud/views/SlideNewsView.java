/*
 * Shows a swipeable, full-width 16:9 slide pager of news items with a title, an "index of total"
 * counter, a tag badge and an indicator. With more than one item, bindData adds two extra pages,
 * and the handler treats page p as item p - 1. onPageSelected turns a landing on either extra page
 * into the matching real page and posts a message to the handler. The handler moves the pager
 * there without animation and updates the texts and tag for that item. The listener and the
 * handler share currentPosition and count, and the view stays hidden until bindData receives
 * items.
 */
package com.drabetro.cloud.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.SlideImageAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.TabSelectListener;
import com.cmstopcloud.librarys.utils.HandlerUtil;
import app.device.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SlideNewsView extends BaseSlideNewsView {

    private Context context;
    private View rootView;
    private ChildViewPager viewPager;
    private TextView indicatorTitle;
    private TextView indexText;
    private TextView totalText;
    private TextView tagIconText;
    private TextView tagText;
    private LinearLayout tagLayout;
    private CustomIndicator indicator;
    private RelativeLayout bgLayout;
    private LinearLayout bottomLayout;
    private int screenWidth;
    /**
     * Number of real items, without the extra pages; shown as the total.
     */
    private int count;
    /**
     * Current pager page; with more than one item, onPageSelected wraps it into 1 to the item
     * count.
     */
    private int currentPosition;
    // extra pages added around the real ones for looping
    private int extraCount = 2;
    private SlideNewsEntity slideEntity;

    /**
     * One ImageView per pager page, extra pages included; rebuilt on every non-empty bind.
     */
    private List<ImageView> imageViews;

    public SlideNewsView(Context context) {
        super(context);
        init(context);
    }

    public SlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void initFields(Context context) {
        this.context = context;
        imageViews = new ArrayList<>();
    }

    private void init(Context context) {
        initFields(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
        // Inflating into this returns this view, so rootView is the view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_indicator, this);
        bgLayout = (RelativeLayout) rootView.findViewById(R.id.mHome_bg);
        viewPager = (ChildViewPager) rootView.findViewById(R.id.mHome_viewpager);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.pager_bottom);
        tagText = (TextView) rootView.findViewById(R.id.mHome_tag);
        tagIconText = (TextView) rootView.findViewById(R.id.mHome_tag_ic);
        tagLayout = (LinearLayout) rootView.findViewById(R.id.mHome_tag_ll);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams1.width = screenWidth;
        // The pager spans the full screen width at 16:9, e.g. 1080 px wide gives 1080 * 9 / 16 =
        // 607 px high.
        layoutParams1.height = screenWidth * 9 / 16;
        viewPager.setLayoutParams(layoutParams1);
        indexText = (TextView) rootView.findViewById(R.id.three_slideindex);
        totalText = (TextView) rootView.findViewById(R.id.three_index);
        indicator = (CustomIndicator) rootView.findViewById(R.id.mHome_indicator);
        indicatorTitle = (TextView) rootView.findViewById(R.id.mHome_indicatortitle);
        // Hidden until bindData receives items.
        setVisibile(false);
    }

    private void setAutoPlayTime(long time) {
        if (viewPager != null) {
            viewPager.setAutoPlayTime(time);
        }
    }

    /**
     * Items with a poster id get a tag only when has_ident is set, using -2, and hide the tag
     * otherwise; all others are tagged by their appid.
     */
    private void setTagIcon(NewItem item) {
        if (item == null) {
            return;
        }
        if (item.getPoster_id() != 0) {
            if (item.isHas_ident()) {
                setTagImage(-2);
            } else {
                tagLayout.setVisibility(GONE);
            }
        } else {
            setTagImage(item.getAppid());
        }
    }

    private void setTagImage(int appId) {
        // All three tag views are made visible first, because setTagIcon may have hidden the
        // layout for an earlier item.
        tagText.setVisibility(VISIBLE);
        tagIconText.setVisibility(VISIBLE);
        tagLayout.setVisibility(VISIBLE);
        ActivityUtils.setNewsItemTag(getContext(), tagLayout, tagText, tagIconText, appId, R.color.color_ffffff);
    }

    @Override
    public void bindData(SlideNewsEntity slideNewsEntity) {
        // Empty or missing data only hides the background layout; earlier pages and the adapter
        // stay in place.
        if (slideNewsEntity == null || slideNewsEntity.getLists() == null || slideNewsEntity.getLists().size() == 0) {
            setVisibile(false);
        } else {
            setVisibile(true);
            slideEntity = slideNewsEntity;
            List<NewItem> lists = slideNewsEntity.getLists();
            if (imageViews != null)
                imageViews.clear();
            if (indicator != null)
                indicator.removeAllViews();
            int size;
            // One item gets a single page starting at 0; more items get n + 2 pages starting at
            // page 1, the first real item; e.g. 3 items give 5 pages.
            if (lists.size() == 1) {
                size = lists.size();
                currentPosition = 0;
            } else {
                size = lists.size() + extraCount;
                currentPosition = 1;
            }
            for (int i = 0; i < size; i++) {
                ImageView image = new ImageView(context);
                // Each page starts with the loading background and stretches its content to fill
                // the page.
                image.setBackgroundResource(R.drawable.loading_top_default_bg);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViews.add(image);
            }
            SlideImageAdapter slideImageAdapter = new SlideImageAdapter(imageViews, lists);
            viewPager.setAdapter(slideImageAdapter);
            viewPager.setOnPageChangeListener(new SlideNewsPageListener(lists));
            // count ends up as the real item count in both cases and is also handed to the
            // indicator and the pager.
            if (lists.size() == 1) {
                count = imageViews.size();
                indicator.setCount(count);
                viewPager.setTopNum(count);
                // The handler's case 0 serves the single-page layout and case 1 the looping one;
                // both receive the list as the message object.
                HandlerUtil.sendMessages(handler, 0, 0, lists);
            } else {
                count = imageViews.size() - extraCount;
                indicator.setCount(count);
                viewPager.setTopNum(count);
                HandlerUtil.sendMessages(handler, 1, 0, lists);
            }
            // qtime is scaled by 1000 and truncated to a long, e.g. 3 becomes 3000.
            setAutoPlayTime((long) (slideNewsEntity.getQtime() * 1000f));
        }
    }

    @Override
    public boolean hasData() {
        // True once any bind with items has created pages.
        return imageViews != null && imageViews.size() > 0;
    }

    @Override
    public void startLoop() {
        if (viewPager != null) {
            viewPager.startAutoPlay();
        }
    }

    @Override
    public void stopLoop() {
        if (viewPager != null) {
            viewPager.stopAutoPlay();
        }
    }

    @Override
    public SlideNewsEntity getSlideEntity() {
        return slideEntity;
    }

    public void addHeaderTo(ListView listView) {
        // Because rootView is this view, the list shows the whole slide view as its header.
        listView.addHeaderView(rootView);
    }

    public void markExposure(int position) {
        // Needs a prior non-empty bindData, since slideEntity is read directly; positions at or
        // past the end are ignored, and the flag is only ever set here, never cleared.
        List<NewItem> lists = slideEntity.getLists();
        if (lists == null || position >= lists.size()) {
            return;
        }
        NewItem item = lists.get(position);
        if (!item.isExplosured()) {
            item.setExplosured(true);
        }

    }

    public void setParentView(RelativeLayout pagerContainer) {
        // Index 0 places the view first among the container's children, so later children draw
        // over it.
        pagerContainer.addView(rootView, 0);
    }

    @Override
    public void setSingleTouchListener(TabSelectListener listener) {
        // A null listener is ignored, so an earlier listener cannot be cleared this way.
        if (listener != null) {
            viewPager.setOnSingleTouchListener(listener);
        }
    }

    public void setVisibile(boolean visibile) {
        // The boolean form toggles only the background layout; the int form below applies any
        // visibility constant to the pager and the bottom bar.
        if (visibile) {
            bgLayout.setVisibility(VISIBLE);
        } else {
            bgLayout.setVisibility(GONE);
        }
    }

    public void setVisibile(int visibile) {
        viewPager.setVisibility(visibile);
        bottomLayout.setVisibility(visibile);
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        List<NewItem> list = (List<NewItem>) msg.obj;
                        // Single page: page and item index coincide, so the counter shows
                        // currentPosition + 1 of count.
                        viewPager.setCurrentItem(0, false);
                        if (list != null)
                            indicatorTitle.setText(list.get(currentPosition).getTitle());
                        indexText.setText(currentPosition + 1 + "");
                        totalText.setText(count + "");
                        viewPager.setCurrentIt(currentPosition);
                        setTagIcon(list.get(currentPosition));
                    }
                    break;
                case 1:
                    if (msg.obj != null) {
                        List<NewItem> list = (List<NewItem>) msg.obj;
                        // Jumps without animation, which moves the pager off an extra page onto
                        // its real twin; e.g. with 3 items, landing on page 4 wraps to 1, showing
                        // item 0's title and "1" of "3".
                        viewPager.setCurrentItem(currentPosition, false);
                        if (list != null) {
                            indicatorTitle.setText(list.get(currentPosition - 1).getTitle());
                            indexText.setText(currentPosition + "");
                            totalText.setText(count + "");
                            viewPager.setCurrentIt(currentPosition - 1);
                            setTagIcon(list.get(currentPosition - 1));
                        }
                    }
                    break;
            }
        }

    };

    private class SlideNewsPageListener implements ViewPager.OnPageChangeListener {

        private List<NewItem> items;

        public SlideNewsPageListener(List<NewItem> items) {
            this.items = items;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Recorded before wrapping, so the checks below still compare the raw page number.
            currentPosition = position;
            if (items.size() == 1) {
                HandlerUtil.sendMessages(handler, 0, 0, items);
            } else {
                // wrap the extra looping pages onto the real first/last page
                if (currentPosition == 0) {
                    // e.g. with 3 items, page 0 becomes page 3 (item 2) and page 4 becomes page 1
                    // (item 0).
                    currentPosition = items.size();
                } else if (position == items.size() + 1) {
                    currentPosition = 1;
                }
                HandlerUtil.sendMessages(handler, 1, 0, items);
            }
            // Passes the list index of the item shown: the page itself for one item, else the
            // wrapped page minus the leading extra page.
            markExposure(items.size() == 1 ? currentPosition : currentPosition - 1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
