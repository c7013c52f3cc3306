/*
 * Plain serializable bean of two strings, filled through the setters; nothing validates them, so
 * either may be null until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Why a profile edit was rejected; id is sent back when the member checks it.
 */
public class ReasonEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A String, not a number, so the id keeps whatever text it was given.
     */
    private String id;
    private String reason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
