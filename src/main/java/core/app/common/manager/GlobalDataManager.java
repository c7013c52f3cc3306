/*
 * Process-wide singleton holding the current IndicatorEntity and SplashMenuEntity. init fills both
 * from AppData, and the setters overwrite them later. Whatever was set last is what every reader
 * of this instance sees.
 */
package core.app.common.manager;

import android.content.Context;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;

/**
 * Process-wide copy of the menu data of the current start: the bottom menu (SplashMenuEntity)
 * and the channel lists (IndicatorEntity). init seeds both from the cached files; the splash
 * screen replaces them with fresh server data.
 */
public class GlobalDataManager {
    private static GlobalDataManager instance;
    private IndicatorEntity indicatorEntity;
    private SplashMenuEntity splashMenuEntity;

    /**
     * Synchronized lazy creation, so one instance exists per process.
     */
    public static synchronized GlobalDataManager getInstance() {
        if (instance == null)
            instance = new GlobalDataManager();
        return instance;
    }

    /**
     * Overwrites both fields, including values already set by the setters; calling it after fresh
     * data arrives would put the cached copies back.
     */
    public void init(Context context) {
        indicatorEntity = AppData.getInstance().getSubEntity(context);
        splashMenuEntity = AppData.getInstance().getSplashMenuEntity(context);
    }

    public void setIndicatorEntity(IndicatorEntity indicatorEntity) {
        this.indicatorEntity = indicatorEntity;
    }

    public void setSplashMenuEntity(SplashMenuEntity splashMenuEntity) {
        this.splashMenuEntity = splashMenuEntity;
    }
}
