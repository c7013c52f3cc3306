/*
 * Groups the parts of one list page: a slide block, a news list, a top list and a location entry,
 * plus the integers total, offset and position. Each part has its own getter and setter with no
 * checks, and all start as null or 0.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Being Serializable, every non-null nested entity must also be serializable for Java
 * serialization to succeed.
 */
public class MenuListEntity implements Serializable {
    private static final long serialVersionUID = 1;
    private NewsItemEntity list;
    private LocationEntity location;
    private int offset;
    private int position;
    private SlideNewsEntity slide;
    private TopListEntity top_list;
    private int total;

    public SlideNewsEntity getSlide() {
        return this.slide;
    }

    public NewsItemEntity getList() {
        return this.list;
    }

    public int getPosition() {
        return this.position;
    }

    public void setSlide(SlideNewsEntity slide) {
        this.slide = slide;
    }

    public void setList(NewsItemEntity list) {
        this.list = list;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Prints only slide, list and position; total, offset, top_list and location never appear in
     * the output.
     */
    public String toString() {
        return "MenuListEntity [slide=" + this.slide + ", list=" + this.list + ", position=" + this.position + "]";
    }

    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public TopListEntity getTop_list() {
        return this.top_list;
    }

    public void setTop_list(TopListEntity top_list) {
        this.top_list = top_list;
    }

    public LocationEntity getLocation() {
        return this.location;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }
}
