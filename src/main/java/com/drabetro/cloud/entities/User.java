/*
 * Serializable bean with two constructors for the two entry kinds: the four-argument one fills a
 * platform with its name and sort order, and the two-argument one sets only a uid and a label.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * An entry of the share panel: a platform (with sort order) or a setting (uid is its icon).
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private String username;
    private int uid;
    private String platName;
    /**
     * A boxed Integer, so it can be null: the two-argument constructor leaves it null, and
     * unboxing it then throws NullPointerException.
     */
    private Integer platorder;

    public User(String username, int uid, String platName, int platorder) {
        this.username = username;
        this.uid = uid;
        this.platName = platName;
        // The int argument is autoboxed into the Integer field.
        this.platorder = platorder;
    }

    /**
     * Sets no platName or order, so both getters return null.
     */
    public User(int uid, String username) {
        this.uid = uid;
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public Integer getPlatorder() {
        return platorder;
    }

    public void setPlatorder(Integer platorder) {
        this.platorder = platorder;
    }
}
