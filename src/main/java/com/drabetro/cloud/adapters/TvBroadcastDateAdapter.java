/*
 * Lists TvBroadcastDateEntity rows in a RecyclerView. Each holder forwards taps to the listener
 * set later through setOnItemClickListener, and each bind recolours the row from the entity's
 * selected flag and the style fixed at construction. The caller changes the selection by updating
 * isSelected on the entities and refreshing the adapter.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;

import java.util.List;

/**
 * Dates of the program guide: weekday and date per row, the selected one highlighted. Style 2
 * is the dark (black) look, any other the light one.
 */
public class TvBroadcastDateAdapter extends BaseRecyclerAdapter<TvBroadcastDateEntity> {
    private final int style;
    private OnItemClickListener itemClickListener;

    public TvBroadcastDateAdapter(Context context, List<TvBroadcastDateEntity> dates, int style) {
        this.context = context;
        // The list is stored as given, so changes the caller makes to it show after a refresh.
        this.items = dates;
        this.style = style;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.act_tv_date_item, parent, false);
        return new BaseViewHolder2(view, new OnItemClickListener2() {
            @Override
            public void onItemClick2(View v, int position) {
                // Checked at tap time, so a listener set after the holder exists still works;
                // negative positions are dropped.
                if (itemClickListener != null && position >= 0) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        TvBroadcastDateEntity date = items.get(position);
        TextView week = (TextView) holder.itemView.findViewById(R.id.act_tv_week);
        TextView day = (TextView) holder.itemView.findViewById(R.id.act_tv_date);
        week.setText(date.getWeek());
        day.setText(date.getDate());
        int normal = style == 2 ? Color.WHITE : Color.parseColor("#333333");
        // With style 2 an unselected row is white, with any other style it is #333333, and a
        // selected row is #F27937 in either style.
        int color = date.isSelected() ? Color.parseColor("#F27937") : normal;
        week.setTextColor(color);
        day.setTextColor(color);
    }
}
