/*
 * Holds a list of NewItem entries with their total, type, style and qtime, as a Serializable data
 * object with plain accessors.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class SlideNewsEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Java serialization writes these items too, so it succeeds only if the list and every NewItem
     * in it are serializable.
     */
    private List<NewItem> lists;
    private int total;
    private int type;
    private float qtime;
    private int style;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getQtime() {
        return qtime;
    }

    public void setQtime(float qtime) {
        this.qtime = qtime;
    }

}
