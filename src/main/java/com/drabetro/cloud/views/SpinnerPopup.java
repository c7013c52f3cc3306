/*
 * A focusable popup window that lists items of type T in a ListView with a fixed 165dp height.
 * Subclasses can swap the layout, background and adapter through the three protected hooks, which
 * initPopup calls from the constructor. The adapter is filled only by setItems; the list passed to
 * the constructor is just stored.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.adapters.SpinnerPopupAdapter;

import java.util.List;

public class SpinnerPopup<T> extends PopupWindow {
    protected Context context;
    protected List<T> items;
    protected ListView listView;
    protected BaseListAdapter adapter;

    public SpinnerPopup(Context context, List<T> items) {
        super(context);
        this.context = context;
        this.items = items;
        // The hooks run here, during construction, so a subclass override must not depend on
        // fields the subclass sets in its own constructor or initializers.
        initPopup();
    }

    protected int getLayoutRes() {
        return R.layout.cms_spinner_popwindow;
    }

    protected int getBackgroundRes() {
        return R.drawable.shape_rectangle_dddddd;
    }

    protected BaseListAdapter createAdapter() {
        return new SpinnerPopupAdapter();
    }

    protected void initPopup() {
        View contentView = LayoutInflater.from(context).inflate(getLayoutRes(), null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(context.getResources().getDimensionPixelOffset(R.dimen.DIMEN_165DP));
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(getBackgroundRes()));

        // The layout returned by getLayoutRes must contain a ListView with the id listview.
        listView = (ListView) contentView.findViewById(R.id.listview);

        adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    public void setItems(List<T> items) {
        // A null list is ignored and the previously shown items stay.
        if (items == null) return;
        this.items = items;
        adapter.setList(context, items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clicks report positions in the list last passed to setItems.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        listView.setOnItemClickListener(l);
    }
}
