/*
 * Serializable bean shared by TV channels and radio stations: an int id plus name, thumbnail and
 * url strings, with plain getters and setters.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A TV channel or radio station.
 */
public class TvBroadcastItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String thumb;
    /**
     * The address to play from; nothing here checks it, so callers must handle null.
     */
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
