/*
 * Binds one NewItem into a list row that is reused or newly inflated. The title turns grey once
 * the item is read. The info line joins source and time. The thumbnail is shown only when the item
 * has a thumbnail url.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.NewItem;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Rows of the ListView news lists (search results, personal lists): title (grey once read),
 * "source  time" and the thumbnail on the right when the item has one.
 */
public class NewsItemUtils {

    public static View getNewsItemView(Context context, NewItem item, int position, int layoutType, View convertView,
                                       ViewGroup parent, ListView listView) {
        // A recycled view is reused only if it is this row layout. A different row type from the
        // same adapter is replaced with a fresh inflate.
        if (convertView == null || convertView.getId() != R.id.util2_news_row)
            convertView = LayoutInflater.from(context).inflate(R.layout.util2_news_list_item, parent, false);
        TextView title = (TextView) convertView.findViewById(R.id.util2_news_title);
        TextView info = (TextView) convertView.findViewById(R.id.util2_news_info);
        ImageView thumb = (ImageView) convertView.findViewById(R.id.util2_news_thumb);
        title.setText(item.getTitle());
        // isReaded equal to 1 gives grey text (0xff999999); any other value gives the dark colour
        // (0xff333333).
        title.setTextColor(item.getIsReaded() == 1 ? 0xff999999 : 0xff333333);
        String source = item.getSource() == null ? "" : item.getSource();
        String published = item.getPublished() == null ? "" : item.getPublished();
        // With source "Daily" and published "10:00", the line reads "Daily  10:00". With no source
        // it is just "10:00".
        info.setText(TextUtils.isEmpty(source) ? published : source + "  " + published);
        if (TextUtils.isEmpty(item.getThumb())) {
            // GONE lets the title and info use the full row width when there is no thumbnail.
            thumb.setVisibility(View.GONE);
        } else {
            thumb.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getThumb(), thumb, ImageOptionsUtils.getListOptions(3));
        }
        return convertView;
    }
}
