/*
 * Fills act_tv_channel_item rows from TvBroadcastItemEntity, showing the name as text and loading
 * the thumb through ImageLoaderUtils with the 16:9 default image.
 */
package com.drabetro.cloud.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.ImageLoaderUtils;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;

/**
 * TV or radio channels: logo and name per row. A null list shows no rows.
 */
public class TvBroadcastListAdapter extends BaseListAdapter<TvBroadcastItemEntity> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when the list offers no view to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.act_tv_channel_item, parent, false);
        }
        // getItem comes from BaseListAdapter.
        TvBroadcastItemEntity item = getItem(position);
        ((TextView) convertView.findViewById(R.id.act_tv_name)).setText(item.getName());
        // The default image id for 16:9 is passed as the loader option for the logo.
        ImageLoaderUtils.displayImage(item.getThumb(), (ImageView) convertView.findViewById(R.id.act_tv_logo),
                ImageOptionsUtils.getDefaultId(ImageOptionsUtils.TYPE_SIXTEEN_NINE));
        return convertView;
    }
}
