/*
 * Collects the service names from the "entity" extra once in initData and lists them in initView
 * with the platform's one-line item layout. afterViewInit then shows either the empty state or the
 * list, depending on whether any name was found. Rows have no click handling.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.cloud.entities.PersonalServiceEntity;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * "More" services of the personal centre (extra "entity"): the names of all its services.
 */
public class PersonalMoreActivity extends BaseActivity {
    /**
     * Filled once in initData, before initView hands it to the adapter, and not changed
     * afterwards.
     */
    private final List<String> names = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_empty_list_with_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        PersonalEntity entity = (PersonalEntity) getIntent().getSerializableExtra("entity");
        // If the entity, its menu or its service entry is missing, names stays empty, and
        // afterViewInit shows that as the empty state.
        if (entity == null || entity.getMenu() == null || entity.getMenu().getService() == null) {
            return;
        }
        PersonalServiceEntity.Services services = entity.getMenu().getService().getServices();
        // The Services wrapper and its list may each be absent, so both are checked.
        if (services != null && services.getService() != null) {
            for (PersonalServiceItemEntity item : services.getService()) {
                names.add(item.getName());
            }
        }
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.act_empty_title)).setTitle(R.string.act_more);
        ((ListView) findViewById(R.id.act_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void afterViewInit() {
        LoadingView loadingView = (LoadingView) findViewById(R.id.act_list_loading);
        // The decision is made after the views exist, since the loading view is looked up here.
        if (names.isEmpty()) {
            loadingView.showEmpty();
        } else {
            loadingView.showContent();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
