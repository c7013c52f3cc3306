/*
 * Serializable bean for a menu entry whose constructor sets all three fields at once; the setters
 * let any of them change later.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * An entry of the article pop menu: label, icon (drawable id) and action type.
 */
public class PopArticleItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * The int id and type are stored as given; this class neither resolves the id nor checks type
     * against any set of values.
     */
    private int id;
    private int type;

    public PopArticleItemEntity(String name, int id, int type) {
        this.name = name;
        this.id = id;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
