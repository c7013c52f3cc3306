/*
 * Serializable holder of one string, read and written through getThumb and setThumb; null until
 * set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Result of an avatar upload: the new avatar url.
 */
public class ThumbEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String thumb;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
