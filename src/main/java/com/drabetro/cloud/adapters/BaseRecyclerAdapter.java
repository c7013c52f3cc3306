/*
 * Holds a shared item list for RecyclerView adapters, plus a view holder that turns a tap anywhere
 * on its row into a callback carrying the row's adapter position. Subclasses read items and
 * context when binding. appendItems, clearItems and setItems change the list and then call
 * notifyDataSetChanged, so the whole list is redrawn.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder2> {

    protected Context context;
    protected List<T> items = new LinkedList<>();

    public void appendItems(List<T> ts) {
        if (ts == null) {
            return;
        }
        items.addAll(ts);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list show
     * up here. A null list still updates context, but it keeps the old items and skips the
     * refresh.
     */
    public void setItems(Context context, List<T> items) {
        this.context = context;
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public interface OnItemClickListener2 {
        void onItemClick2(View v, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public static class BaseViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final OnItemClickListener2 listener;

        public BaseViewHolder2(View itemView, OnItemClickListener2 listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is tapped
                // while the adapter's data is changing, and that value is passed on unchanged.
                listener.onItemClick2(v, getAdapterPosition());
            }
        }
    }
}
