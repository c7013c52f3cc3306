/*
 * Shows a bottom-anchored dialog with three linked wheels for choosing a province, a city and a
 * county from the bundled city.json asset. The constructor parses the asset once into a province
 * array and two name-keyed maps, province to cities and city to counties, and every wheel refresh
 * reads from these. Turning a wheel fires onChanged, which stores the new index, zeroes the
 * indexes below it and rebuilds the lower wheels through updateCityWheel and updateCountyWheel,
 * keeping the selected name fields in step. show can preselect names, and the confirm button hands
 * the current names and indexes to the registered listener.
 */
package com.drabetro.cloud.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.utils.wheelview.OnWheelChangedListener;
import com.drabetro.cloud.utils.wheelview.WheelView;
import com.drabetro.cloud.utils.wheelview.adapters.ArrayWheelAdapter;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import base.app.common.utils.AssetUtils;

public class AddressPicker implements OnWheelChangedListener {

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView countyWheel;

    private Context context;

    private AddressPickerListener callback;

    private Dialog dialog;

    //城市数据
    private String selectedProvince;
    private String selectedCity;
    private String selectedCounty;

    /**
     * Positions in the current wheel arrays; onChanged and resolveIndex write them, and the
     * confirm button reports them.
     */
    private int selectedProvinceIndex;
    private int selectedCityIndex;
    private int selectedCountyIndex;


    /**
     * Parsed asset tree, held only while loadCityData runs and set back to null at its end.
     */
    private JSONObject cityData;
    /**
     * Province names in asset order; the province wheel shows this array, so its positions are
     * province indexes.
     */
    private String[] provinces;
    /**
     * Keyed by name, not by index, so a city name that appears under two provinces keeps only the
     * county list stored last.
     */
    private Map<String, String[]> cityMap = new HashMap<>();
    private Map<String, String[]> countyMap = new HashMap<>();

    public AddressPicker(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_alertdialog_areapicker, null);

        // Bottom gravity and zero decor padding make the content sit against the bottom edge of
        // the screen.
        dialog = new Dialog(context, R.style.AreaPickerDialogStyle);
        Window window = dialog.getWindow();
        window.getAttributes().gravity = Gravity.BOTTOM;
        window.getDecorView().setPadding(0, 0, 0, 0);

        provinceWheel = (WheelView) contentView.findViewById(R.id.province);
        cityWheel = (WheelView) contentView.findViewById(R.id.city);
        countyWheel = (WheelView) contentView.findViewById(R.id.county);

        // Must run before the province adapter is built, since it fills provinces.
        loadCityData();

        ArrayWheelAdapter<String> provinceAdapter = new ArrayWheelAdapter<>(context, provinces);
        provinceWheel.setViewAdapter(provinceAdapter);
        // One listener serves all three wheels; onChanged tells them apart by object identity.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        countyWheel.addChangingListener(this);

        provinceWheel.setVisibleItems(5);//设置滑轮显示5行
        cityWheel.setVisibleItems(5);
        countyWheel.setVisibleItems(5);

        dialog.setContentView(contentView);

        contentView.findViewById(R.id.alertdialog_addresspicker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // The confirm handler does not dismiss the dialog; the listener receives the dialog and
        // can close it itself, and names are reported before indexes.
        contentView.findViewById(R.id.alertdialog_addresspicker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onNamesSelected(dialog, selectedProvince, selectedCity, selectedCounty);
                    callback.onIndexesSelected(dialog, selectedProvinceIndex, selectedCityIndex, selectedCountyIndex);
                }
            }
        });

        // Fills the city and county wheels for the province wheel's starting item, which sets the
        // selected name fields before any wheel is moved.
        updateCityWheel();
    }

    /**
     * Returns the position of value in list, or -1 when the list is null, the value is empty or no
     * entry equals it; on a match it also writes the index field for level 1, 2 or 3, and any
     * other level only returns. Example: level 2, list {"X", "Y"}, value "Y" sets
     * selectedCityIndex to 1 and returns 1.
     */
    private int resolveIndex(int level, String[] list, String value) {
        if (list == null) {
            return -1;
        }
        if (StringUtils.isEmpty(value)) {
            return -1;
        }
        for (int i = 0; i < list.length; i++) {
            String name = list[i];
            if (value.equals(name)) {
                switch (level) {
                    case 1:
                        selectedProvinceIndex = i;
                        break;
                    case 2:
                        selectedCityIndex = i;
                        break;
                    case 3:
                        selectedCountyIndex = i;
                        break;
                }
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province or city change makes the lower levels stale, so their indexes fall back to 0
        // before the dependent wheels are rebuilt; a county change only records its index and
        // name.
        if (wheel == provinceWheel) {
            selectedProvinceIndex = newValue;
            selectedCityIndex = 0;
            selectedCountyIndex = 0;
            updateCityWheel();
        } else if (wheel == cityWheel) {
            selectedCityIndex = newValue;
            selectedCountyIndex = 0;
            updateCountyWheel();
        } else if (wheel == countyWheel) {
            selectedCountyIndex = newValue;
            // The county name is looked up through selectedCity, which updateCountyWheel set when
            // the city wheel last changed.
            selectedCounty = countyMap.get(selectedCity)[newValue];
        }
    }

    /**
     * Expects an object whose citylist array holds provinces, each with a name and a city array,
     * each city with a name and an area array of county name strings. Read or parse failures are
     * printed and leave provinces null.
     */
    private void loadCityData() {
        if (cityData == null) {
            try {
                String jsonStr = AssetUtils.readAssetText(context, "city.json", "utf-8");
                cityData = FastJsonTools.createJsonBean(jsonStr, JSONObject.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cityData == null) {
            return;
        }

        try {
            JSONArray provinceList = cityData.getJSONArray("citylist");
            if (provinceList == null) {
                return;
            }
            // A province without a usable city array still gets its name here but no cityMap
            // entry; a city without an area array likewise gets no countyMap entry.
            provinces = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                JSONObject itemObj = provinceList.getJSONObject(i);
                String provinceName = itemObj.getString("name");
                provinces[i] = provinceName;

                JSONArray cityList = null;
                try {
                    cityList = itemObj.getJSONArray("city");
                } catch (Exception e) {
                    continue;
                }
                if (cityList == null) {
                    continue;
                }
                String[] citys = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    JSONObject cityItemObj = cityList.getJSONObject(j);
                    String cityName = cityItemObj.getString("name");
                    citys[j] = cityName;

                    JSONArray areaList = null;
                    try {
                        areaList = cityItemObj.getJSONArray("area");
                    } catch (Exception e) {
                        continue;
                    }
                    if (areaList == null) {
                        continue;
                    }
                    String[] areas = new String[areaList.size()];
                    for (int k = 0; k < areaList.size(); k++) {
                        String areaName = areaList.getString(k);
                        areas[k] = areaName;
                    }
                    countyMap.put(cityName, areas);
                }
                cityMap.put(provinceName, citys);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The arrays and maps now hold all that is needed; because the field is null again, a
        // later call would read the asset afresh.
        cityData = null;
    }

    // 省份改变，获取城市列表
    private void updateCityWheel() {
        // A province with no cities shows a single empty entry so the city wheel always has one
        // row.
        int index = provinceWheel.getCurrentItem();
        selectedProvince = provinces[index];
        String[] citys = cityMap.get(selectedProvince);
        if (citys == null) {
            citys = new String[]{""};
        }
        ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<>(context, citys);
        cityWheel.setViewAdapter(cityAdapter);
        // Resets the city wheel to its first row, then refreshes the counties for that city.
        cityWheel.setCurrentItem(0);
        updateCountyWheel();
    }

    // 城市改变，获取县城列表
    private void updateCountyWheel() {
        int index = cityWheel.getCurrentItem();
        // A province without cities has the empty placeholder updateCityWheel showed.
        selectedCity = cityMap.get(selectedProvince) == null ? "" : cityMap.get(selectedProvince)[index];

        if (countyMap != null && countyMap.get(selectedCity) != null && countyMap.get(selectedCity).length > 0) {
            // selectedCounty starts at the first county of the new city, or null when the city has
            // none, even though the county wheel then shows one empty row.
            selectedCounty = countyMap.get(selectedCity)[0];
        } else {
            selectedCounty = null;
        }
        String[] areas = countyMap.get(selectedCity);
        if (areas == null) {
            areas = new String[]{""};
        }
        ArrayWheelAdapter<String> countryAdapter = new ArrayWheelAdapter<>(context, areas);
        countyWheel.setViewAdapter(countryAdapter);
        countyWheel.setCurrentItem(0);
    }


    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns fresh default params instead of null when there is no dialog; callers can adjust the
     * result and pass it to setWindowParams.
     */
    public WindowManager.LayoutParams getWindowParams() {
        if (dialog == null) {
            return new WindowManager.LayoutParams();
        }
        return dialog.getWindow().getAttributes();
    }

    public void setWindowParams(WindowManager.LayoutParams params) {
        if (dialog != null) {
            dialog.getWindow().setAttributes(params);
        }
    }

    public void setCallback(AddressPickerListener callback) {
        this.callback = callback;
    }

    /**
     * Does nothing while already showing. Names are matched province first, then the city within
     * that province's list and the county within that city's list; wheels move only when province
     * and city both matched, and the county wheel only when the county matched too, always
     * top-down so each lower wheel is set after the one above it.
     */
    public void show(String province, String city, String country) {
        if (dialog.isShowing()) {
            return;
        }
        if (dialog != null) {
            // Kept apart from the selected fields: moving a wheel resets the indexes below it.
            int provinceIndex = resolveIndex(1, provinces, province);
            int cityIndex = resolveIndex(2, cityMap.get(province), city);
            int countyIndex = resolveIndex(3, countyMap.get(city), country);
            dialog.show();
            if (provinceIndex == -1 || cityIndex == -1) {
                return;
            }
            provinceWheel.setCurrentItem(provinceIndex);
            cityWheel.setCurrentItem(cityIndex);
            if (countyIndex == -1) {
                return;
            }
            countyWheel.setCurrentItem(countyIndex);
        }
    }

    /**
     * Receives the confirmed selection; both methods run on each confirm tap, names first.
     */
    public interface AddressPickerListener {

        void onIndexesSelected(Dialog dialog, int province, int city, int county);

        void onNamesSelected(Dialog dialog, String province, String city, String county);
    }
}
