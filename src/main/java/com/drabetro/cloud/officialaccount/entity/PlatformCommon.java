/*
 * Serializable holder of one int result; the setter stores any value unchecked and the getter
 * returns it unchanged.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * Result of a (un)subscribe request; data 1 on success.
 */
public class PlatformCommon implements Serializable {
    private static final long serialVersionUID = 1L;

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
