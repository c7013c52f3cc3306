/*
 * Keeps process-wide app state in one lazily created instance. The start configuration and the
 * indicator entity are cached in memory and backed by local storage through AppUtil. Media players
 * and audio views are held in string-keyed maps. Per-app menu maps are read from and written to
 * storage on every call. The start and indicator getters load from storage only while their field
 * is null, and their setters update memory at once and write on a new thread. cleanAllData resets
 * only the memory side.
 */
package com.drabetro.cloud.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;

import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.views.BrokeDetailAudioView;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.InviteSettingEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.StartEntity;
import com.drabetro.cloud.entities.UpdateAppEntity;
import com.drabetro.cloud.views.ConsultTwoDetailAudioViewHolder;
import com.cmstopcloud.librarys.utils.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Silences the lint hint to replace the Integer-keyed HashMaps in menuHM and indicatorMap with
 * SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class AppData {
    /**
     * In-memory copy of the persisted start data. Null means it has not been loaded yet or was
     * cleared, and the next getStartEntity call reloads it.
     */
    private StartEntity startEntity;
    private static AppData appData;
    /**
     * Keys are caller-chosen strings, and put replaces any earlier entry under the same key.
     * Clearing the map drops the references only.
     */
    private Map<String, MediaPlayer> mPlayerMap = new HashMap<String, MediaPlayer>();
    private Map<String, BrokeDetailAudioView> mBrokeDetailAudioViewMap = new HashMap<String, BrokeDetailAudioView>();
    private Map<String, ConsultTwoDetailAudioViewHolder> mConsultTwoDetailAudioViewMap = new HashMap<String, ConsultTwoDetailAudioViewHolder>();

    private AppData() {
    }

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static AppData getInstance() {
        if (appData == null) {
            appData = new AppData();
        }
        return appData;
    }

    /**
     * Nulls the two cached entities and empties the three maps. Nothing is deleted from storage,
     * so the next getStartEntity or getSubEntity call reads the saved copy back.
     */
    public void cleanAllData() {
        subEntity = null;
        startEntity = null;
        clearPlayerMap();
        clearBrokeDetailAudioViewMap();
        clearConsultTwoDetailAudioViewMap();
    }

    public StartEntity getStartEntity(Context mContext) {
        if (startEntity == null) {
            // When the load gives null, the field stays null and the next call tries storage
            // again. The derived getters below then return null.
            startEntity = (StartEntity) AppUtil.loadDataFromLocate(mContext, AppConfig.START_ENTITY_DATA);
        }
        return startEntity;
    }

    // 获取设置页菜单内容
    public SplashMenuEntity getSplashMenuEntity(Context mContext) {
        StartEntity mStartEntity = getStartEntity(mContext);
        SplashMenuEntity splashMenuEntity = null;
        if (mStartEntity != null) {
            // A new SplashMenuEntity wraps the menu on each call, so callers do not share one
            // instance.
            splashMenuEntity = new SplashMenuEntity(mStartEntity.getMenu());
        }
        return splashMenuEntity;
    }

    //更新
    public UpdateAppEntity getUpdateAppEntity(Context mContext) {
        StartEntity mStartEntity = getStartEntity(mContext);
        UpdateAppEntity updateAppEntity = null;
        if (mStartEntity != null) {
            updateAppEntity = mStartEntity.getApp();
        }
        return updateAppEntity;
    }


    // 设置首页侧滑视图
    public List<MenuEntity> getStartAppsEntity(Context mContext) {
        StartEntity mStartEntity = getStartEntity(mContext);
        List<MenuEntity> appsEntity = null;
        if (mStartEntity != null) {
            appsEntity = mStartEntity.getApps();
        }
        return appsEntity;
    }

    // 获取邀请设置
    public InviteSettingEntity getInviteSettingEntity(Context mContext) {
        StartEntity mStartEntity = getStartEntity(mContext);
        if (mStartEntity != null) {
            return mStartEntity.getInvited();
        }
        return null;
    }

    //获取启动页数据
    public SplashStartEntity getSplashStartEntity(Context mContext) {
        StartEntity mStartEntity = getStartEntity(mContext);
        SplashStartEntity splashStartEntity = null;
        if (mStartEntity != null) {
            splashStartEntity = mStartEntity.getStart();
        }
        return splashStartEntity;
    }

    /**
     * Memory is updated before the save thread starts, so a getStartEntity call right after this
     * returns the new value even while the write is still running.
     */
    public void setStartEntity(final StartEntity startEntity, final Context mContext) {
        this.startEntity = startEntity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtil.saveDataToLocate(mContext, AppConfig.START_ENTITY_DATA,
                        startEntity);
            }
        }).start();
    }

    public void addPlayerMap(String s, MediaPlayer mediaPlayer) {
        mPlayerMap.put(s, mediaPlayer);
    }

    public Map<String, MediaPlayer> getPlayerMap() {
        return mPlayerMap;
    }

    public void clearPlayerMap() {
        mPlayerMap.clear();
    }

    /**
     * Reads from storage on every call, with no in-memory copy. setBrokeMenu writes synchronously
     * on the calling thread.
     */
    public List<BrokeMenuEntity.BrokeMenuItem> getBrokeMenu(Context mContext) {
        return (List<BrokeMenuEntity.BrokeMenuItem>) AppUtil.loadDataFromLocate(mContext,
                AppConfig.BROKE_MENU);
    }

    public void setBrokeMenu(Context mContext, List<BrokeMenuEntity.BrokeMenuItem> arrayList) {
        AppUtil.saveDataToLocate(mContext, AppConfig.BROKE_MENU, arrayList);
    }

    public void clearBrokeDetailAudioViewMap() {
        mBrokeDetailAudioViewMap.clear();
    }

    public Map<String, BrokeDetailAudioView> getBrokeDetailAudioViewMap() {
        return mBrokeDetailAudioViewMap;
    }

    public void addConsultTwoDetailAudioViewMap(String s, ConsultTwoDetailAudioViewHolder consultTwoDetailAudioViewHolder) {
        mConsultTwoDetailAudioViewMap.put(s, consultTwoDetailAudioViewHolder);
    }

    public void clearConsultTwoDetailAudioViewMap() {
        mConsultTwoDetailAudioViewMap.clear();
    }

    public Map<String, ConsultTwoDetailAudioViewHolder> getConsultTwoDetailAudioViewMap() {
        return mConsultTwoDetailAudioViewMap;
    }

    private IndicatorEntity subEntity;
    private HashMap<Integer, HashMap<Integer, List<MenuChildEntity>>> menuHM;
    private HashMap<Integer, ArrayList<IndicatorEntity.Indicator>> indicatorMap;

    /**
     * Uses the same lazy load as getStartEntity, under the Update_Sub key.
     */
    public IndicatorEntity getSubEntity(Context mContext) {
        if (subEntity == null) {
            subEntity = (IndicatorEntity) AppUtil.loadDataFromLocate(mContext,
                    AppConfig.Update_Sub);
        }
        return subEntity;
    }

    /**
     * 更新subEntity缓存数据
     *
     * @param subEntity
     * @param mContext
     */
    public void setSubEntity(final IndicatorEntity subEntity, final Context mContext) {
        this.subEntity = subEntity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtil
                        .saveDataToLocate(mContext, AppConfig.Update_Sub, subEntity);
            }
        }).start();
    }

    /**
     * Does a read-modify-write of the whole stored map: it loads the map, replaces the entry for
     * appId and saves the map back on the calling thread. For example, storing app 5 when apps 3
     * and 5 already exist keeps 3 and overwrites 5. menuHM only holds the last loaded copy.
     */
    public void setMenusHashMap(Context mContext, int appId,
                                HashMap<Integer, List<MenuChildEntity>> menusHashMap) {
        menuHM = (HashMap<Integer, HashMap<Integer, List<MenuChildEntity>>>) AppUtil
                .loadDataFromLocate(mContext, AppConfig.Update_SubHash);
        if (menuHM == null) {
            menuHM = new HashMap<>();
        }
        menuHM.put(appId, menusHashMap);
        AppUtil.saveDataToLocate(mContext, AppConfig.Update_SubHash, menuHM);
    }

    public HashMap<Integer, List<MenuChildEntity>> getMenusHashMap(Context mContext,
                                                                   int appId) {
        menuHM = (HashMap<Integer, HashMap<Integer, List<MenuChildEntity>>>) AppUtil.loadDataFromLocate(mContext, AppConfig.Update_SubHash);
        if (menuHM != null && menuHM.get(appId) != null) {
            return menuHM.get(appId);
        }
        // Returns a fresh empty map instead of null when nothing is stored or appId has no entry,
        // unlike getMenus.
        return new HashMap<Integer, List<MenuChildEntity>>();
    }

    public ArrayList<IndicatorEntity.Indicator> getMenus(Context mContext, int appId) {
        indicatorMap = (HashMap<Integer, ArrayList<IndicatorEntity.Indicator>>) AppUtil
                .loadDataFromLocate(mContext, AppConfig.Update_menuMap);
        // nothing cached yet
        if (indicatorMap == null) {
            return null;
        }
        // Also returns null when the map exists but has no entry for appId.
        return indicatorMap.get(appId);
    }

    /**
     * Uses the same read-modify-write pattern as setMenusHashMap, under the Update_menuMap key.
     */
    public void setMenus(Context mContext, ArrayList<IndicatorEntity.Indicator> indicators,
                         int appId) {
        indicatorMap = (HashMap<Integer, ArrayList<IndicatorEntity.Indicator>>) AppUtil
                .loadDataFromLocate(mContext, AppConfig.Update_menuMap);
        if (indicatorMap == null) {
            indicatorMap = new HashMap<>();
        }
        indicatorMap.put(appId, indicators);
        AppUtil.saveDataToLocate(mContext, AppConfig.Update_menuMap, indicatorMap);
    }
}
