/*
 * Builds and binds one kind of feed row, a "special subgroup". isSpecialType decides which items
 * use it, createViewHolder inflates the row, and bindSubgroup fills it. The row shows the item's
 * first list entry as a large card with title, summary and thumbnail, and the remaining entries in
 * a nested vertical list. Taps on the card or a nested row open the news detail screen, and the
 * "more" link opens HorizontalMoreNewsActivity with the item's title and content id.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.HorizontalMoreNewsActivity;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.SubgroupNewsAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class SpecialTypeHolders {
    /**
     * Inflating with the parent but without attaching gives the row the parent's layout params,
     * leaving the RecyclerView to add it.
     */
    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent) {
        return new SpecialSubgroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.special_type_subgroup,parent,false));
    }

    /**
     * Holders of any other class are ignored, so calling this with a different row type does
     * nothing.
     */
    public static void bindSubgroup(RecyclerViewWithHeaderFooter.BaseViewHolder holder, NewItem item) {
        if(holder instanceof SpecialSubgroupViewHolder) {
            new NewItem();
            ((SpecialSubgroupViewHolder) holder).bind(item);
        }
    }

    /**
     * True only when module_type is "4" or "5" and component_type is "12". For example, "5"/"12"
     * is true, "4"/"1" is false, and a null module_type is false.
     */
    public static boolean isSpecialType(NewItem item) {
        if(!TextUtils.isEmpty(item.getModule_type()) && ("4".equals(item.getModule_type()) || "5".equals(item.getModule_type())) && "12".equals(item.getComponent_type())) {
            return true;
        }
        return false;
    }

    static class SpecialSubgroupViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder implements BaseRecyclerAdapter.OnItemClickListener2 {
        private RecyclerView recyclerView;
        private SubgroupNewsAdapter adapter;
        private TextView moreView;
        private TextView titleView;
        private ImageView thumbView;
        private TextView contentView;
        private Context context;
        private NewItem currentItem;
        private LinearLayout oneItemLayout;
        /**
         * One nested adapter and layout manager are created per holder and reused across binds.
         * The holder itself is the adapter's item click target.
         */
        public SpecialSubgroupViewHolder(View rootView) {
            super(rootView);
            context = rootView.getContext();
            titleView = rootView.findViewById(R.id.tv_title);
            moreView = rootView.findViewById(R.id.tv_more);
            oneItemLayout = rootView.findViewById(R.id.ll_one_item);
            contentView = rootView.findViewById(R.id.tv_content);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            adapter = new SubgroupNewsAdapter(context, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // The thumbnail fills the screen width minus 30dp, at a 345:157 ratio. For example, a
            // 1080px screen with 30dp = 90px gives width 990 and height 990*157/345 = 450 after
            // integer division.
            int imageWidth = DeviceUtils.getScreenWidth(context) - dpToPixels(30);
            thumbView = rootView.findViewById(R.id.iv_thumb);
            ViewGroup.LayoutParams params = thumbView.getLayoutParams();
            params.width = imageWidth;
            params.height = imageWidth * 157 / 345;
            thumbView.setLayoutParams(params);
        }

        /**
         * Click targets are the card and the more link, so the row's own click is cleared. On a
         * null item or an empty list the method returns early, and the views keep whatever an
         * earlier bind set.
         */
        public void bind(NewItem item) {
            itemView.setOnClickListener(null);
            if(item == null) {
                return ;
            }
            if(item.getLists() == null || item.getLists().size() == 0) {
                return ;
            }
            // Only show_more "1" shows the link; null, empty or any other value hides it.
            if(!TextUtils.isEmpty(item.getShow_more()) && "1".equals(item.getShow_more())) {
                moreView.setVisibility(View.VISIBLE);
            } else {
                moreView.setVisibility(View.GONE);
            }
            // The listener captures this bind's item, so a tap opens the first entry of the item
            // that was bound last.
            oneItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startNewsDetailActivity(context, new Intent(), new Bundle(), item.getLists().get(0),true);
                }
            });
            if(item.getLists().size() > 0) {
                titleView.setText(item.getLists().get(0).getTitle());
                contentView.setText(item.getLists().get(0).getSummary());
                DrawableRequestBuilder requestBuilder = com.bumptech.glide.Glide.with(context)
                        .load(item.getLists().get(0).getThumb());
                requestBuilder.error(R.drawable.default_square_thumb);
                requestBuilder.into(thumbView);
                // Entries after the first go to the nested list. For example, 4 entries give
                // subList(1, 4), which is 3 rows. With a single entry the nested list is hidden.
                if (item.getLists().size() > 1) {
                    adapter.setItems(context, item.getLists().subList(1, item.getLists().size()));
                    recyclerView.setVisibility(View.VISIBLE);
                }else{
                    recyclerView.setVisibility(View.GONE);
                }
            }
            moreView.setOnClickListener(moreClickListener);
            item.getMenuId();
            // Stored for moreClickListener, which reads it at tap time, so the link always uses
            // the latest bound item.
            currentItem = item;
        }
        /**
         * Initialised before the constructor body runs, but it reads context and currentItem only
         * when tapped.
         */
        private View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,HorizontalMoreNewsActivity.class);
                intent.putExtra("title", currentItem.getTitle());
                intent.putExtra("list_id", currentItem.getContent_id());
                context.startActivity(intent);
            }
        };
        /**
         * Looks up a dimen resource named "DIMEN_<n>DP" in the app package, so 30 looks up
         * "DIMEN_30DP". If no such resource exists, the lookup fails, the exception is caught and
         * 0 is returned. The thumbnail then takes the full screen width.
         */
        protected int dpToPixels(int sizeInDp) {
            Resources r = context.getResources();
            int id = r.getIdentifier("DIMEN_" + sizeInDp + "DP", "dimen", context.getPackageName());
            int px = 0;
            try {
                px = r.getDimensionPixelSize(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return px;
        }

        /**
         * position indexes the nested adapter's items, which start at the second list entry, so
         * position 0 opens entry 1.
         */
        @Override
        public void onItemClick2(View view, int position) {
            ActivityUtils.startNewsDetailActivity(context, new Intent(), new Bundle(), adapter.getItems().get(position),true);
        }
    }

}
