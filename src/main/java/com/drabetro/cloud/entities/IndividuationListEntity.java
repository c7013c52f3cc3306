/*
 * Plain data holder for one titled module: type strings, a content id, an icon URL, a float
 * interval and three lists of entries, each exposed through a matching getter and setter with no
 * checks or conversions. Fields start at null or zero until set, and no value here is derived from
 * another.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable, every non-null list element must itself be serializable for Java
 * serialization of an instance to succeed.
 */
public class IndividuationListEntity implements Serializable {
    private String component_type;
    private int content_id;
    private List<PlatformDetailEntity> ctmedia;
    private String icon_url;
    private float interval;
    private List<NewItem> lists;
    private String module_type;
    private List<IndividuationService> service;
    private String title;

    public String getComponent_type() {
        return this.component_type;
    }

    public int getContent_id() {
        return this.content_id;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes show up in this
     * object; the other list getters and setters behave the same way.
     */
    public List<PlatformDetailEntity> getCtmedia() {
        return this.ctmedia;
    }

    public String getIcon_url() {
        return this.icon_url;
    }

    public float getInterval() {
        return this.interval;
    }

    public List<NewItem> getLists() {
        return this.lists;
    }

    public String getModule_type() {
        return this.module_type;
    }

    public List<IndividuationService> getService() {
        return this.service;
    }

    public String getTitle() {
        return this.title;
    }

    public void setComponent_type(String component_type) {
        this.component_type = component_type;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public void setCtmedia(List<PlatformDetailEntity> ctmedia) {
        this.ctmedia = ctmedia;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public void setService(List<IndividuationService> service) {
        this.service = service;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
