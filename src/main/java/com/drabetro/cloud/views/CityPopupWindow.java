/*
 * Shows a popup with the chosen city's name above its weather line. The content is built in code
 * and filled by a weather request sent from the constructor. The request uses the citycode saved
 * in XmlUtils and passes a successful result to updateWeather, which also keeps the entity for the
 * weather tap. Each tap launches another activity for a result and closes the popup. updateCity
 * saves the new code and requests the weather again.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.activities.ChangeCityActivity;
import com.drabetro.cloud.activities.WeatherActivity;
import com.drabetro.cloud.entities.CityEntity;
import com.drabetro.cloud.entities.WeatherEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * Drop-down under the home header: the current city and its weather (loaded for the stored
 * city). Tapping the city opens the city list (result 502), tapping the weather opens the weather
 * screen (result 600); the host feeds the results back through updateCity / updateWeather.
 */
public class CityPopupWindow extends PopupWindow {
    private final TextView cityText;
    private final TextView weatherText;
    private final Activity activity;
    private WeatherEntity weather;

    public CityPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        cityText = new TextView(activity);
        cityText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cityText.setTextColor(0xFF333333);
        cityText.setPadding(0, 0, 0, pad);
        weatherText = new TextView(activity);
        weatherText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        weatherText.setTextColor(0xFF666666);
        content.addView(cityText);
        content.addView(weatherText);
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 502 lets the host activity's onActivityResult tell this result
                // apart from the weather screen's.
                CityPopupWindow.this.activity.startActivityForResult(new Intent(CityPopupWindow.this.activity, ChangeCityActivity.class), 502);
                dismiss();
            }
        });
        weatherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CityPopupWindow.this.activity, WeatherActivity.class);
                if (weather != null) {
                    // Passes the last loaded weather, if any, as the WeatherEntity extra; before a
                    // load finishes, the screen opens without it.
                    intent.putExtra("WeatherEntity", weather);
                }
                CityPopupWindow.this.activity.startActivityForResult(intent, 600);
                dismiss();
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background set, let a tap outside or the back
        // key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadWeather();
    }

    /** The weather of the stored city ("citycode"; without one the server locates it). */
    private void loadWeather() {
        CTMediaCloudRequest.getInstance().requestWeather(XmlUtils.getInstance(activity).getKeyStringValue("citycode", ""), null,
                WeatherEntity.class, new CmsSubscriber<WeatherEntity>(activity) {
                    @Override
                    public void onSuccess(WeatherEntity entity) {
                        // Only a result with a weather section updates the popup, and the city
                        // name shown comes from that section. Failures are ignored and leave the
                        // previous text.
                        if (entity != null && entity.getWeather() != null) {
                            updateWeather(entity, entity.getWeather().getCity());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /** A city chosen in the city list; its weather code is stored as "citycode". */
    public void updateCity(CityEntity.CityGroup.City city) {
        // city must be non-null. Its name appears at once, while the weather line changes only
        // when the new request succeeds.
        cityText.setText(city.getName());
        XmlUtils.getInstance(activity).saveKey("citycode", city.getWeatherid());
        loadWeather();
    }

    public void updateWeather(WeatherEntity weather, String cityName) {
        // weather must be non-null. It is kept for the next weather tap even without a weather
        // section, in which case the weather line keeps its old text.
        this.weather = weather;
        cityText.setText(cityName);
        if (weather.getWeather() != null) {
            // Shows the first weather description and the first temperature, separated by two
            // spaces.
            weatherText.setText(weather.getWeather().getWeather1() + "  " + weather.getWeather().getTemp1());
        }
    }

    public void show(TextView anchor) {
        // Places the popup below anchor, lined up with its left edge.
        showAsDropDown(anchor);
    }
}
