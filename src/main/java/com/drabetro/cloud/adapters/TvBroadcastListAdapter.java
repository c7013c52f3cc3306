package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.ImageLoaderUtils;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;

import java.util.List;

/**
 * TV or radio channels: logo and name per row. A null list shows no rows.
 */
public class TvBroadcastListAdapter extends BaseAdapter {
    private Context context;
    private List<TvBroadcastItemEntity> list;

    public void setList(Context context, List<TvBroadcastItemEntity> list) {
        this.context = context;
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public TvBroadcastItemEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.act_tv_channel_item, parent, false);
        }
        TvBroadcastItemEntity item = list.get(position);
        ((TextView) convertView.findViewById(R.id.act_tv_name)).setText(item.getName());
        ImageLoaderUtils.displayImage(item.getThumb(), (ImageView) convertView.findViewById(R.id.act_tv_logo),
                ImageOptionsUtils.getDefaultId(15));
        return convertView;
    }
}
