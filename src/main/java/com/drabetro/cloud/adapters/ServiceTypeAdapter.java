/*
 * Adapts a list of ServiceNameEntity to a list widget using the platform single-line layout,
 * recycling convertView so that only missing rows are inflated.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.entities.ServiceNameEntity;

import java.util.List;

/**
 * Service types of the service list, one name per row.
 */
public class ServiceTypeAdapter extends BaseAdapter {
    /**
     * Kept as given, not copied; getCount tolerates null, but getItem, getItemId and getView
     * expect a list.
     */
    private final List<ServiceNameEntity> types;
    private final Context context;

    public ServiceTypeAdapter(List<ServiceNameEntity> types, Context context) {
        this.types = types;
        this.context = context;
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public ServiceNameEntity getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The entity's own id, so id-based callbacks receive the service type id rather than the
        // row index.
        return types.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no view is offered for reuse.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(types.get(position).getName());
        return convertView;
    }
}
