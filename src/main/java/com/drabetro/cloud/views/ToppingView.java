/*
 * Shows a vertical list of pinned news items and opens an item's detail screen when it is tapped.
 * setDataList keeps its own copy of the items. applyFirstPage later sets the first-page flag on
 * every item in that copy, picks the list background and gives the copy to the adapter again.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.TextNewsAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;

import java.util.ArrayList;
import java.util.List;

public class ToppingView extends RelativeLayout {

    RecyclerView recyclerView;
    TextNewsAdapter adapter;


    private View rootView;


    /**
     * Internal copy of the items; setDataList replaces its contents and applyFirstPage reads it.
     */
    List<NewItem> newsList = new ArrayList<>();

    public ToppingView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        invalidate();

        rootView = LayoutInflater.from(context).inflate(R.layout.topping_view_xml, this);
        recyclerView = rootView.findViewById(R.id.rv_text_news);
        adapter = new TextNewsAdapter();
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 设置一维
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The tapped item comes from the adapter's current data, so it follows whichever
                // list was last passed to setList.
                NewItem newItem = (NewItem) adapter.getData().get(position);
                ActivityUtils.startNewsDetailActivity(context,
                        intent, bundle, newItem, false);
            }
        });

    }

    /**
     * 设置置顶是否为第一页
     **/
    public void applyFirstPage(boolean isFirstPage) {
        // Only items already loaded through setDataList are marked; with an empty list only the
        // background changes.
        for (int i = 0; i < newsList.size(); i++) {
            NewItem newItem = newsList.get(i);
            newItem.setFirstPage(isFirstPage);
        }

        if (isFirstPage) {
            recyclerView.setBackgroundResource(R.drawable.top_news_bg);

        } else {
            recyclerView.setBackgroundResource(R.drawable.top_no_first_bg);
        }
        adapter.setList(newsList);
        adapter.notifyDataSetChanged();
    }

    public void setDataList(List<NewItem> newsList) {
        if (newsList == null)
            return;
        // Null input keeps the previous items. Clearing and then adding keeps the field pointing
        // at the same list object.
        this.newsList.clear();
        this.newsList.addAll(newsList);
        // The adapter gets the caller's list here, while applyFirstPage later gives it the
        // internal copy.
        adapter.setList(newsList);
        adapter.notifyDataSetChanged();
    }


}
