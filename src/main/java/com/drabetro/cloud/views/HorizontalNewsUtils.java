/*
 * Builds and binds a list row that shows a header with icon, title and more link above a
 * two-column grid of news items. Callers create the holder with createHorizontalNewsHolder, test
 * items with isHorizontalNewsItem and pass matching items to bindHorizontalNews, which forwards to
 * the holder's bind. The holder owns a NewsSimpleAdapter whose item clicks open news detail, while
 * the arrow and more views open HorizontalMoreNewsActivity for the bound item.
 * SpacingItemDecoration spaces the grid cells.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.HorizontalMoreNewsActivity;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.NewsSimpleAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import app.device.ImageLoaderUtils;

/**
 * 新闻列表中以两列网格展示的新闻组件
 */
public class HorizontalNewsUtils {

    public static RecyclerViewWithHeaderFooter.BaseViewHolder createHorizontalNewsHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.five_news_item_horizontal_news, parent, false);
        return new HorizontalNewsViewHolder(parent.getContext(), itemView);
    }

    /**
     * Matches only module type "4" or "5" together with component type "14"; any other
     * combination, including a null component type, is rejected.
     */
    public static boolean isHorizontalNewsItem(NewItem item) {
        return !TextUtils.isEmpty(item.getModule_type()) &&
                ("4".equals(item.getModule_type()) || "5".equals(item.getModule_type())) &&
                "14".equals(item.getComponent_type());
    }

    /**
     * Holders of any other type are left unchanged.
     */
    public static void bindHorizontalNews(RecyclerViewWithHeaderFooter.BaseViewHolder holder, NewItem item) {
        if (holder instanceof HorizontalNewsViewHolder) {
            ((HorizontalNewsViewHolder) holder).bind(item);
        }
    }

    public static class HorizontalNewsViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder implements BaseRecyclerAdapter.OnItemClickListener2 {

        private ImageView iconView, arrowView;
        private TextView titleView, moreView;
        private RecyclerView recyclerView;
        private LinearLayout showsLayout;
        private RelativeLayout visibilityLayout;
        private Context context;
        private NewsSimpleAdapter adapter;
        private NewItem item;
        // The icon sizing load of the last bind, cleared when the holder is bound again.
        private SimpleTarget<Bitmap> iconTarget;

        public HorizontalNewsViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
            moreView = (TextView) itemView.findViewById(R.id.tv_more);
            showsLayout = (LinearLayout) itemView.findViewById(R.id.ll_shows);
            visibilityLayout = (RelativeLayout) itemView.findViewById(R.id.rl_is_show);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            adapter = new NewsSimpleAdapter(context, this);
            // Two spans give the two columns, filled row by row from top to bottom.
            LinearLayoutManager layoutManager = new GridLayoutManager(context, 2);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            //第一个参数是水平间距，第二个参数是垂直间距
            recyclerView.addItemDecoration(new SpacingItemDecoration(24, 20));
        }

        @Override
        public void onItemClick2(View itemView, int p) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            NewItem item = adapter.getItems().get(p);
            ActivityUtils.startNewsDetailActivity(context, intent,
                    bundle, item, true);
        }

        public void bind(NewItem item) {
            // An item with no list returns before any view changes, so the holder keeps whatever a
            // previous bind showed.
            if (item == null || item.getLists() == null || item.getLists().size() == 0) {
                return;
            }
            // The more link is shown only for show_more "1".
            if (!TextUtils.isEmpty(item.getShow_more()) && "1".equals(item.getShow_more())) {
                showsLayout.setVisibility(View.VISIBLE);
            } else {
                showsLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getIcon_url())) {
                Glide.with(context).load(item.getIcon_url()).into(iconView);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
            // The row itself takes no clicks; only the grid items and the arrow and more views
            // react.
            itemView.setOnClickListener(null);
            // Stored for titleClickListener, which reads the item at click time.
            this.item = item;
            // The icon is loaded into iconView by Glide above and again here; the bitmap-only load
            // below uses the image just to size the view.
            ImageLoaderUtils.displayImage(item.getIcon_url(), iconView,
                    ImageOptionsUtils.getDefaultId(ImageOptionsUtils.TYPE_SMALL_SQUARE));

            BitmapTypeRequest<String> full = Glide.with(context)
                    .load(item.getIcon_url()).asBitmap();
            full.placeholder(R.drawable.default_bg);
            full.error(R.drawable.default_bg);
            // Clearing the previous target stops an earlier item's load from resizing the icon
            // after the holder was rebound.
            if (iconTarget != null) {
                Glide.clear(iconTarget);
            }
            iconTarget = full.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                    // Height is fixed to 20dp and width follows the bitmap's aspect ratio.
                    // Example: with 20dp at 60 px and a 200 x 100 bitmap, width becomes 60 * 2 =
                    // 120 px.
                    float defaultH = context.getResources().getDimension(R.dimen.DIMEN_20DP);
                    float width = bitmap.getWidth();
                    float height = bitmap.getHeight();
                    if (width > 0 && height > 0) {
                        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                        layoutParams.height = (int) defaultH;
                        layoutParams.width = (int) (defaultH * (width / height));
                        iconView.setLayoutParams(layoutParams);
                    } else {
                        // A bitmap with zero width or height falls back to the default background
                        // image.
                        iconView.setImageResource(R.drawable.default_bg);
                    }
                }
            });


            // The header is hidden only when show_more is "0" and both icon and title are empty;
            // an empty show_more keeps it visible.
            if ("0".equals(item.getShow_more()) && TextUtils.isEmpty(item.getIcon_url()) && TextUtils.isEmpty(item.getTitle())) {
                visibilityLayout.setVisibility(View.GONE);
            } else {
                visibilityLayout.setVisibility(View.VISIBLE);
            }
            titleView.setText(item.getTitle());
            // The grid is rebuilt from the bound item's list on every bind.
            adapter.clearItems();
            adapter.appendItems(item.getLists());
            arrowView.setOnClickListener(titleClickListener);
            moreView.setOnClickListener(titleClickListener);
        }

        /**
         * Shared by the arrow and the more text; opens the full list named by the bound item's
         * content id.
         */
        private View.OnClickListener titleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HorizontalMoreNewsActivity.class);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("list_id", item.getContent_id());
                context.startActivity(intent);
            }
        };
    }

    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Offsets are in pixels as given, not scaled by screen density.
         */
        private int horizontalSpacing;
        private int verticalSpacing;

        public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = horizontalSpacing;
            outRect.bottom = verticalSpacing;

            // 奇数位置（右列）的项不留间距，间距留在两列之间
            if (parent.getChildAdapterPosition(view) % 2 == 1) {
                outRect.right = 0;
                outRect.bottom = 0;
            }
        }
    }
}
