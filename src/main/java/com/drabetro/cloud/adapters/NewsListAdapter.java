/*
 * Adapts news items to a ListView and hands each row's view to NewsItemUtils.getNewsItemView along
 * with the layout type and the list view. Every path that brings in items (the constructors,
 * setItems, appendItems and resetItems) first runs the list through AppUtil.setReadedProperty with
 * the context, before the base class stores it.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabetro.cloud.base.NewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.utils.AppUtil;

import java.util.List;

/**
 * 新闻列表
 */
public class NewsListAdapter extends BaseListAdapter<NewItem> {
    protected final ListView listView;

    /**
     * Stays Integer.MAX_VALUE when the constructor without a layout type is used, and is passed to
     * NewsItemUtils as it is.
     */
    protected int layoutType = Integer.MAX_VALUE;

    @Override
    public void setItems(List<NewItem> items) {
        items = AppUtil.setReadedProperty(context, items);
        super.setItems(items);
    }

    @Override
    public void appendItems(List<NewItem> items) {
        items = AppUtil.setReadedProperty(context, items);
        super.appendItems(items);
    }

    /**
     * layoutType is set before resetItems, so it is already in place when the base class takes the
     * items. resetItems uses the context argument, not the field.
     */
    public NewsListAdapter(Context context, List<NewItem> items, int layoutType, ListView listView) {
        this.layoutType = layoutType;
        resetItems(context, items);
        this.listView = listView;
    }

    @Override
    protected boolean shouldShowReadState() {
        return true;
    }

    public NewsListAdapter(Context context, List<NewItem> items, ListView listView) {
        resetItems(context, items);
        this.listView = listView;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        return newsItemView(position, convertView, parent);
    }

    @Override
    public void resetItems(Context context, List<NewItem> items) {
        items = AppUtil.setReadedProperty(context, items);
        super.resetItems(context, items);
    }

    protected View newsItemView(final int position, View convertView, ViewGroup parent) {
        NewItem item = items.get(position);
        return NewsItemUtils.getNewsItemView(context, item, position, layoutType, convertView, parent, listView);
    }


}
