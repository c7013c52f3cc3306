/*
 * Feeds a RecyclerViewWithHeaderFooter whose adapter positions start with the recycler's own
 * header views and continue with PersonalNewItem rows. getItemViewType maps each position to a
 * type, onCreateViewHolder turns that type back into a header, service, divider or news holder,
 * and onBindViewHolder fills the row. All three subtract getHeaderCount(), so a row index is the
 * position minus the header count. News holders and binding come from FiveNewsItemUtils, so these
 * rows match the other news lists. addData appends rows and clearData empties them, and each
 * redraws everything.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.views.PersonalServiceView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Personal channel rows after the recycler's header views: a service panel (service set), a news
 * row (newItem set, styled like the news lists) or a divider titled part_name. Positions given to
 * the item listener and to getItem are row indexes (headers excluded).
 */
public class PersonalNewsAdapter2 extends BaseRecyclerViewAdapter<RecyclerView.ViewHolder> {
    /**
     * Header types are MIN_VALUE plus the header index, so they cannot reach -1000 or -1001 for
     * any realistic header count.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_DIVIDER = -1000;
    private static final int TYPE_SERVICE = -1001;
    private final Context context;
    private final RecyclerViewWithHeaderFooter recyclerView;
    private final PersonalServiceView.OnServiceItemClickListener serviceClickListener;
    private final List<PersonalNewItem> items = new ArrayList<>();

    public PersonalNewsAdapter2(Context context, RecyclerViewWithHeaderFooter recyclerView, PersonalServiceView.OnServiceItemClickListener serviceClickListener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.serviceClickListener = serviceClickListener;
    }

    public int getHeaderCount() {
        // Read live from the recycler each time, so adding or removing header views shifts every
        // row position.
        return recyclerView.getHeaderViews().size();
    }

    /** The news of row position, null for service and divider rows. */
    public NewItem getItem(int position) {
        // position is a row index, not an adapter position; the caller subtracts the headers
        // first.
        return items.get(position).newItem;
    }

    /** One entry per row (null for non-news rows), so indexes match row positions. */
    public List<NewItem> getItems() {
        List<NewItem> newItems = new ArrayList<>();
        for (PersonalNewItem item : items) {
            newItems.add(item.newItem);
        }
        return newItems;
    }

    public void addData(List<PersonalNewItem> list) {
        // The rows of list are appended to the adapter's own list, duplicates included, so later
        // changes to list itself are not seen.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER + position;
        }
        PersonalNewItem item = items.get(position - getHeaderCount());
        // A row with service set is a service panel even if newItem is also set.
        if (item.service != null) {
            return TYPE_SERVICE;
        }
        return item.newItem != null ? FiveNewsItemUtils.getNewsItemStyle(item.newItem) : TYPE_DIVIDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DIVIDER) {
            View view = LayoutInflater.from(context).inflate(R.layout.personal_divider_view_item, parent, false);
            view.findViewById(R.id.vertical_line).setBackgroundColor(ActivityUtils.getThemeColor(context));
            return new RecyclerViewWithHeaderFooter.ItemViewHolder(view);
        }
        if (viewType == TYPE_SERVICE) {
            PersonalServiceView serviceView = new PersonalServiceView(context);
            serviceView.setOnItemClickListener(serviceClickListener);
            serviceView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.DIMEN_270DP)));
            return new RecyclerViewWithHeaderFooter.ItemViewHolder(serviceView);
        }
        // For a header type this gives back the header index; for a non-negative news style such
        // as 3, the subtraction wraps to a negative int, so only header types pass the range test.
        int header = viewType - TYPE_HEADER;
        if (header >= 0 && header < getHeaderCount()) {
            View view = recyclerView.getHeaderViews().get(header);
            // A View can have only one parent, so a header still attached from an earlier holder
            // is detached before the recycler adds it again; adding it while attached throws.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Empty anonymous subclass because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return FiveNewsItemUtils.getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getHeaderCount()) {
            // Header views arrive already filled; there is nothing to bind.
            return;
        }
        // Final so the click listener reports the row index captured at bind time.
        final int index = position - getHeaderCount();
        PersonalNewItem item = items.get(index);
        if (item.service != null) {
            // The panel is only filled when the nested show list exists.
            if (item.service.getServices() != null && item.service.getServices().getShowServices() != null) {
                ((PersonalServiceView) holder.itemView).setList(item.service.getServices().getShowServices());
            }
        } else if (item.newItem != null) {
            // Set on each bind because the holder may be reused for another row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, v);
                    }
                }
            });
            FiveNewsItemUtils.bindItem(recyclerView, (RecyclerViewWithHeaderFooter.ItemViewHolder) holder, item.newItem);
        } else {
            ((TextView) holder.itemView.findViewById(androidx.core.R.id.title)).setText(item.part_name);
        }
    }
}
