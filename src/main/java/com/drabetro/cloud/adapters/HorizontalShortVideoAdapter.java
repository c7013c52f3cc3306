/*
 * Items live in the inherited list, exposed under the names getData, clearData and addData. Each
 * cell is inflated with a holder that receives the click listener, and binding sets the title and
 * starts an image load for the cover.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.ImageLoaderUtils;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * Short-video strip inside a news list: portrait cover and title per cell.
 */
public class HorizontalShortVideoAdapter extends BaseRecyclerAdapter<NewItem> {
    private final OnItemClickListener2 clickListener;

    public HorizontalShortVideoAdapter(Context context, OnItemClickListener2 clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public List<NewItem> getData() {
        return getItems();
    }

    public void clearData() {
        clearItems();
    }

    public void addData(List<NewItem> list) {
        appendItems(list);
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.act_short_video_cell, parent, false);
        // Every holder gets the listener given to the constructor, so all cells report taps to the
        // same listener.
        return new BaseViewHolder2(view, clickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        NewItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.act_sv_title)).setText(item.getTitle());
        // The default image id for the sixteen-nine type is passed along with the cover URL.
        ImageLoaderUtils.displayImage(item.getThumb(), (ImageView) holder.itemView.findViewById(R.id.act_sv_thumb),
                ImageOptionsUtils.getDefaultId(ImageOptionsUtils.TYPE_SIXTEEN_NINE));
    }
}
