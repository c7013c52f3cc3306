/*
 * Drives the weather screen from the home tab header. popupLine opens the header's city popup and
 * returns one of its text lines, tapping the weather line reaches WeatherActivity, and pickCity
 * goes through ChangeCityActivity and hands the pick back with result. The first test checks that
 * a picked city updates the screen, the citycode preference and, after closing, both popup lines.
 * The second starts from an unknown stored code and checks the failure toast, the hidden layout
 * and a one-request retry, then recovers by picking a city. Each await polls for up to 10 seconds
 * because every load is asynchronous.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.views.LoadingView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Weather: from the home header's city popup (tab template), the city list the stand-in serves. */
public class WeatherActivityTest extends FromHome {
    private static TextView popupLine(HomeAppTabActivity home, int line) {
        View right = home.findViewById(R.id.header_right);
        // Checking visibility first fails early if the header does not show the popup entry.
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        // getLatestPopupWindow returns the most recently shown popup for the whole application,
        // which is why the click has to come first.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (TextView) ((ViewGroup) popup.getContentView()).getChildAt(line);
    }

    /** Picks the city at position in the city list the weather screen opened, and hands it back. */
    private static void pickCity(WeatherActivity weather, int position) throws Exception {
        weather.findViewById(R.id.title_location_city).performClick();
        ChangeCityActivity cities = open(weather);
        ListView list = cities.findViewById(R.id.act_list);
        // The list fills asynchronously and counts as ready at two rows; row 1 has to be the Hefei
        // entry that position 1 then picks.
        AppHarness.await(() -> list.getCount() == 2, 10_000);
        assertEquals("Anhui · Hefei", list.getItemAtPosition(1));
        shadowOf(list).performItemClick(position);
        result(cities, weather);
    }

    @Test
    public void weatherOfTheCityThenAnotherCityGoesBackToThePopup() throws Exception {
        HomeAppTabActivity home = home(HomeAppTabActivity.class);
        TextView weatherLine = popupLine(home, 1);
        // The popup text comes from a weather request, so an empty line means it has not loaded
        // yet.
        AppHarness.await(() -> weatherLine.getText().length() > 0, 10_000);
        assertEquals("Cloudy  14~25", weatherLine.getText().toString());
        weatherLine.performClick();
        WeatherActivity weather = open(home);
        TextView city = weather.findViewById(R.id.title_location_city);
        AppHarness.await(() -> city.getText().length() > 0, 10_000);
        assertEquals("Beijing", city.getText().toString());
        // The forecast grid holds three entries for the default city.
        assertEquals(3, ((GridView) weather.findViewById(R.id.weather_gridview)).getAdapter().getCount());

        pickCity(weather, 1);
        AppHarness.await(() -> city.getText().toString().equals("Hefei"), 10_000);
        assertEquals("18~26", ((TextView) weather.findViewById(R.id.weather_temperature_difference)).getText().toString());
        // The pick is saved under the citycode preference, so it outlives the weather screen.
        assertEquals("101220101", XmlUtils.getInstance(weather).getKeyStringValue("citycode", ""));

        weather.findViewById(R.id.tx_indicatorright).performClick();
        assertTrue(weather.isFinishing());
        result(weather, home);
        assertEquals("Hefei", popupLine(home, 0).getText().toString());
        assertEquals("Sunny  18~26", popupLine(home, 1).getText().toString());
    }

    @Test
    public void unknownStoredCityFailsRetriesAndAnotherCityRecovers() throws Exception {
        // The code is seeded before home starts, so every weather request for it fails.
        XmlUtils.getInstance(RuntimeEnvironment.getApplication()).saveKey("citycode", "CHXX000000");
        HomeAppTabActivity home = home(HomeAppTabActivity.class);
        // Baseline count of weather requests, since home may already have asked.
        int asked = server.count("weather");
        popupLine(home, 1).performClick();
        WeatherActivity weather = open(home);
        LoadingView loading = weather.findViewById(R.id.loading_view);
        // Two or more weather requests past the baseline show the screen tried again after the
        // first failure; loading has to stop before the toast is read.
        AppHarness.await(() -> server.count("weather") > asked + 1 && !loading.isLoading(), 10_000);
        assertEquals(weather.getString(R.string.dataisfail), ShadowToast.getTextOfLatestToast());
        // The latest request still carries the seeded code, so no other city was substituted.
        assertEquals("CHXX000000", server.calls("weather").get(server.count("weather") - 1).get("citycode"));
        assertEquals(View.INVISIBLE, weather.findViewById(R.id.weather_layout).getVisibility());
        int failed = server.count("weather");
        // Tapping the failed loading view retries exactly once, as the count check below requires.
        loading.performClick();
        AppHarness.await(() -> !loading.isLoading(), 10_000);
        assertEquals(failed + 1, server.count("weather"));

        pickCity(weather, 1);
        AppHarness.await(() -> weather.findViewById(R.id.weather_layout).getVisibility() == View.VISIBLE, 10_000);
        assertEquals("Hefei", ((TextView) weather.findViewById(R.id.title_location_city)).getText().toString());
        // Back through the key handler still has to end with RESULT_OK after the recovered load.
        weather.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(weather).getResultCode());
    }
}
