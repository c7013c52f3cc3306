/*
 * Mutable, Serializable pair of an int media type code and a file path; both values can be
 * replaced after construction through the setters.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * A media file chosen for a news tip: type (4 video) and path.
 */
public class BrokeMediaIndex implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The type code is stored exactly as passed, and no range is checked here.
     */
    private int type;
    private String path;

    public BrokeMediaIndex(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
