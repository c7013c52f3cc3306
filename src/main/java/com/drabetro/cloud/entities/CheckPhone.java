/*
 * Serializable bean holding a single message string; whatever text it is given is stored
 * unchanged, and it is null until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Result of an SMS code check; message is "success" when it matched.
 */
public class CheckPhone implements Serializable {
    private static final long serialVersionUID = 1L;

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
