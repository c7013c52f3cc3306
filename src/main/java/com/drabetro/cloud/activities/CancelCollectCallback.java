/*
 * Handles the reply to a request that removes a video from the user's collection, for the row at a
 * given position of the short-video screen. On success it clears the screen's collected flag and
 * stores false under a per-content key. It also lowers the row's stored count by one and resets
 * that row's collect icon and label.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.XmlUtils;

class CancelCollectCallback extends CmsSubscriber {
    final TikTokShortVideoActivity activity;
    final NewItem item;
    final int position;

    CancelCollectCallback(TikTokShortVideoActivity activity, Context context, NewItem item, int position) {
        super(context);
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onSuccess(Object result) {
        activity.isCollected = false;
        // The key is the content id with "collection" appended, so content id 42 is stored as
        // "42collection".
        XmlUtils.getInstance(activity).saveKey(item.getContentid() + "collection", false);
        activity.adapter.getData().get(position).setIs_collected(0);
        activity.adapter.getData().get(position).setCollection(item.getCollection() - 1);
        ((ImageView) activity.adapter.getViewByPosition(position, R.id.iv_collection)).setImageResource(R.drawable.tiktok_colliction);
        ((TextView) activity.adapter.getViewByPosition(position, R.id.txt_collection_num)).setText(activity.getResources().getString(R.string.collect));
        ((TextView) activity.adapter.getViewByPosition(position, R.id.txt_collection_num)).setTextColor(activity.getResources().getColor(R.color.color_ffffff));
    }

    @Override
    public void onFailure(String message) {
    }
}
