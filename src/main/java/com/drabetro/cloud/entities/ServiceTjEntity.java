/*
 * Serializable bean for one recommended service: an int id and three strings for its name, icon
 * and url, exposed through plain getters and setters with no checks.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A recommended service.
 */
public class ServiceTjEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * Held as a string; nothing here checks that it is a valid address.
     */
    private String icon;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
