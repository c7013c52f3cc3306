/*
 * Narrows BaseRecyclerAdapter for the refresh widgets' adapters and gives its click listener type
 * a name under this class.
 */
package com.cmstopcloud.librarys.views.refresh;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list adapters of the refresh widgets. Its OnItemClickListener is the same
 * callback as BaseRecyclerAdapter's, under this adapter's name.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<VH> {

    /**
     * As a subinterface, every implementation can be passed to setOnItemClickListener.
     */
    public interface OnItemClickListener extends BaseRecyclerAdapter.OnItemClickListener {
    }
}
