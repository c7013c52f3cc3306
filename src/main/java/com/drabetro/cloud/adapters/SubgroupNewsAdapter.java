/*
 * Binds NewItem titles into act_subgroup_item rows; taps go through BaseViewHolder2 to the
 * OnItemClickListener2 given at construction.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.NewItem;

/**
 * Title rows of a special sub-group after its first (big) entry.
 */
public class SubgroupNewsAdapter extends BaseRecyclerAdapter<NewItem> {
    private final OnItemClickListener2 clickListener;

    public SubgroupNewsAdapter(Context context, OnItemClickListener2 clickListener) {
        // Sets the context field inherited from BaseRecyclerAdapter, which onCreateViewHolder uses
        // to inflate.
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.act_subgroup_item, parent, false);
        // Each new holder gets the same listener.
        return new BaseViewHolder2(view, clickListener);
    }

    /**
     * Only the title is bound; items comes from BaseRecyclerAdapter.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.act_subgroup_title)).setText(items.get(position).getTitle());
    }
}
