/*
 * getView hands every row to the subclass. The item list is the single shared state: resetItems
 * replaces it with the caller's list, while setItems, appendItems and clearItems change it in
 * place and then refresh. Rows are built with the context passed to resetItems or setList.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items; subclasses build each row in getItemView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Starts as an empty list, so the count is zero and no row is built before data arrives.
     */
    protected List<T> items = new ArrayList<>();

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /** Whether rows mark items already read; off here. */
    protected boolean shouldShowReadState() {
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /** Shows the caller's list itself (a null list shows none), so the caller's later changes show on notifyDataSetChanged. */
    public void resetItems(Context context, List<T> list) {
        this.context = context;
        items = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void setList(Context context, List<T> list) {
        resetItems(context, list);
    }

    public void setItems(List<T> list) {
        // After resetItems, items is the caller's list, so clearing and refilling here changes
        // that list too.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<T> getItems() {
        return items;
    }
}
