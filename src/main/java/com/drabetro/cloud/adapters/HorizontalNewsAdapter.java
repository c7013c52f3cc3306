/*
 * Adds no behaviour: its three methods delegate to the inherited getItems, clearItems and
 * appendItems, and the constructor passes the context and click listener up.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * Horizontal news row (component "2"): the NewsHorizontalAdapter cells under the getData /
 * clearData / addData names HorizontalNewsHelper uses.
 */
public class HorizontalNewsAdapter extends NewsHorizontalAdapter {

    public HorizontalNewsAdapter(Context context, OnItemClickListener2 clickListener) {
        super(context, clickListener);
    }

    public List<NewItem> getData() {
        return getItems();
    }

    public void clearData() {
        clearItems();
    }

    public void addData(List<NewItem> list) {
        appendItems(list);
    }
}
