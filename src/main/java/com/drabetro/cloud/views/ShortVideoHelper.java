/*
 * Builds and fills a list row with a header and a horizontally scrolling strip of short videos,
 * reusing the horizontal news layout. The host list creates the row with
 * createShortVideoViewHolder, tests items with isShortVideoItem and binds them through
 * bindShortVideo. The holder keeps the bound item in currentItem: a tap on a video opens the
 * vertical player with the whole strip, the tapped position and the parent's list id and total,
 * and the more link opens the full video list. Each bind cancels the previous icon sizing load
 * before starting a new one.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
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
import com.drabetro.cloud.activities.ShortVideoActivity;
import com.drabetro.cloud.activities.TikTokShortVideoActivity;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.HorizontalShortVideoAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.io.Serializable;
import java.util.List;

/**
 * 短视频组件
 */
public class ShortVideoHelper {

    /**
     * Shares its layout with the horizontal news row; only the holder and its adapter differ.
     */
    public static RecyclerViewWithHeaderFooter.ItemViewHolder createShortVideoViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.five_news_item_horizontal_news, parent, false);
        return new ShortVideoViewHolder(parent.getContext(), view);
    }

    /**
     * Holders of any other type are ignored.
     */
    public static void bindShortVideo(RecyclerViewWithHeaderFooter.ItemViewHolder holder, NewItem horizontalItem) {
        if (holder instanceof ShortVideoViewHolder) {
            ((ShortVideoViewHolder) holder).bindData(horizontalItem);
        }
    }

    /**
     * Same module type test as the horizontal news row but with component type "4"; the item must
     * not be null.
     */
    public static boolean isShortVideoItem(NewItem item) {
        return !TextUtils.isEmpty(item.getModule_type())
                && ("4".equals(item.getModule_type()) || "5".equals(item.getModule_type()))
                && "4".equals(item.getComponent_type());
    }

    /**
     * Keeps one adapter for its lifetime and receives video taps through the adapter's click
     * callback.
     */
    public static class ShortVideoViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder implements BaseRecyclerAdapter.OnItemClickListener2 {
        private RecyclerView recyclerView;
        private HorizontalShortVideoAdapter adapter;
        private Context context;
        private ImageView iconView;
        private TextView titleView;
        private ImageView arrowView;
        private LinearLayout showsLayout;
        private TextView moreView;
        private RelativeLayout isShowLayout;
        private NewItem currentItem;
        // The icon sizing load of the last bind, cleared when the holder is bound again.
        private SimpleTarget<Bitmap> iconTarget;

        public ShortVideoViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            moreView = itemView.findViewById(R.id.tv_more);
            showsLayout = itemView.findViewById(R.id.ll_shows);
            isShowLayout = itemView.findViewById(R.id.rl_is_show);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            // Passing this holder as the listener routes video taps to onItemClick2.
            adapter = new HorizontalShortVideoAdapter(this.context, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // A 24 px right gap per child and no bottom gap, applied unscaled.
            SpacingDecoration spacingDecoration = new SpacingDecoration(24, 0);
            recyclerView.addItemDecoration(spacingDecoration);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void onItemClick2(View view, int position) {
            Intent intent = new Intent(context, TikTokShortVideoActivity.class);
            List<NewItem> list = adapter.getData();
            // The adapter's list is cast to Serializable to travel as an extra, so it must be a
            // serializable list type.
            intent.putExtra("list", (Serializable) list);
            intent.putExtra("isHorVideo", true);
            intent.putExtra("pos", position);
            // menuId comes from the tapped child, while list_id and total come from the bound
            // parent item of the last bind.
            intent.putExtra("menuId", list.get(position).getMenuId());
            intent.putExtra("list_id", currentItem.getList_id());
            intent.putExtra("total", currentItem.getTotal());
            context.startActivity(intent);
        }

        public void bindData(NewItem item) {
            if (item == null) {
                return;
            }
            // With a null item nothing is rebound. Without children the header is hidden and the
            // children cleared, so a recycled holder shows and opens nothing of its previous item.
            if (item.getLists() == null || item.getLists().size() == 0) {
                isShowLayout.setVisibility(View.GONE);
                adapter.clearData();
                currentItem = item;
                return;
            }
            // The more section appears only when show_more is exactly "1".
            if (!TextUtils.isEmpty(item.getShow_more()) && "1".equals(item.getShow_more())) {
                showsLayout.setVisibility(View.VISIBLE);
            } else {
                showsLayout.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(item.getIcon_url())) {
                iconView.setVisibility(View.GONE);
            } else {
                com.bumptech.glide.Glide.with(context).load(item.getIcon_url()).into(iconView);
                iconView.setVisibility(View.VISIBLE);
            }
            // Removing the row listener leaves taps to the children, the arrow and the more text.
            itemView.setOnClickListener(null);
            currentItem = item;
            // The url is also handed to ImageLoaderUtils and loaded once more as a bitmap below;
            // the bitmap load is the one that sets the icon's size.
            ImageLoaderUtils.displayImage(item.getIcon_url(), iconView, ImageOptionsUtils.getListOptions(ImageOptionsUtils.TYPE_SMALL_SQUARE));
            com.bumptech.glide.BitmapTypeRequest<String> bcr = com.bumptech.glide.Glide.with(context).load(item.getIcon_url()).asBitmap();
            bcr.placeholder(R.drawable.default_bg);
            bcr.error(R.drawable.default_bg);
            // Clearing the last target first stops a slow load from an earlier bind from resizing
            // the icon after this item is shown.
            if (iconTarget != null) {
                com.bumptech.glide.Glide.clear(iconTarget);
            }
            // The icon keeps the 20dp dimension as its height and gets a width by the bitmap's
            // aspect ratio: a 90x30 bitmap with the dimension at 40 px gives 90 / 30 * 40 = 120
            // px.
            iconTarget = bcr.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    float defaultHeight = context.getResources().getDimension(R.dimen.DIMEN_20DP);
                    float width = resource.getWidth();
                    float height = resource.getHeight();
                    // A zero width or height would give a zero or infinite width, so the
                    // placeholder is shown and the size left as it was.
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
            // The header is hidden only when show_more is "0" and both the icon url and the title
            // are empty.
            if ("0".equals(item.getShow_more()) && TextUtils.isEmpty(item.getIcon_url()) && TextUtils.isEmpty(item.getTitle())) {
                isShowLayout.setVisibility(View.GONE);
            } else {
                isShowLayout.setVisibility(View.VISIBLE);
            }
            titleView.setText(item.getTitle());
            // Replacing the children keeps the positions seen by onItemClick2 aligned with this
            // item's list.
            adapter.clearData();
            adapter.addData(item.getLists());
            arrowView.setOnClickListener(moreClickListener);
            moreView.setOnClickListener(moreClickListener);
        }

        /**
         * Opens ShortVideoActivity with the latest bound item's title and sends its content id
         * under "list_id", the key onItemClick2 fills from getList_id.
         */
        private View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShortVideoViewHolder.this.context, ShortVideoActivity.class);
                intent.putExtra("title", currentItem.getTitle());
                intent.putExtra("list_id", currentItem.getContent_id());
                ShortVideoViewHolder.this.context.startActivity(intent);
            }
        };
    }


    /**
     * Every child, the last one included, gets the same right and bottom offsets in pixels.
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
