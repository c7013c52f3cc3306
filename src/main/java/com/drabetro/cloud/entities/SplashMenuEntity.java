/*
 * Serializable holder of one MenuEntity list, built either empty and filled through the setter, or
 * directly around a given list.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Wrapper of the bottom menu list of the start data.
 */
public class SplashMenuEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<MenuEntity> menu;

    public SplashMenuEntity() {
    }

    public SplashMenuEntity(List<MenuEntity> menu) {
        // Keeps the caller's list itself, so later changes to that list show here.
        this.menu = menu;
    }

    public List<MenuEntity> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuEntity> menu) {
        this.menu = menu;
    }
}
