/*
 * Passes its arguments straight to NewsListAdapter and only narrows getItem to return a NewItem
 * from the inherited items list.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.widget.ListView;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * News rows of a channel list (ListView), built by NewsItemUtils in the given list style.
 */
public class BaseNewsAdapter extends NewsListAdapter {

    public BaseNewsAdapter(Context context, List<NewItem> items, int listStyle, ListView listView) {
        super(context, items, listStyle, listView);
    }

    @Override
    public NewItem getItem(int position) {
        return items.get(position);
    }
}
