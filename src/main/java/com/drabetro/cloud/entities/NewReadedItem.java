/*
 * Serializable bean holding one content id string; the getter and setter pass it through
 * unchanged, and it is null until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A read-news record (content id) kept in the local database.
 */
public class NewReadedItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String contentid;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }
}
