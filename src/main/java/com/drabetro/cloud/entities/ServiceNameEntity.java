/*
 * Serializable bean pairing an int category id with its display name, with no logic beyond getters
 * and setters.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A service category.
 */
public class ServiceNameEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Reads as 0 when never set.
     */
    private int id;
    private String name;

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
}
