/*
 * Serializable bean for a photo set that holds text fields, three int counters or flags, and a
 * list of image url strings, all through plain getters and setters.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A gallery (photo set) detail: title, description, views, likes, copyright flag and the picture urls.
 */
public class GalleryDeailEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String description;
    private String infoType;
    /**
     * pv and digg are plain ints with no bounds check, and an unset count reads 0.
     */
    private int pv;
    private int digg;
    /**
     * This is an int flag, not a boolean; it reads 0 when unset, and this class gives no meaning
     * to any other value.
     */
    private int enablecopyright;
    /**
     * Null until set, and the list is stored by reference rather than copied.
     */
    private List<String> images;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public int getEnablecopyright() {
        return enablecopyright;
    }

    public void setEnablecopyright(int enablecopyright) {
        this.enablecopyright = enablecopyright;
    }
}
