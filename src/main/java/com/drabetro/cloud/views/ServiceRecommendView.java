/*
 * Lays out recommended services as equal-width columns in one horizontal row, each column being an
 * icon loaded with Glide above a single-line name. setData rebuilds the whole row on every call,
 * and each column's click handler keeps its own service and the pageSource, then opens the service
 * url through ActivityUtils.startNewsDetailActivity.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cmstopcloud.librarys.utils.DensityUtil;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ServiceTjEntity;

import java.util.List;

/**
 * Header of the service list: one row of recommended services (icon above name). A tap opens the
 * service's url as a link detail page (content id "0", appid 8).
 */
public class ServiceRecommendView extends LinearLayout {

    public ServiceRecommendView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = DensityUtil.dip2px(context, 10);
        setPadding(0, padding, 0, padding);
    }

    /**
     * Replaces the row with the given services; pageSource is passed on to the opened page.
     */
    public void setData(List<ServiceTjEntity> recommends, final String pageSource) {
        // Old columns are removed first, so repeated calls replace the row instead of adding to
        // it; a null list therefore leaves the row empty.
        removeAllViews();
        if (recommends == null)
            return;
        Context context = getContext();
        // Icons are 40 dp square and cropped to fill that square.
        int iconSize = DensityUtil.dip2px(context, 40);
        for (final ServiceTjEntity service : recommends) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(icon, new LayoutParams(iconSize, iconSize));
            // Glide loads each icon without blocking, so a column can show its name before its
            // image arrives.
            Glide.with(context).load(service.getIcon()).into(icon);
            TextView name = new TextView(context);
            name.setText(service.getName());
            name.setSingleLine(true);
            name.setGravity(Gravity.CENTER);
            item.addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is built at tap time from the service captured by this loop pass,
                    // so every column opens its own url and title.
                    NewItem newItem = new NewItem("0", 8);
                    newItem.setTitle(service.getName());
                    newItem.setUrl(service.getUrl());
                    newItem.setPageSource(pageSource);
                    ActivityUtils.startNewsDetailActivity(getContext(), new Intent(), new Bundle(), newItem, false);
                }
            });
            // Width 0 with weight 1 splits the row evenly: four services each get a quarter of the
            // width.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
