/*
 * Backs a GridView of share targets: getView fills each act_share_cell from a User and wires a tap
 * handler. Several grids can share one ShareItemClickListener because each adapter carries the id
 * set through setGridViewId. The listener and the grid id may be set at any time, since both are
 * read only when a cell is tapped.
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
import com.drabetro.cloud.entities.User;
import com.drabetro.cloud.listener.ShareItemClickListener;

import java.util.List;

/**
 * Cells of a share panel grid (icon = the item's uid drawable, label = its name); a tap reports
 * the grid id and the position to the ShareItemClickListener.
 */
public class ShareGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<User> items;
    private ShareItemClickListener itemClickListener;
    /**
     * Zero until setGridViewId is called.
     */
    private int gridViewId;

    public ShareGridAdapter(Context context, List<User> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(ShareItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setGridViewId(int gridViewId) {
        this.gridViewId = gridViewId;
    }

    @Override
    public int getCount() {
        // items must not be null.
        return items.size();
    }

    @Override
    public User getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.act_share_cell, parent, false);
        }
        // The User's uid is passed straight to setImageResource, so it must be a drawable resource
        // id; username is the label.
        User item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.act_share_icon)).setImageResource(item.getUid());
        ((TextView) convertView.findViewById(R.id.act_share_name)).setText(item.getUsername());
        // Replaced on every call because a recycled cell may now show a different position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onShareItemSelected(gridViewId, position);
                }
            }
        });
        return convertView;
    }
}
