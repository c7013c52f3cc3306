/*
 * Builds and fills a list row that shows a header (icon, title and a more link) above a
 * horizontally scrolling list of child news items. The host list creates the row with
 * createHorizontalNewsViewHolder, tests an item with isHorizontalNewsItem and passes it to
 * bindHorizontalNews, which hands it to the holder's bindData. The holder keeps the bound item in
 * currentItem so its more listener can open the full list at tap time. Taps on a child go through
 * the inner adapter back to onItemClick2, which opens that child's detail page.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.ImageLoaderUtils;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.HorizontalMoreNewsActivity;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.HorizontalNewsAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * 横向新闻组件
 */
public class HorizontalNewsHelper {

    /**
     * Inflates without attaching to the parent, since the RecyclerView adds the row itself, and
     * passes the parent's context so the holder can load images and start activities.
     */
    public static RecyclerViewWithHeaderFooter.ItemViewHolder createHorizontalNewsViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.five_news_item_horizontal_news, parent, false);
        return new HorizontalNewsViewHolder(parent.getContext(), view);
    }

    /**
     * Holders of any other type are ignored, so binding a row created by another factory does
     * nothing.
     */
    public static void bindHorizontalNews(RecyclerViewWithHeaderFooter.ItemViewHolder holder, NewItem horizontalItem) {
        if (holder instanceof HorizontalNewsViewHolder) {
            ((HorizontalNewsViewHolder) holder).bindData(horizontalItem);
        }
    }

    /**
     * True only when the module type is "4" or "5" and the component type is "2"; a null component
     * type simply fails the equals check, but the item itself must not be null.
     */
    public static boolean isHorizontalNewsItem(NewItem item) {
        return !TextUtils.isEmpty(item.getModule_type())
                && ("4".equals(item.getModule_type()) || "5".equals(item.getModule_type()))
                && "2".equals(item.getComponent_type());
    }

    /**
     * Owns one inner adapter for its whole life and refills it on each bind; it implements the
     * adapter's click callback so taps on children come back here.
     */
    public static class HorizontalNewsViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder implements BaseRecyclerAdapter.OnItemClickListener2 {
        private RecyclerView recyclerView;
        private HorizontalNewsAdapter adapter;
        private Context context;
        private ImageView iconView;
        private TextView titleView;
        private ImageView arrowView;
        private LinearLayout showsLayout;
        private TextView moreView;
        private RelativeLayout isShowLayout;
        /**
         * The item from the last bind that got past the empty checks; the more listener reads its
         * title and content id.
         */
        private NewItem currentItem;

        public HorizontalNewsViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            moreView = itemView.findViewById(R.id.tv_more);
            showsLayout = itemView.findViewById(R.id.ll_shows);
            isShowLayout = itemView.findViewById(R.id.rl_is_show);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            // Passing this holder as the listener routes child taps to onItemClick2.
            adapter = new HorizontalNewsAdapter(this.context, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // Adds a 24 gap to the right of each child and none below; the value reaches the
            // offsets unscaled, so it is in pixels, not dp.
            SpacingDecoration spacingDecoration = new SpacingDecoration(24, 0);
            recyclerView.addItemDecoration(spacingDecoration);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void onItemClick2(View view, int position) {
            Intent intent = new Intent();
            Bundle sharePar = new Bundle();
            boolean isBeFrom = true;
            // The position indexes the adapter's current data, which bindData replaced with the
            // bound item's children.
            NewItem data = adapter.getData().get(position);
            // Hands the tapped child to the shared detail launcher with a fresh intent, an empty
            // bundle and the flag set to true.
            ActivityUtils.startNewsDetailActivity(context, intent, sharePar, data, isBeFrom);
        }

        public void bindData(NewItem item) {
            if (item == null) {
                return;
            }
            // A null item or one without children returns before any view is touched, so the row
            // keeps whatever the previous bind left in it.
            if (item.getLists() == null || item.getLists().size() == 0) {
                return;
            }
            // The more section appears only when show_more is exactly "1"; any other value, or
            // none, hides it.
            if (!TextUtils.isEmpty(item.getShow_more()) && "1".equals(item.getShow_more())) {
                showsLayout.setVisibility(View.VISIBLE);
            } else {
                showsLayout.setVisibility(View.GONE);
            }
            // An empty icon url hides the icon; otherwise the icon is loaded into the view and
            // shown.
            if (TextUtils.isEmpty(item.getIcon_url())) {
                iconView.setVisibility(View.GONE);
            } else {
                com.bumptech.glide.Glide.with(context).load(item.getIcon_url()).into(iconView);
                iconView.setVisibility(View.VISIBLE);
            }
            // Removes any row click listener, so only the children, the arrow and the more text
            // react to taps.
            itemView.setOnClickListener(null);
            currentItem = item;
            // The same url is also handed to ImageLoaderUtils and then loaded once more as a
            // bitmap below; the bitmap load is the one that sets the icon's size.
            ImageLoaderUtils.displayImage(item.getIcon_url(), iconView, ImageOptionsUtils.getListOptions(ImageOptionsUtils.TYPE_SMALL_SQUARE));
            com.bumptech.glide.BitmapTypeRequest<String> bcr = com.bumptech.glide.Glide.with(context).load(item.getIcon_url()).asBitmap();
            bcr.placeholder(R.drawable.default_bg);
            bcr.error(R.drawable.default_bg);
            // On arrival the icon keeps the 20dp dimension as its height and gets a width that
            // keeps the bitmap's aspect ratio: a 120x40 bitmap with the dimension at 60 px gives
            // 120 / 40 * 60 = 180 px.
            bcr.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    float defaultHeight = context.getResources().getDimension(R.dimen.DIMEN_20DP);
                    float width = resource.getWidth();
                    float height = resource.getHeight();
                    // A zero width or height would give a zero or infinite ratio, so the
                    // placeholder drawable is shown and the layout size is left as it was.
                    if (width <= 0 || height <= 0) {
                        iconView.setImageResource(R.drawable.default_bg);
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                    layoutParams.height = (int) defaultHeight;
                    layoutParams.width = (int) (width / height * defaultHeight);
                    iconView.setLayoutParams(layoutParams);
                }
            });
            // The whole header is hidden only when show_more is "0" and both the icon url and the
            // title are empty; a null or any other show_more keeps it visible.
            if ("0".equals(item.getShow_more()) && TextUtils.isEmpty(item.getIcon_url()) && TextUtils.isEmpty(item.getTitle())) {
                isShowLayout.setVisibility(View.GONE);
            } else {
                isShowLayout.setVisibility(View.VISIBLE);
            }
            titleView.setText(item.getTitle());
            // Clearing before adding replaces the children instead of appending them to the
            // previous bind's list.
            adapter.clearData();
            adapter.addData(item.getLists());
            // The arrow and the more text share one listener, so both open the same full list.
            arrowView.setOnClickListener(moreClickListener);
            moreView.setOnClickListener(moreClickListener);
        }

        /**
         * Reads currentItem at tap time, so it opens the list of the latest bound item, sending
         * its title as "title" and its content id as "list_id".
         */
        private View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HorizontalNewsViewHolder.this.context, HorizontalMoreNewsActivity.class);
                intent.putExtra("title", currentItem.getTitle());
                intent.putExtra("list_id", currentItem.getContent_id());
                HorizontalNewsViewHolder.this.context.startActivity(intent);
            }
        };
    }


    /**
     * Gives every child, the last one included, the same right and bottom offsets in pixels.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int bottomSpace;
        private int rightSpace;

        public SpacingDecoration(int rightSpace, int bottomSpace) {
            this.rightSpace = rightSpace;
            this.bottomSpace = bottomSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = rightSpace;
            outRect.bottom = bottomSpace;
        }
    }
}
