/*
 * Builds and binds a row view holder for feed items that show a titled, horizontally scrolling
 * strip of child items. isSpecialSlide picks out the matching items. createViewHolder inflates the
 * row and wires a horizontal RecyclerView to a NewsSpecialAdapter, and bindSpecialItem hands an
 * item to that holder. Binding shows or hides the more controls and the icon, stamps the parent's
 * content id, title and show-more flag onto each child, and refills the adapter. Tapping a child
 * opens its detail page, and tapping the more arrow or text opens a full list screen for the
 * parent.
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

import com.bumptech.glide.request.animation.GlideAnimation;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.HorizontalMoreNewsActivity;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.NewsSpecialAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import app.device.ImageLoaderUtils;

public class SpecialSlideHelper
{
    /**
     * Matches only when the module type is "4" or "5" and the component type is "13"; a null or
     * empty module type fails the first test. The item itself must be non-null.
     */
    public static boolean isSpecialSlide(NewItem item)
    {
        return !TextUtils.isEmpty(item.getModule_type()) &&
                ("4".equals(item.getModule_type()) || "5".equals(item.getModule_type())) &&
                "13".equals(item.getComponent_type());
    }

    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_slide_view, parent, false);
        // The parent's context, not the inflated view's, goes to the holder, which later uses it
        // for image loads and for starting activities.
        return new SpecialSlideViewHolder(parent.getContext(), view);
    }

    /**
     * Any other holder type is ignored, so items bound here only render in holders made by
     * createViewHolder.
     */
    public static void bindSpecialItem(RecyclerViewWithHeaderFooter.BaseViewHolder viewHolder, NewItem item)
    {
        if (viewHolder instanceof SpecialSlideViewHolder)
        {
            ((SpecialSlideViewHolder) viewHolder).bindItem(item);
        }
    }

    public static class SpecialSlideViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder implements BaseRecyclerAdapter.OnItemClickListener2
    {
        /**
         * The last item passed to bindItem that had a non-empty child list; the more-click
         * listener reads it when it fires.
         */
        private NewItem item;
        private Context context;
        private ImageView iconView;
        private TextView titleView;
        private TextView moreTextView;
        private ImageView arrowView;
        private RecyclerView recyclerView;
        private LinearLayout showsLayout;
        private RelativeLayout showToggleLayout;
        private NewsSpecialAdapter adapter;
        // The icon sizing load of the last bind, cleared when the holder is bound again.
        private com.bumptech.glide.request.target.SimpleTarget<Bitmap> iconTarget;

        /**
         * Only attached at the end of bindItem, after item is set, so item is non-null whenever
         * this runs. Passes the parent's title and content id, plus is_special_list "1", to the
         * more-news screen.
         */
        private View.OnClickListener moreClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, HorizontalMoreNewsActivity.class);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("list_id", item.getContent_id());
                intent.putExtra("is_special_list", "1");
                context.startActivity(intent);
            }
        };

        public SpecialSlideViewHolder(Context context, View itemView)
        {
            super(itemView);
            this.context = context;
            this.iconView = itemView.findViewById(R.id.iv_icon);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.arrowView = itemView.findViewById(R.id.iv_arrow);
            this.moreTextView = itemView.findViewById(R.id.tv_more);
            this.showsLayout = itemView.findViewById(R.id.ll_shows);
            this.showToggleLayout = itemView.findViewById(R.id.rl_is_show);
            this.recyclerView = itemView.findViewById(R.id.recycler_view);
            // The holder itself is the adapter's click listener, so child taps reach onItemClick2.
            this.adapter = new NewsSpecialAdapter(context, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.recyclerView.setLayoutManager(layoutManager);
            // Offsets are raw pixels: 24 to the right of every child, including the last, and none
            // below.
            this.recyclerView.addItemDecoration(new SpaceItemDecoration(24, 0));
            this.recyclerView.setAdapter(adapter);
        }

        /**
         * itemPosition indexes the adapter's current list, which bindItem filled with the parent's
         * children, so the opened item carries the parent's content id and title stamped during
         * binding.
         */
        @Override
        public void onItemClick2(View view, int itemPosition)
        {
            Intent detailIntent = new Intent();
            ActivityUtils.startNewsDetailActivity(context, detailIntent, new Bundle(), adapter.getItems().get(itemPosition), true);
        }

        public void bindItem(NewItem item)
        {
            // A null item, or one with no children, returns at once and leaves the views, the item
            // field and the adapter as they were.
            if (item == null || item.getLists() == null || item.getLists().size() == 0)
            {
                return;
            }
            // Only the exact value "1" shows the more controls; null, empty or any other value
            // hides them.
            if (!TextUtils.isEmpty(item.getShow_more()) && "1".equals(item.getShow_more()))
            {
                showsLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                showsLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getIcon_url()))
            {
                com.bumptech.glide.Glide.with(context).load(item.getIcon_url()).into(iconView);
                this.iconView.setVisibility(View.VISIBLE);
            }
            else
            {
                this.iconView.setVisibility(View.GONE);
            }
            this.itemView.setOnClickListener(null);
            this.item = item;

            ImageLoaderUtils.displayImage(item.getIcon_url(), iconView, ImageOptionsUtils.getListOptions(ImageOptionsUtils.TYPE_SMALL_SQUARE));
            com.bumptech.glide.BitmapTypeRequest<String> requestBuilder = com.bumptech.glide.Glide.with(context).load(item.getIcon_url()).asBitmap();
            requestBuilder.placeholder(R.drawable.default_bg);
            requestBuilder.error(R.drawable.default_bg);
            // Clearing the previous target cancels its load, so a late result from an earlier bind
            // cannot resize the icon for this item.
            if (iconTarget != null)
            {
                com.bumptech.glide.Glide.clear(iconTarget);
            }
            // Scales the icon to a fixed height while keeping its aspect ratio
            iconTarget = requestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                {
                    // Height is fixed at the 20dp dimension in pixels, and width follows the
                    // bitmap's ratio. For example, a 120x60 bitmap with a 60px height gives a
                    // width of 120/60*60 = 120px. A bitmap with zero width or height gets the
                    // default image instead, and the layout params are left unchanged.
                    float measureHeight = context.getResources().getDimension(R.dimen.DIMEN_20DP);
                    float width = resource.getWidth();
                    float height = resource.getHeight();
                    if (width > 0 && height > 0)
                    {
                        ViewGroup.LayoutParams params = iconView.getLayoutParams();
                        params.height = (int) measureHeight;
                        params.width = (int) (width / height * measureHeight);
                        iconView.setImageBitmap(resource);
                    }
                    else
                    {
                        iconView.setImageResource(R.drawable.default_bg);
                    }
                }
            });
            this.titleView.setText(item.getTitle());

            // Clearing first makes the adapter hold only this item's children. The loops below
            // change the child objects in the item's own list, and that same list is then passed
            // to the adapter.
            this.adapter.clearItems();
            for (int i = 0; i < item.getLists().size(); i++)
            {
                item.getLists().get(i).setContent_id(item.getContent_id());
                item.getLists().get(i).setSpecial_title(item.getTitle());
            }
            for (int i = 0; i < item.getLists().size(); i++)
            {
                item.getLists().get(i).setShow_more(item.getShow_more());
            }
            this.adapter.appendItems(item.getLists());
            this.arrowView.setOnClickListener(moreClickListener);
            this.moreTextView.setOnClickListener(moreClickListener);
        }
    }

    /**
     * Gives every child the same fixed right and bottom offset, in pixels, whatever its position.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration
    {
        private int rightSpace;
        private int bottomSpace;

        public SpaceItemDecoration(int rightSpace, int bottomSpace)
        {
            this.rightSpace = rightSpace;
            this.bottomSpace = bottomSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            outRect.right = rightSpace;
            outRect.bottom = bottomSpace;
        }
    }
}
