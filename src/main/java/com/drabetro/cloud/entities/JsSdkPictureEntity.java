/*
 * Serializable bean with one status string that is stored and returned unchanged; this class does
 * not check it against any fixed set of values.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Data of a picture/video select reply to the JS-SDK: status such as "cancel".
 */
public class JsSdkPictureEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
