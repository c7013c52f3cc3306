/*
 * Gives RecyclerView.Adapter one item-tap listener; subclasses read onItemClickListener when they
 * bind rows and call it on taps.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter that reports taps on its items to one OnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Tap on the item at position (index in the adapter's data). */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * null means no listener. Only rows bound while a listener is set get it, as in
     * HeaderFooterRecyclerAdapter's binding.
     */
    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
