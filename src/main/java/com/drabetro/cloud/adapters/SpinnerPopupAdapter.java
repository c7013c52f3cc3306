/*
 * Shows each item of a BaseListAdapter in the platform one-line list layout.
 */
package com.drabetro.cloud.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rows of a SpinnerPopup: the text of each item.
 */
public class SpinnerPopupAdapter extends BaseListAdapter<Object> {

    /**
     * String.valueOf uses the item's toString and shows "null" for a null item, so any object type
     * can be listed.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(items.get(position)));
        return convertView;
    }
}
