/*
 * Serializable record of one like as three strings, built either empty and filled through the
 * setters, or with all three at once.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A like to remember: content id, url and site id.
 */
public class ZanData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The ids are strings, and no equals or hashCode is overridden, so two records with the same
     * values are still unequal objects.
     */
    private String contentid;
    private String url;
    private String siteid;

    public ZanData() {
    }

    public ZanData(String contentid, String url, String siteid) {
        this.contentid = contentid;
        this.url = url;
        this.siteid = siteid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }
}
