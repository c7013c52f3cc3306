/*
 * Maps adapter positions first onto the header views of the RecyclerViewWithHeaderFooter it is
 * attached to, then onto items. Each header row gets its own view type derived from TYPE_HEADER,
 * so onCreateViewHolder can tell headers from item types and hand back the header view itself.
 * Item rows go to createItemViewHolder and bindItemViewHolder with positions shifted down by the
 * header count. Every list mutator notifies the whole data set.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for RecyclerViewWithHeaderFooter: adapter positions start with the recycler's header
 * views, followed by one row per item. Subclasses create and bind the item rows; positions passed
 * to them and to the OnItemClickListener are item indexes (header views excluded).
 */
public abstract class HeaderFooterRecyclerAdapter<T> extends BaseRecyclerViewAdapter<RecyclerView.ViewHolder> {

    /**
     * The header at position p gets type MIN_VALUE + p; two headers use MIN_VALUE and MIN_VALUE +
     * 1, leaving item types such as 0 free.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    protected Context context;
    protected List<T> items = new ArrayList<>();
    /**
     * Empty until the adapter is attached, then the recycler's header list; before that,
     * getItemCount counts items only.
     */
    private List<View> headerViews = Collections.emptyList();

    public HeaderFooterRecyclerAdapter(Context context) {
        this.context = context;
    }

    /** True when rows use getContentItemViewType; otherwise all rows share one type. */
    protected boolean isMultiType() {
        return false;
    }

    public int getContentItemViewType(int position) {
        return 0;
    }

    public abstract RecyclerViewWithHeaderFooter.ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Any other RecyclerView leaves the adapter without headers.
        if (recyclerView instanceof RecyclerViewWithHeaderFooter)
            headerViews = ((RecyclerViewWithHeaderFooter) recyclerView).getHeaderViews();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount())
            return TYPE_HEADER + position;
        // Item types are asked for by item index; with 2 headers, position 5 asks about item 3.
        return isMultiType() ? getContentItemViewType(position - getHeaderCount()) : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For an item type the subtraction wraps: 0 - MIN_VALUE overflows to MIN_VALUE, which is
        // negative, so it fails the header test and goes to createItemViewHolder. The header type
        // MIN_VALUE + 1 gives 1.
        int header = viewType - TYPE_HEADER;
        if (header >= 0 && header < getHeaderCount()) {
            View view = headerViews.get(header);
            // A View can have only one parent, and adding one that still has a parent throws
            // IllegalStateException, so it is detached first.
            if (view.getParent() instanceof ViewGroup)
                ((ViewGroup) view.getParent()).removeView(view);
            // a header spans the list's width
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows are finished in onCreateViewHolder, so there is nothing to bind.
        if (position < getHeaderCount())
            return;
        // The click handler captures the index from bind time; notifyDataSetChanged rebinds the
        // rows, which keeps it current.
        final int index = position - getHeaderCount();
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(index, v);
                }
            });
        }
        // Bound after the row click is set, so a row that handles its own clicks keeps them.
        bindItemViewHolder((RecyclerViewWithHeaderFooter.ItemViewHolder) holder, index);
    }

    /** Replaces the items (null empties the list). */
    public void setItems(List<T> list) {
        // Copies before clearing, so passing this adapter's own list, as returned by getList, does
        // not leave it empty.
        List<T> newItems = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void appendItems(List<T> list) {
        // A null list changes nothing and sends no notification.
        if (list == null)
            return;
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void replaceList(List<T> list) {
        setItems(list);
    }

    public void appendList(List<T> list) {
        appendItems(list);
    }

    /**
     * replaceList, appendList and addData only forward to setItems and appendItems.
     */
    public void addData(List<T> list) {
        appendItems(list);
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // position is an item index, not an adapter position; an index out of range throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    public List<T> getList() {
        // Returns the live list, so a caller that changes it must call notifyDataSetChanged.
        return items;
    }

    public List<T> getDataList() {
        return items;
    }

    public int getDataSize() {
        return items.size();
    }
}
