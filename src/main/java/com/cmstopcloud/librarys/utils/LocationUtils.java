/*
 * A single process-wide instance caches the latest fix from the location service and forwards each
 * new fix to one listener. The shared state is the last fix, the listener and the updating flag.
 * removeUpdates only clears the flag and setting a non-null listener sets it again, so the order
 * of those two calls decides whether fixes get through.
 */
package com.cmstopcloud.librarys.utils;

import com.tencent.map.geolocation.TencentLocation;

/**
 * Keeps the last location fix and passes new fixes to one listener. Fixes arrive through
 * onLocationChanged while updates are on; removeUpdates turns them off until a listener is set
 * again.
 */
public class LocationUtils {

    /** Receives each new location. */
    public interface LocationChangedListener {
        void locationChanged(TencentLocation location);
    }

    /**
     * Created lazily in getInstance, which is synchronized so two threads cannot each create one.
     */
    private static LocationUtils instance;
    private TencentLocation location;
    private LocationChangedListener listener;
    /**
     * Starts true, so fixes are stored even before a listener is set.
     */
    private boolean updating = true;

    private LocationUtils() {
    }

    public static synchronized LocationUtils getInstance() {
        if (instance == null)
            instance = new LocationUtils();
        return instance;
    }

    /**
     * Delivery point of the location service: stores the fix and tells the listener.
     */
    public void onLocationChanged(TencentLocation newLocation) {
        // A null fix is dropped and the previous fix stays cached.
        if (!updating || newLocation == null)
            return;
        location = newLocation;
        // The listener runs on whatever thread delivered the fix.
        if (listener != null)
            listener.locationChanged(newLocation);
    }

    /** The last fix, or null before the first one. */
    public TencentLocation getLocation() {
        return location;
    }

    /**
     * "province,city,district" of the last fix, or "" without one.
     */
    public String getAreas() {
        if (location == null)
            return "";
        // Missing parts become empty strings; a fix without a district gives "province,city,".
        return text(location.getProvince()) + "," + text(location.getCity()) + "," + text(location.getDistrict());
    }

    /** Sets (or with null clears) the listener; a listener turns updates back on. */
    public void setOnLocationChangedListener(LocationChangedListener listener) {
        // There is only one listener, so a new one replaces the old. Passing null leaves updating
        // unchanged.
        this.listener = listener;
        if (listener != null)
            updating = true;
    }

    /** Stops location updates; the last fix is kept. */
    public void removeUpdates() {
        updating = false;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
