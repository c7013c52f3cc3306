/*
 * Serializable bean holding a single int count; an unset count reads 0, the same as an explicit
 * zero, and the value is never changed by this class.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Count of important news pushed since the last start that the user has not viewed.
 */
public class ImportantNewsEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int no_view_count;

    public int getNo_view_count() {
        return no_view_count;
    }

    public void setNo_view_count(int no_view_count) {
        this.no_view_count = no_view_count;
    }
}
