/*
 * The list starts empty and is filled by subclasses. getView inflates a cell only when no recycled
 * view is given, then sets the icon and label from the item at that position. getItemId is the
 * position.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.ShareModuleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of share options: one cell per ShareModuleEntity in {@link #list}, with its icon and
 * label. Subclasses fill the list.
 */
public class BaseListAdapter2 extends BaseAdapter {
    protected Context context;
    /**
     * getCount and getView read this list directly, so changes to it appear only after
     * notifyDataSetChanged.
     */
    protected List<ShareModuleEntity> list = new ArrayList<>();

    public BaseListAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ShareModuleEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled views are reused as they are, so every field a cell shows must be set again
            // below.
            convertView = LayoutInflater.from(context).inflate(R.layout.act_share_cell, parent, false);
        }
        ShareModuleEntity item = list.get(position);
        ((ImageView) convertView.findViewById(R.id.act_share_icon)).setImageResource(item.drawableId);
        ((TextView) convertView.findViewById(R.id.act_share_name)).setText(item.textId);
        return convertView;
    }
}
