/*
 * Holds the app's startup settings as a plain Serializable bean: an update entry, two lists of
 * menu entries, a splash entry, invite and youliao sub-entities, plus flags and strings. Each
 * field is reached only through its own getter and setter, with no checks or defaults beyond
 * Java's.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class StartEntity implements Serializable {
    /**
     * Fixed at 1; changing it makes copies serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private UpdateAppEntity app;
    /**
     * Both menu and apps hold MenuEntity items, and each getter returns the same list reference
     * its setter received, not a copy.
     */
    private List<MenuEntity> menu;
    private List<MenuEntity> apps;
    private boolean share;
    private String version;
    /**
     * cachetime and version are kept as text, so any numeric use or ordering has to be parsed by
     * the caller.
     */
    private String cachetime;
    private SplashStartEntity start;
    /**
     * When never set, the primitive flags stay false and shareUseBackicon stays 0, while every
     * object field stays null.
     */
    private boolean localdata;
    private String backicon;
    private int shareUseBackicon;
    private String cloud_api_url;
    private InviteSettingEntity invited;
    private YouLiaoEntity youliao;

    public UpdateAppEntity getApp() {
        return app;
    }

    public List<MenuEntity> getApps() {
        return apps;
    }

    public String getBackicon() {
        return backicon;
    }

    public String getCachetime() {
        return cachetime;
    }

    public String getCloud_api_url() {
        return cloud_api_url;
    }

    public InviteSettingEntity getInvited() {
        return invited;
    }

    public List<MenuEntity> getMenu() {
        return menu;
    }

    public int getShareUseBackicon() {
        return shareUseBackicon;
    }

    public SplashStartEntity getStart() {
        return start;
    }

    public String getVersion() {
        return version;
    }

    public YouLiaoEntity getYouliao() {
        return youliao;
    }

    public boolean isLocaldata() {
        return localdata;
    }

    public boolean isShare() {
        return share;
    }

    public void setApp(UpdateAppEntity app) {
        this.app = app;
    }

    public void setApps(List<MenuEntity> apps) {
        this.apps = apps;
    }

    public void setBackicon(String backicon) {
        this.backicon = backicon;
    }

    public void setCachetime(String cachetime) {
        this.cachetime = cachetime;
    }

    public void setCloud_api_url(String cloud_api_url) {
        this.cloud_api_url = cloud_api_url;
    }

    public void setInvited(InviteSettingEntity invited) {
        this.invited = invited;
    }

    public void setLocaldata(boolean localdata) {
        this.localdata = localdata;
    }

    public void setMenu(List<MenuEntity> menu) {
        this.menu = menu;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public void setShareUseBackicon(int shareUseBackicon) {
        this.shareUseBackicon = shareUseBackicon;
    }

    public void setStart(SplashStartEntity start) {
        this.start = start;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setYouliao(YouLiaoEntity youliao) {
        this.youliao = youliao;
    }
}
