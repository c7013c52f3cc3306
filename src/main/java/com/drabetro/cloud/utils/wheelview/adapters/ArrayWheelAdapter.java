/*
 * Supplies a wheel picker with rows built from an array: getItemsCount gives the row count,
 * getItemText turns an element into text with String.valueOf, and getItem wraps that text in a
 * centred TextView of text size 16 with 12 px top and bottom padding.
 */
package com.drabetro.cloud.utils.wheelview.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items from an array: one centred text row per element.
 */
public class ArrayWheelAdapter<T> {
    private final Context context;
    /**
     * Held as given and must be non-null, since getItemsCount and getItemText both read its
     * length.
     */
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        // An index outside 0..length-1 gives null, which getItem shows as an empty row.
        return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
    }

    /** The row view of item index, reusing convertView when it is a TextView. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setPadding(0, 12, 0, 12);
        view.setText(getItemText(index));
        return view;
    }
}
