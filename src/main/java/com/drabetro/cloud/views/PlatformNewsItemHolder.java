/*
 * Turns a list row whose layout holds a RecyclerView with id recycler_view into a horizontal strip
 * of child items. The holder owns the items list, and bindData refills it from the NewItem and
 * notifies the inner adapter. The adapter builds its cells in code through createCell and binds
 * each with the child's thumb, loaded by Glide, and its title. A tap opens that child through
 * ActivityUtils.startNewsDetailActivity, using the context the holder keeps.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cmstopcloud.librarys.utils.DensityUtil;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * List row of a platform block (appid 309, layout view_news_list_paltform): its children (lists)
 * in a horizontal row, thumb above title; a tap opens the child's detail.
 */
public class PlatformNewsItemHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
    private final Context context;
    /**
     * Shared with the inner adapter, which reads it for the count and for binding; only bindData
     * changes it, and it always notifies afterwards.
     */
    private final List<NewItem> items = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public PlatformNewsItemHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract;
                // every cell has the same form, so viewType is ignored.
                return new RecyclerView.ViewHolder(createCell()) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Captured by the click listener, so each tap opens the child bound at that
                // moment; a rebind replaces the listener.
                final NewItem child = items.get(position);
                LinearLayout cell = (LinearLayout) holder.itemView;
                // The cell's children are read by index, thumb at 0 and title at 1, matching the
                // order in createCell.
                Glide.with(PlatformNewsItemHolder.this.context).load(child.getThumb()).into((ImageView) cell.getChildAt(0));
                ((TextView) cell.getChildAt(1)).setText(child.getTitle());
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.startNewsDetailActivity(PlatformNewsItemHolder.this.context, new Intent(), new Bundle(), child, true);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private View createCell() {
        // The thumb is a 50dp square, and the single-line title may widen to twice that, 100dp,
        // and no further.
        int size = DensityUtil.dip2px(context, 50);
        int padding = DensityUtil.dip2px(context, 8);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(padding, padding, padding, padding);
        ImageView thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(thumb, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setSingleLine(true);
        title.setMaxWidth(size * 2);
        cell.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView params that wrap content both ways, so each cell is as wide as its thumb or
        // its title.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return cell;
    }

    /** Shows newItem's children; a null list leaves the row empty. */
    public void bindData(NewItem newItem) {
        items.clear();
        if (newItem.getLists() != null)
            items.addAll(newItem.getLists());
        // A full refresh, since the whole list is replaced on every bind.
        adapter.notifyDataSetChanged();
    }
}
