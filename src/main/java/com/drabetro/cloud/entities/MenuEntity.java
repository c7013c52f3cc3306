/*
 * Serializable bean for one menu entry, built either empty and filled through the setters, or
 * through a short constructor that sets only id, name and type. Every other field, including url,
 * title and appid, keeps its default until it is set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One bottom-menu (tab) entry of the start data. type is e.g. "list", "link", "video".
 */
public class MenuEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int menuid;
    private int appid;
    private String name;
    private String title;
    private String type;
    private String url;
    /**
     * haschild is a boolean while is_two_menu below is a String, so the two are read differently,
     * and no relation between them is enforced.
     */
    private boolean haschild;
    private String is_two_menu;

    public MenuEntity() {
    }

    /**
     * Only these three fields are set: appid reads 0, title and url read null, and haschild reads
     * false.
     */
    public MenuEntity(int menuid, String name, String type) {
        this.menuid = menuid;
        this.name = name;
        this.type = type;
    }

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHaschild() {
        return haschild;
    }

    public void setHaschild(boolean haschild) {
        this.haschild = haschild;
    }

    public String getIs_two_menu() {
        return is_two_menu;
    }

    public void setIs_two_menu(String is_two_menu) {
        this.is_two_menu = is_two_menu;
    }
}
