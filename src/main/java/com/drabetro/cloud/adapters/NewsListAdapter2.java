/*
 * Feeds news items into a header/footer recycler list where each item can have its own layout.
 * FiveNewsItemUtils picks the style code, builds the holder for it and binds the item. Every
 * incoming list is first run through AppUtil.setReadedProperty.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.views.refresh.HeaderFooterRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

public class NewsListAdapter2 extends HeaderFooterRecyclerAdapter<NewItem> {
    /**
     * Kept only to be handed to FiveNewsItemUtils.bindItem on every bind.
     */
    RecyclerViewWithHeaderFooter recyclerView;
    public NewsListAdapter2(Context context, RecyclerViewWithHeaderFooter rfv) {
        super(context);
        recyclerView = rfv;
    }

    @Override
    protected boolean isMultiType() {
        return true;
    }

    @Override
    public int getContentItemViewType(int position) {
        // The style code returned here comes back as viewType in createItemViewHolder, so both
        // sides must use the same FiveNewsItemUtils mapping.
        return FiveNewsItemUtils.getNewsItemStyle(items.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return FiveNewsItemUtils.getViewHolder(parent, viewType);
    }

    @Override
    public void bindItemViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
        FiveNewsItemUtils.bindItem(recyclerView, holder, items.get(position));
    }

    @Override
    public void setItems(List<NewItem> list) {
        super.setItems(AppUtil.setReadedProperty(context, list));
    }

    @Override
    public void appendItems(List<NewItem> list) {
        super.appendItems(AppUtil.setReadedProperty(context, list));
    }
}
