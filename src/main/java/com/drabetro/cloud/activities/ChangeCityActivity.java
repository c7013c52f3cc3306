/*
 * Loads the weather city list once the views are ready, flattens every group into one list row per
 * city, and returns the tapped city. The same onFailedClick call does the first load and each
 * retry from the failure view.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CityEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Weather city picker: the server's cities (requestWeatherCities, a CityEntity), listed as
 * "group · city"; the picked city goes back as extra "City" with RESULT_OK. A failed load offers a
 * retry.
 */
public class ChangeCityActivity extends BaseActivity implements AdapterView.OnItemClickListener, LoadingView.OnFailedClickListener {
    /**
     * Parallel to the adapter rows: row i shows cities.get(i), and the click handler relies on
     * this.
     */
    private final List<CityEntity.CityGroup.City> cities = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_empty_list_with_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.act_empty_title)).setTitle(R.string.act_change_city);
        ListView listView = (ListView) findViewById(R.id.act_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.act_list_loading);
        loadingView.setFailedClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // The first load goes through the retry method, so both share one code path.
        onFailedClick();
    }

    @Override
    public void onFailedClick() {
        loadingView.showLoading();
        CTMediaCloudRequest.getInstance().requestWeatherCities(CityEntity.class, new CmsSubscriber<CityEntity>(this) {
            @Override
            public void onSuccess(CityEntity entity) {
                // A null entity or a null list adds nothing, and the screen ends in the empty view
                // rather than the failure view.
                if (entity != null && entity.getList() != null) {
                    for (CityEntity.CityGroup group : entity.getList()) {
                        for (CityEntity.CityGroup.City city : group.getList()) {
                            // The city and its row are appended together to keep the two lists
                            // aligned. For example, group "A" with cities "x" and "y" gives the
                            // rows "A · x" and "A · y".
                            cities.add(city);
                            adapter.add(group.getName() + " · " + city.getName());
                        }
                    }
                }
                if (cities.isEmpty()) {
                    loadingView.showEmpty();
                } else {
                    loadingView.showContent();
                }
            }

            @Override
            public void onFailure(String message) {
                // Failure shows the failure view, whose click calls this method again.
                loadingView.showFailed();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes cities directly; the list has no header rows to offset it.
        setResult(RESULT_OK, new Intent().putExtra("City", cities.get(position)));
        finish();
    }

    @Override
    public void onClick(View v) {
    }
}
