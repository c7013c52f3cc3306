/*
 * Serializable bean for the update check: a download url, an int version code and a change-notes
 * string, each with a plain getter and setter.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * App update block of the start data: download url, version code and change notes.
 */
public class UpdateAppEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    /**
     * Reads 0 when unset, so comparing it against an installed code of 12 (0 > 12 is false) finds
     * no newer version.
     */
    private int versioncode;
    private String desc;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
