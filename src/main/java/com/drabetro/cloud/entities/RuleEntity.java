/*
 * Serializable pair of strings for one rule row, with getters and setters only.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One row of the points rules: action name and points.
 */
public class RuleEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * The points are held as text, not an int, so callers must parse them before any arithmetic.
     */
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
