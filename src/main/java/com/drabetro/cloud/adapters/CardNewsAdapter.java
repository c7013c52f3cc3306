/*
 * Adds nothing to BaseNewsAdapter: it forwards the same four constructor arguments and keeps all
 * row building and item access inherited.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.widget.ListView;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * News rows of the card template's channel lists.
 */
public class CardNewsAdapter extends BaseNewsAdapter {

    public CardNewsAdapter(Context context, List<NewItem> items, int listStyle, ListView listView) {
        super(context, items, listStyle, listView);
    }
}
