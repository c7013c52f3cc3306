/*
 * Serializable bean with one field holding the notice text; the getter and setter pass it through
 * unchanged, and it stays null until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Account cancellation notice text.
 */
public class DestroyNotice implements Serializable {
    private static final long serialVersionUID = 1L;

    private String destroy_notice;

    public String getDestroy_notice() {
        return destroy_notice;
    }

    public void setDestroy_notice(String destroy_notice) {
        this.destroy_notice = destroy_notice;
    }
}
