/*
 * Extends NewsListAdapter2 with a hook, so the topic page can rebuild its sub-group positions each
 * time setData replaces the rows.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

/**
 * Rows of a special topic: its news, with the sub-group titles (items without a content id) among
 * them. After new data the listener recomputes the sub-group positions.
 */
public class SpecialNewsAdapter extends NewsListAdapter2 {
    /**
     * Optional; when it is null, no position update runs.
     */
    private AdapterListener adapterListener;

    public interface AdapterListener {
        void updateItemPositions();
    }

    public SpecialNewsAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context, recyclerView);
    }

    public void setAdapterListener(AdapterListener listener) {
        this.adapterListener = listener;
    }

    /** The topic entity and style are taken as the page gives them; rows are styled per item. */
    public void setData(List<NewItem> list, Object specialEntity, Object specialStyle) {
        // Items are set before the listener runs, so updateItemPositions sees the new rows.
        setItems(list);
        if (adapterListener != null) {
            adapterListener.updateItemPositions();
        }
    }

    /** A sub-group title row: an item without a content id. */
    public boolean isTrackedItem(NewItem item) {
        // TextUtils.isEmpty also returns true for a null content id.
        return TextUtils.isEmpty(item.getContentid());
    }

    public int getHeaderViewCount() {
        // Header count from NewsListAdapter2, needed to turn a row index into an adapter position.
        return getHeaderCount();
    }
}
