/*
 * Handles the reply to a request that adds a video to the user's collection, mirroring the cancel
 * path. On success it sets the screen's collected flag and stores true under the same per-content
 * key. It raises the row's stored count by one, switches the row's icon and label to the collected
 * state and shows a toast.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.XmlUtils;

class CollectCallback extends CmsSubscriber {
    final TikTokShortVideoActivity activity;
    final NewItem item;
    final int position;

    CollectCallback(TikTokShortVideoActivity activity, Context context, NewItem item, int position) {
        super(context);
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onSuccess(Object result) {
        activity.isCollected = true;
        XmlUtils.getInstance(activity).saveKey(item.getContentid() + "collection", true);
        activity.adapter.getData().get(position).setIs_collected(1);
        // The count comes from the item passed in: a collection of 7 is stored as 8 in the
        // adapter's entry at this position.
        activity.adapter.getData().get(position).setCollection(item.getCollection() + 1);
        ((ImageView) activity.adapter.getViewByPosition(position, R.id.iv_collection)).setImageResource(R.drawable.tiktok_is_collection);
        ((TextView) activity.adapter.getViewByPosition(position, R.id.txt_collection_num)).setText(activity.getResources().getString(R.string.collected));
        ((TextView) activity.adapter.getViewByPosition(position, R.id.txt_collection_num)).setTextColor(activity.getResources().getColor(R.color.color_ffffff));
        activity.showToast("收藏成功");
    }

    @Override
    public void onFailure(String message) {
    }
}
