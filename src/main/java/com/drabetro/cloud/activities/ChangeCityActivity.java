package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CityEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Weather city picker: the cities of the bundled list (asset weather_city.json, a CityEntity in
 * JSON), grouped as "group · city"; the picked city goes back as extra "City" with RESULT_OK.
 */
public class ChangeCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final List<CityEntity.CityGroup.City> cities = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_empty_list_with_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try (InputStream in = getAssets().open("weather_city.json")) {
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            CityEntity entity = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), CityEntity.class);
            for (CityEntity.CityGroup group : entity.getList()) {
                for (CityEntity.CityGroup.City city : group.getList()) {
                    cities.add(city);
                    names.add(group.getName() + " · " + city.getName());
                }
            }
        } catch (IOException e) {
            // no bundled list: the empty view is shown
        }
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.act_empty_title)).setTitle(R.string.act_change_city);
        ListView listView = (ListView) findViewById(R.id.act_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        LoadingView loadingView = (LoadingView) findViewById(R.id.act_list_loading);
        if (cities.isEmpty()) {
            loadingView.showEmpty();
        } else {
            loadingView.showContent();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("City", cities.get(position)));
        finish();
    }

    @Override
    public void onClick(View v) {
    }
}
