/*
 * Shows the current weather and a three-day forecast for a city. It reuses a WeatherEntity passed
 * in the intent, or loads one from the server. afterViewInit either shows the passed weather or
 * calls loadWeather, which uses the saved city code, the device location or a fixed default code.
 * Tapping the city opens ChangeCityActivity; a chosen city sets cityChanged and reloads, and the
 * new code is saved only after a successful load. On exit, the loaded weather and city name go
 * back to the caller unless a city change is still pending.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.WeatherGridAdapter;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CityEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.WeatherEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WeatherActivity extends BaseActivity
{
    private TextView backButton;
    private TextView cityText;
    private TextView weatherIcon;
    private TextView temperatureText;
    private TextView dateText;
    private TextView pmText;
    private TextView stateText;
    private TextView windText;
    private TextView locationIcon;
    private GridView gridView;

    /**
     * Replaced in afterViewInit before being handed to the adapter. showWeather clears and refills
     * that same instance.
     */
    private ArrayList<WeatherActivity.ForecastItem> forecastItems = new ArrayList<WeatherActivity.ForecastItem>();
    private WeatherGridAdapter adapter;

    private Context context;
    private LoadingView loadingView;
    private RelativeLayout weatherLayout;
    private ImageView bgImage;

    /**
     * Starts as the intent extra and is replaced by each successful load. It is returned to the
     * caller on exit.
     */
    private WeatherEntity weather;
    /**
     * Weather city id, from the saved "citycode" preference or a city picked in
     * ChangeCityActivity. When empty, loadWeather falls back to the location or the default code.
     */
    private String cityCode;
    /**
     * Set to "latitude:longitude" only when cityCode is empty and a location fix exists.
     */
    private String coordinates;
    /**
     * True while a request is in flight. It blocks retry and city changes, so only one load runs
     * at a time.
     */
    private boolean loading = false;
    /**
     * Set when a city is picked and cleared by a successful load. While it is set, exitWithResult
     * returns no data and the new city code is not saved.
     */
    private boolean cityChanged;

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        context = this;
        // The empty default means no city was chosen earlier; loadWeather handles that case.
        cityCode = XmlUtils.getInstance(this).getKeyStringValue("citycode","");
        // Weather the caller already loaded, if any. When present, afterViewInit skips the
        // request.
        weather = (WeatherEntity)getIntent().getSerializableExtra("WeatherEntity");
    }

    /**
     * One forecast day for the grid, built from the fields numbered 2 to 4 of the weather entity.
     */
    public class ForecastItem
    {
        private int code;
        private String weather;
        private String wind;
        private String temp;
        private String week;

        public ForecastItem(int code, String weather, String wind, String temp, String week)
        {
            this.code = code;
            this.weather = weather;
            this.wind = wind;
            this.temp = temp;
            this.week = week;
        }

        public int getCode()
        {
            return code;
        }

        public String getTemp()
        {
            return temp;
        }

        public String getWeather()
        {
            return weather;
        }

        public String getWeek()
        {
            return week;
        }

        public String getWind()
        {
            return wind;
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.aty_weather;
    }

    @Override
    protected void initView()
    {
        backButton = (TextView)findView(R.id.tx_indicatorright);
        backButton.setOnClickListener(this);
        cityText = (TextView)findView(R.id.title_location_city);
        locationIcon = (TextView)findView( R.id.title_location_icon);
        BgTool.setTextBgIcon(this,backButton,R.string.txicon_top_back_48);
        BgTool.setTextBgIcon(this,locationIcon,R.string.txicon_location);

        //loading effect
        weatherLayout = (RelativeLayout)findView(R.id.weather_layout);
        cityText.setOnClickListener(this);
        locationIcon.setOnClickListener(this);

        loadingView = (LoadingView)findView(R.id.loading_view);
        // A retry from the failed state is ignored while a load is already running.
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener()
        {
            @Override
            public void onFailedClick()
            {
                if(!loading)
                    loadWeather();
            }
        });
        temperatureText = (TextView)findView(R.id.weather_temperature_difference);
        dateText = (TextView)findView(R.id.weather_date);
        pmText = (TextView)findView(R.id.weather_pm);
        stateText = (TextView)findView(R.id.weather_state);
        windText = (TextView)findView(R.id.weather_wind);
        weatherIcon = (TextView)findView(R.id.weather_icon);
        gridView = (GridView)findView(R.id.weather_gridview);

        //load background
        bgImage = (ImageView)findView(R.id.weather_bg);
        loadBackground(this,bgImage);
    }

    /**
     * Uses the weather background URL from the cached splash config only when every level of the
     * chain is present and the URL is non-empty. Otherwise it uses the bundled left_menu_bg
     * drawable.
     */
    private void loadBackground(Context context, ImageView bgImage)
    {
        SplashStartEntity entity = AppData.getInstance().getSplashStartEntity(this);
        if(entity!=null && entity.getDisplay()!=null && entity.getDisplay().getStyle()!=null && entity.getDisplay().getStyle().getWeather()!=null
                && !StringUtils.isEmpty(entity.getDisplay().getStyle().getWeather().getBgimage()))
        {
            ImageLoader.getInstance().displayImage(entity.getDisplay().getStyle().getWeather().getBgimage(), bgImage);
        }
        else
        {
            bgImage.setImageResource(R.drawable.left_menu_bg);
        }
    }

    @Override
    protected void afterViewInit()
    {
        forecastItems = new ArrayList<WeatherActivity.ForecastItem>();
        adapter = new WeatherGridAdapter();
        adapter.setData(this,forecastItems);
        gridView.setAdapter(adapter);
        if(weather==null)
        {
            loadWeather();
        }
        else
        {
            showWeather();
        }
    }

    private void loadWeather()
    {
        loading = true;
        weatherLayout.setVisibility(View.INVISIBLE);
        loadingView.startLoading();
        // With no chosen city, a location fix sends coordinates along with the empty city code,
        // and no fix falls back to the fixed default code.
        if (StringUtils.isEmpty(cityCode))   ////previously did not choose
        {
            if (LocationUtils.getInstance().getLocation() == null)
            {
                cityCode = "CHBJ000000";
            } else
            {
                coordinates = LocationUtils.getInstance().getLocation().getLatitude()+":"+ LocationUtils.getInstance().getLocation().getLongitude();
            }
        }
        CTMediaCloudRequest.getInstance().requestWeather(cityCode,coordinates, WeatherEntity.class, new CmsSubscriber<WeatherEntity>(context)
        {
            @Override
            public void onSuccess(WeatherEntity weatherEntity)
            {
                loading = false;
                // The city code is saved only after the new city returns data, so a failed change
                // keeps the old saved city.
                if (weatherEntity != null) //refresh weather
                {
                    weather = weatherEntity;
                    if(cityChanged)
                    {
                        cityChanged = false;
                        XmlUtils.getInstance(context).saveKey("citycode",cityCode);
                    }
                    showWeather();
                }
            }

            @Override
            public void onFailure(String error)
            {
                // Shows the LoadingView failed state, whose click retries through loadWeather.
                loading = false;
                ToastUtils.show(WeatherActivity.this,getString(com.drabetro.ahwang.R.string.dataisfail));
                weatherLayout.setVisibility(View.INVISIBLE);
                loadingView.showFailed();
            }
        });
    }

    /**
     * Fills the current-day views from the fields numbered 1 and the grid from fields 2, 3 and 4.
     * With no Weather block it shows the empty state. weather must be non-null when this is
     * called.
     */
    private void showWeather()
    {
        WeatherEntity.Weather curWeather = weather.getWeather();
        if(curWeather!=null)
        {
            cityText.setText(curWeather.getCity());
            weatherLayout.setVisibility(View.VISIBLE);
            loadingView.stopLoading();
            dateText.setText(curWeather.getDate()+" "+ curWeather.getWeek1()+" "+ curWeather.getDate_nl());
            temperatureText.setText(curWeather.getTemp1());
            stateText.setText(curWeather.getWeather1());
            windText.setText(curWeather.getWind1());
            pmText.setText("PM2.5  "+ curWeather.getPm25());
            BgTool.setWeatherIcon(this,weatherIcon,R.color.color_ffffff, curWeather.getCode1());
            forecastItems.clear();
            forecastItems.add(new WeatherActivity.ForecastItem(curWeather.getCode2(),curWeather.getWeather2(),curWeather.getWind2(),curWeather.getTemp2(),curWeather.getWeek2()));
            forecastItems.add(new WeatherActivity.ForecastItem(curWeather.getCode3(),curWeather.getWeather3(),curWeather.getWind3(),curWeather.getTemp3(),curWeather.getWeek3()));
            forecastItems.add(new WeatherActivity.ForecastItem(curWeather.getCode4(),curWeather.getWeather4(),curWeather.getWind4(),curWeather.getTemp4(),curWeather.getWeek4()));
            // Passed again after refilling so the adapter takes the new rows.
            adapter.setData(this,forecastItems);
        }
        else
        {
            weatherLayout.setVisibility(View.INVISIBLE);
            loadingView.showEmpty();
        }


    }



    @Override
    public void onClick(View view)
    {
        int vid = view.getId();
        switch (vid)
        {
            // The top back button leaves the same way as the hardware back key, through
            // exitWithResult.
            case R.id.tx_indicatorright:
                exitWithResult(1);
                break;
            case R.id.title_location_city:
            case R.id.title_location_icon:
                // City picking is blocked during a load. The picked city comes back through
                // onActivityResult with request code 502.
                if(!loading)
                {
                    Intent intent = new Intent(this, ChangeCityActivity.class);
                    startActivityForResult(intent, 502);
                    AnimationUtil.setActivityAnimation(WeatherActivity.this, 0);
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key goes through exitWithResult so the result is set before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exitWithResult(1);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * result is passed to finishActi. The intent result is set only when weather exists and no
     * city change is pending; otherwise the caller receives no data.
     */
    public void exitWithResult(int result)
    {
        if(weather!=null && !cityChanged) //return the loaded weather to the caller
        {
            Intent intent = new Intent();
            intent.putExtra("cityName",cityText.getText().toString());
            intent.putExtra("WeatherEntity",weather);
            setResult(RESULT_OK,intent);
        }
        finishActi(WeatherActivity.this, result);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 502: //change city
                    // Only a non-null City in a RESULT_OK reply triggers a reload; its weather id
                    // becomes the new cityCode.
                    CityEntity.CityGroup.City city = (CityEntity.CityGroup.City)data.getSerializableExtra("City");
                    if(city!=null)
                    {
                        cityChanged = true;
                        cityCode = city.getWeatherid();
                        loadWeather();
                    }
                    break;
            }
        }
    }
}
