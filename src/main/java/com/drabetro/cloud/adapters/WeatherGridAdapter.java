/*
 * Shows WeatherActivity.ForecastItem values in act_weather_cell cells. setData hands the context
 * and list to BaseListAdapter.resetItems, and getItemView reads them back through the inherited
 * context and getItem.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.WeatherActivity;
import com.cmstopcloud.librarys.utils.BgTool;

import java.util.List;

/**
 * Forecast cells of the weather screen: weekday, icon, condition, temperature and wind.
 */
public class WeatherGridAdapter extends BaseListAdapter<WeatherActivity.ForecastItem> {

    public void setData(Context context, List<WeatherActivity.ForecastItem> items) {
        // The context is supplied here together with the list rather than through a constructor.
        resetItems(context, items);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reused cells skip inflation.
            convertView = LayoutInflater.from(context).inflate(R.layout.act_weather_cell, parent, false);
        }
        WeatherActivity.ForecastItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.act_weather_week)).setText(item.getWeek());
        // BgTool draws the icon into a TextView from the forecast code, using the color_ffffff
        // resource.
        BgTool.setWeatherIcon(context, (TextView) convertView.findViewById(R.id.act_weather_icon), R.color.color_ffffff, item.getCode());
        ((TextView) convertView.findViewById(R.id.act_weather_state)).setText(item.getWeather());
        ((TextView) convertView.findViewById(R.id.act_weather_temp)).setText(item.getTemp());
        ((TextView) convertView.findViewById(R.id.act_weather_wind)).setText(item.getWind());
        return convertView;
    }
}
