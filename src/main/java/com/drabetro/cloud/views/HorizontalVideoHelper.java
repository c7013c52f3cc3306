/*
 * Decides which list items are horizontal video modules, creates their row holder and binds item
 * data into it. Each row has a header with a title, an optional icon and a "more" link, above a
 * horizontally scrolling RecyclerView fed by NewsHorizontalAdapter. bindItem stores the current
 * item and its menu id, and both click paths read them later. A tapped video opens
 * TikTokShortVideoActivity with the row's whole video list, while the arrow or "more" text opens
 * HorizontalMoreNewsActivity.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.HorizontalMoreNewsActivity;
import com.drabetro.cloud.activities.TikTokShortVideoActivity;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.NewsHorizontalAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.io.Serializable;

public class HorizontalVideoHelper {

    /**
     * A match needs module type "4" or "5" together with component type "4". For example, module
     * "5" with component "3" returns false. newItem must not be null.
     */
    public static boolean isHorizontalVideoModule(NewItem newItem) {
        return !TextUtils.isEmpty(newItem.getModule_type())
                && ("4".equals(newItem.getModule_type()) || "5".equals(newItem.getModule_type()))
                && "4".equals(newItem.getComponent_type());
    }

    /**
     * Inflated without attaching to parent, because the RecyclerView attaches the returned
     * holder's view itself.
     */
    public static RecyclerViewWithHeaderFooter.ItemViewHolder createHorizontalVideoHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newi_item_horizontal_video, parent, false);
        return new HorizontalVideoHolder(view);
    }

    /**
     * Any other holder type is silently ignored, so only holders made by
     * createHorizontalVideoHolder get data.
     */
    public static void bindHorizontalVideo(RecyclerViewWithHeaderFooter.ItemViewHolder holder, NewItem newItem) {
        if (holder instanceof HorizontalVideoHolder) {
            ((HorizontalVideoHolder) holder).bindItem(newItem);
        }
    }

    /**
     * The holder registers itself as its adapter's click listener, so taps on inner videos arrive
     * in onItemClick2 with the tapped adapter position.
     */
    static class HorizontalVideoHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder implements BaseRecyclerAdapter.OnItemClickListener2 {
        private NewsHorizontalAdapter videoAdapter;

        private TextView titleView;
        private ImageView iconView;
        private ImageView arrowView;
        private TextView moreView;
        private LinearLayout showsLayout;
        private RelativeLayout showLayout;
        private RecyclerView recyclerView;

        private Context context;

        private int menuId;
        /**
         * Set by bindItem. Both click paths dereference it, so they work only after a bind that
         * got past the empty-list check.
         */
        private NewItem currentItem;

        public HorizontalVideoHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            titleView = itemView.findViewById(R.id.tv_title);
            iconView = itemView.findViewById(R.id.module_icon);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            moreView = itemView.findViewById(R.id.tv_more);
            showsLayout = itemView.findViewById(R.id.ll_shows);
            showLayout = itemView.findViewById(R.id.rl_is_show);

            recyclerView = itemView.findViewById(R.id.recycler_view);
            // One adapter per holder, reused across binds; bindItem replaces its contents each
            // time.
            videoAdapter = new NewsHorizontalAdapter(context, this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(itemView.getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(videoAdapter);
        }

        @Override
        public void onItemClick2(View view, int position) {
            Intent intent = new Intent(context, TikTokShortVideoActivity.class);
            // The adapter's item list is cast to Serializable at runtime to travel as an extra, so
            // its concrete type must implement it. The player gets the whole row plus the tapped
            // position, so it can start at that video.
            intent.putExtra("list", (Serializable) videoAdapter.getItems());
            intent.putExtra("isHorVideo", true);
            intent.putExtra("pos", position);
            intent.putExtra("menuId", menuId);
            intent.putExtra("list_id", currentItem.getList_id());
            intent.putExtra("total", currentItem.getTotal());
            context.startActivity(intent);
        }

        private View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HorizontalMoreNewsActivity.class);
                intent.putExtra("title", currentItem.getTitle());
                // Here the "list_id" extra carries the item's content id, unlike onItemClick2,
                // which sends its list id.
                intent.putExtra("list_id", currentItem.getContent_id());
                context.startActivity(intent);
            }
        };

        public void bindItem(NewItem newItem) {
            // Clears any click listener a recycled row may carry, so taps on the row outside its
            // inner views do nothing.
            itemView.setOnClickListener(null);
            // For a null item or an empty video list, binding stops here, and the header and
            // adapter keep whatever a previous bind set.
            if (newItem == null || newItem.getLists() == null || newItem.getLists().size() == 0) {
                return;
            }
            // Only the exact value "1" shows the more link; null, empty or any other value hides
            // it.
            if (!TextUtils.isEmpty(newItem.getShow_more()) && "1".equals(newItem.getShow_more())) {
                showsLayout.setVisibility(View.VISIBLE);
            } else {
                showsLayout.setVisibility(View.GONE);
            }
            arrowView.setOnClickListener(moreClickListener);
            moreView.setOnClickListener(moreClickListener);

            if (!TextUtils.isEmpty(newItem.getIcon_url())) {
                Glide.with(context).load(newItem.getIcon_url()).into(iconView);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }

            // The header is hidden only when show_more is exactly "0" and there is neither an icon
            // nor a title. A null show_more with no icon or title still leaves it visible.
            if ("0".equals(newItem.getShow_more()) && TextUtils.isEmpty(newItem.getIcon_url()) && TextUtils.isEmpty(newItem.getTitle())) {
                showLayout.setVisibility(View.GONE);
            } else {
                showLayout.setVisibility(View.VISIBLE);
            }
            // Stored before the adapter is refilled, so clicks on the new videos use this item's
            // menu id and list data.
            menuId = newItem.getMenuId();
            currentItem = newItem;
            titleView.setText(newItem.getTitle());
            // Clearing first makes the adapter hold only this item's videos, instead of appending
            // them to a recycled row's old list.
            videoAdapter.clearItems();
            videoAdapter.appendItems(newItem.getLists());
            videoAdapter.setRecyclerView(recyclerView);
        }
    }
}
