/*
 * Keeps header views in the order they are added, and tells the current adapter to rebind whenever
 * one is added. The view holder classes give content rows a shared type.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header views above the items. A HeaderFooterRecyclerAdapter set on it shows
 * the headers first, in the order they were added.
 */
public class RecyclerViewWithHeaderFooter extends RecyclerView {

    /** Holder of one content row. */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Holder of one content row (the same role as ItemViewHolder). */
    public static class BaseViewHolder extends ItemViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Kept in insertion order. Nothing checks for duplicates, so adding a view twice lists it
     * twice.
     */
    private final List<View> headerViews = new ArrayList<>();

    public RecyclerViewWithHeaderFooter(Context context) {
        super(context);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // Without an adapter the view is only recorded and nothing is notified.
        if (getAdapter() != null)
            getAdapter().notifyDataSetChanged();
    }

    public List<View> getHeaderViews() {
        // Returns the live list, not a copy, so callers that change it must notify the adapter
        // themselves.
        return headerViews;
    }
}
