// Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocation (not served).
package com.tencent.map.geolocation;

/** One location fix. */
public interface TencentLocation {

    String getProvince();

    String getCity();

    String getDistrict();

    double getLatitude();

    /**
     * The SDK's interface has many more getters, such as accuracy and address.
     */
    double getLongitude();
}
