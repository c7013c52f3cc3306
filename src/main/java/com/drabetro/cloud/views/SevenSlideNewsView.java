/*
 * Shows a looping horizontal slide carousel of news items with three thumbnail boxes beneath it:
 * thumbOne for the previous item, thumbTwo for the current one and thumbThree for the next. init
 * inflates the layout, sizes the pager and the thumbnail boxes from the screen width, and wires a
 * FiveSlideAdapter into the pager. bindData copies the items, installs page-change and click
 * listeners, and starts the pager on its first page. Page changes drive the thumbnails, clicks on
 * the first two boxes step the pager back and forward, and carousel item clicks go to the listener
 * set through setSingleTouchListener. startLoop, stopLoop and setPlayInterval forward to the
 * pager's auto-play.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.DrawableRequestBuilder;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.FiveSlideAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.TabSelectListener;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.recyclerviewpager.LoopRecyclerViewPager;
import app.device.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class SevenSlideNewsView extends BaseSlideNewsView {

    private LoopRecyclerViewPager pager;
    private FiveSlideAdapter adapter;
    private Context context;
    private ImageView thumbOne;
    private ImageView thumbTwo;
    private ImageView thumbThree;
    private RelativeLayout layoutTwo;
    private RelativeLayout layoutOne;
    private RelativeLayout layoutThree;
    private SlideNewsEntity slideEntity;
    private TabSelectListener singleTouchListener;
    /**
     * Copy of the bound list that the listeners index by page position; it is cleared and refilled
     * on every non-empty bind.
     */
    private List<NewItem> items = new ArrayList<>();


    public SevenSlideNewsView(Context context) {
        super(context);
        init(context);
    }

    public SevenSlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SevenSlideNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.seven_slide_view, this);
        int screenWidth = DeviceUtils.getScreenWidth(context);
        pager = (LoopRecyclerViewPager) findViewById(R.id.five_slide_recyclerview);
        // setPagerSize reads the pager's layout params, so this call must follow the findViewById
        // that assigns pager.
        setPagerSize();
        adapter = new FiveSlideAdapter(context);
        thumbOne = (ImageView) findViewById(R.id.iv_one_thumb);
        thumbTwo = (ImageView) findViewById(R.id.iv_two_thumb);
        thumbThree = (ImageView) findViewById(R.id.iv_three_thumb);
        layoutTwo = (RelativeLayout) findViewById(R.id.rl_layout_two);
        layoutOne = (RelativeLayout) findViewById(R.id.rl_layout_one);
        layoutThree = (RelativeLayout) findViewById(R.id.rl_layout_three);
        screenWidth = DeviceUtils.getScreenWidth(context);
        thumbOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each thumbnail box takes a third of the screen width left after the DIMEN_64DP margin,
        // at a 104:58 ratio; e.g. a 1080 px screen with a 192 px margin gives (1080 - 192) / 3 =
        // 296 px wide and 296 * 58 / 104 = 165 px high.
        int width = (screenWidth - getDimenByDp(64)) / 3;
        // One LayoutParams object is handed to all three boxes, so a later change to it affects
        // every box.
        final ViewGroup.LayoutParams lp = layoutOne.getLayoutParams();
        lp.width = width;
        lp.height = width * 58 / 104;
        layoutOne.setLayoutParams(lp);
        layoutTwo.setLayoutParams(lp);
        layoutThree.setLayoutParams(lp);
        final LinearLayoutManager layout = new LinearLayoutManager(context);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        pager.setLayoutManager(layout);
        pager.setAdapter(adapter);
        pager.setHasFixedSize(true);
        pager.setLongClickable(true);
    }

    private void loadThumb(String thumb, ImageView view) {
        // Every thumbnail loaded through here uses the 16:9 list image options.
        ImageLoaderUtils.displayImage(thumb, view, ImageOptionsUtils.getListOptions(ImageOptionsUtils.TYPE_SIXTEEN_NINE));
    }

    private void setPagerSize() {
        // Sizes the pager to the screen width minus DIMEN_24DP at 16:9; e.g. 1080 - 72 = 1008 px
        // wide gives 1008 * 9 / 16 = 567 px high.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        int width = DeviceUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(R.dimen.DIMEN_24DP);
        layoutParams.width = width;
        layoutParams.height = width * 9 / 16;
    }

    @Override
    public void bindData(SlideNewsEntity slideNewsEntity) {
        // Null, missing or empty data only hides the view; the earlier items, adapter contents and
        // listeners stay as they were.
        if (slideNewsEntity == null || slideNewsEntity.getLists() == null || slideNewsEntity.getLists().size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            slideEntity = slideNewsEntity;
            final List<NewItem> lists = slideNewsEntity.getLists();
            items.clear();
            int count = lists.size();
            if (count > 0) {
                items.addAll(lists);
                // The first item's thumbnail goes into thumbTwo straight away, before any page
                // change fires.
                String thumbTwoUrl = items.get(0).getThumb();
                loadThumb(thumbTwoUrl, thumbTwo);
            }
            // The adapter gets the original list, while the listeners below read positions from
            // the items copy.
            adapter.setItems(context, lists);
            pager.setOnPageChangedListener(new LoopRecyclerViewPager.OnPageChangedListener() {
                @Override
                public void onPageChanged(int oldPosition, int newPosition) {
                    // With one item, both side boxes are hidden and only thumbTwo is loaded,
                    // through Glide with a 16:9 error placeholder.
                    if (lists.size() == 1) {
                        layoutOne.setVisibility(GONE);
                        layoutTwo.setVisibility(GONE);
                        DrawableRequestBuilder request = com.bumptech.glide.Glide.with(context).load(items.get(newPosition).getThumb());
                        request.error(R.drawable.default_sixteen_nine_big_pic);
                        request.into(thumbTwo);
                    } else if (lists.size() == 2) {
                        layoutTwo.setVisibility(GONE);
                        layoutOne.setVisibility(VISIBLE);
                        DrawableRequestBuilder oldRequest = com.bumptech.glide.Glide.with(context).load(items.get(oldPosition).getThumb());
                        oldRequest.error(R.drawable.default_sixteen_nine_big_pic);
                        oldRequest.into(thumbOne);
                        DrawableRequestBuilder newRequest = com.bumptech.glide.Glide.with(context).load(items.get(newPosition).getThumb());
                        newRequest.error(R.drawable.default_sixteen_nine_big_pic);
                        newRequest.into(thumbTwo);
                    } else if (lists.size() > 2) {
                        layoutTwo.setVisibility(VISIBLE);
                        layoutOne.setVisibility(VISIBLE);
                        loadThumb(items.get(newPosition).getThumb(), thumbTwo);
                        if (newPosition == items.size() - 1) {
                            loadThumb(items.get(newPosition - 1).getThumb(), thumbOne);
                            loadThumb(items.get(0).getThumb(), thumbThree);
                        } else if (newPosition == 0) {
                            loadThumb(items.get(items.size() - 1).getThumb(), thumbOne);
                            loadThumb(items.get(newPosition + 1).getThumb(), thumbThree);
                        } else {
                            loadThumb(items.get(newPosition - 1).getThumb(), thumbOne);
                            loadThumb(items.get(newPosition + 1).getThumb(), thumbThree);
                        }
                    }
                }
            });
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick2(View v, int position) {
                    // Clicks are ignored until a listener has been set.
                    if (singleTouchListener != null) {
                        // looping pager adds a leading item, shift back to the real index
                        if (pager.getActualItemCount() >= pager.getMinLoopStartCount()) {
                            position--;
                        }
                        // Positions that fall outside 0 to the real item count minus one after the
                        // shift are dropped rather than reported.
                        if (position >= 0 && position < pager.getActualItemCount()) {
                            singleTouchListener.onTabSelected(position);
                        }
                    }
                }
            });
            layoutOne.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps the pager back one page; from page 0 it scrolls to page items.size()
                    // instead.
                    int currentPosition = pager.getCurrentPosition();
                    if (currentPosition == 0) {
                        pager.smoothScrollToPage(items.size());
                    } else {
                        pager.smoothScrollToPage(currentPosition - 1);
                    }
                }
            });
            layoutTwo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps the pager forward one page, wrapping from the last item back to page
                    // 0.
                    int currentPosition = pager.getCurrentPosition();
                    if (currentPosition == items.size() - 1) {
                        pager.smoothScrollToPage(0);
                    } else {
                        pager.smoothScrollToPage(currentPosition + 1);
                    }
                }
            });
            // Posted so the jump runs after bindData has returned; it is skipped for a single
            // item.
            if (lists.size() > 1) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        pager.jumpToPage(0, 1);
                    }
                });
            }
            // qtime is scaled by 1000 and truncated to a long, so 2.5 becomes 2500.
            setPlayInterval((long) (slideNewsEntity.getQtime() * 1000f));
        }
    }

    @Override
    public boolean hasData() {
        // True only once the adapter holds at least one item; an empty bind does not clear an
        // earlier count.
        return adapter != null && adapter.getItemCount() > 0;
    }

    @Override
    public void startLoop() {
        if (pager != null) {
            pager.startAutoPlay();
        }
    }

    @Override
    public void stopLoop() {
        if (pager != null) {
            pager.stopAutoPlay();
        }
    }

    @Override
    public SlideNewsEntity getSlideEntity() {
        return slideEntity;
    }

    // looks up the DIMEN_<dp>DP resource; 0 if it does not exist
    protected int getDimenByDp(int dp) {
        // Uses the context field, which init sets before its first call here.
        Resources r = context.getResources();
        // e.g. dp 64 looks up "DIMEN_64DP"; getIdentifier returns 0 for a name with no resource,
        // and looking up id 0 then throws into the catch below.
        int identifier = r.getIdentifier("DIMEN_" + dp + "DP", "dimen", context.getPackageName());
        try {
            return r.getDimensionPixelSize(identifier);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setPlayInterval(long interval) {
        if (pager != null) {
            pager.setAutoPlayInterval(interval);
        }
    }

    @Override
    public void setSingleTouchListener(TabSelectListener singleTouchListener) {
        // The field is read on every click, so the listener may be set before or after bindData.
        this.singleTouchListener = singleTouchListener;
    }

}
