/*
 * Lists subscribed platform accounts. Each row shows an avatar, the account name, the latest
 * content time and title, and an unread badge. getItemView reuses a row's holder stored under the
 * layout id as tag key, resets and reloads the avatar, then sets the text fields and badge from
 * the entity.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlatformSubscribeAdapter extends BaseListAdapter<PlatformDetailEntity> {

    public PlatformSubscribeAdapter(Context context, List<PlatformDetailEntity> data) {
        resetItems(context, data);
    }


    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PlatformViewHolder viewHolder;
        // The holder is looked up under the layout id key, so a recycled view without that keyed
        // tag is discarded and a new row is inflated.
        if (convertView != null && convertView.getTag(R.layout.platform_subscribe_item) != null) {
            viewHolder = (PlatformViewHolder) convertView.getTag(R.layout.platform_subscribe_item);
        } else {
            convertView = View.inflate(context, R.layout.platform_subscribe_item, null);
            viewHolder = new PlatformViewHolder(convertView);
            convertView.setTag(R.layout.platform_subscribe_item, viewHolder);
        }
        // The placeholder is set first so a reused row does not show the previous account's avatar
        // while the new one loads.
        viewHolder.imageView.setImageResource(R.drawable.loading_default_bg);
        // An isblack value of 1 shows a fixed drawable and skips loading the avatar URL.
        if(items.get(position).getIsblack() == 1){
            viewHolder.imageView.setImageResource(R.drawable.black_platform);
        }else {
            ImageLoader.getInstance().displayImage(items.get(position).getAvatar(), viewHolder.imageView, ImageOptionsUtils.getListOptions(ImageOptionsUtils.TYPE_POA_AVATAR));
        }
        viewHolder.titleView.setText(items.get(position).getAccountName());
        viewHolder.timeView.setText(items.get(position).getContentTime());
        viewHolder.abstractView.setText(items.get(position).getContentTitle());
        // Any nonzero dotnum shows the badge. Above 99 the badge reads "···" instead of the
        // number, so 100 shows "···" and 7 shows "7".
        if (items.get(position).getDotnum() == 0) {
            viewHolder.countView.setVisibility(View.GONE);
        } else {
            viewHolder.countView.setVisibility(View.VISIBLE);
        }
        if (items.get(position).getDotnum() > 99) {
            viewHolder.countView.setText("···");
        } else {
            viewHolder.countView.setText("" + items.get(position).getDotnum());
        }

        return convertView;
    }

    class PlatformViewHolder {
        ImageView imageView;
        TextView titleView, timeView, abstractView, countView;

        public PlatformViewHolder(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.platform_img);
            titleView = (TextView) itemView.findViewById(R.id.platform_news_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            abstractView = (TextView) itemView.findViewById(R.id.tv_abstract);
            countView = (TextView) itemView.findViewById(R.id.tv_news_sum);
        }
    }
}
