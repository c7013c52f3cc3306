/*
 * Loads one thumbnail of a news row into a center-cropped image and sizes the image by aspect
 * ratio. Each setNewsItem overload picks the URL for its row type and calls load with a
 * placeholder for that type. onMeasure then derives the height from the width whenever the parent
 * does not give an exact height.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * Picture of a standard news row. Its id says which: news_item_gallery1..3 show thumbs 0..2 at
 * 3:2, news_item_big_pic and news_item_right_pic show thumb (big 16:9, right 3:2). The height
 * follows the width unless the layout fixes it.
 */
public class FiveNewsItemCenterView extends ImageView {

    public FiveNewsItemCenterView(Context context) {
        this(context, null);
    }

    public FiveNewsItemCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setNewsItem(RecyclerViewWithHeaderFooter recyclerView, NewItem newItem, FiveNewsItemUtils.GalleryViewHolder holder) {
        // Any id other than gallery1 or gallery2 maps to index 2.
        int index = getId() == R.id.news_item_gallery1 ? 0 : getId() == R.id.news_item_gallery2 ? 1 : 2;
        List<String> thumbs = newItem.getThumbs();
        // A null thumb list, or one with no entry at this index, loads null; for example, two
        // thumbs with index 2 load null, and the row shows the placeholder.
        load(thumbs != null && thumbs.size() > index ? thumbs.get(index) : null, R.drawable.loading_default_bg);
    }

    public void setNewsItem(RecyclerViewWithHeaderFooter recyclerView, NewItem newItem, FiveNewsItemUtils.BigPicViewHolder holder) {
        load(newItem.getThumb(), R.drawable.default_sixteen_nine_big_pic);
    }

    public void setNewsItem(RecyclerViewWithHeaderFooter recyclerView, NewItem newItem, FiveNewsItemUtils.RightPicViewHolder holder) {
        // A right-pic row without a thumb shows the title across the full width.
        setVisibility(newItem.getThumb() == null || newItem.getThumb().isEmpty() ? GONE : VISIBLE);
        load(newItem.getThumb(), R.drawable.loading_default_bg);
    }

    private void load(String url, int placeholder) {
        // The same drawable serves as placeholder and error image, so a failed load shows what was
        // shown during the wait.
        Glide.with(getContext()).load(url).placeholder(placeholder).error(placeholder).into(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the layout wins, and the ratio is skipped.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only news_item_big_pic uses 16:9; every other id gets 3:2, with integer division. A
        // width of 720 gives 405 for the big pic and 480 otherwise.
        int height = getId() == R.id.news_item_big_pic ? width * 9 / 16 : width * 2 / 3;
        setMeasuredDimension(width, height);
    }
}
