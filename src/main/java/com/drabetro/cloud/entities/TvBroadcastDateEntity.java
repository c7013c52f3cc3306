/*
 * Serializable bean for one guide day: two strings for the date and weekday, plus a mutable
 * selection flag.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A day of the program guide; selected marks the chosen tab.
 */
public class TvBroadcastDateEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String date;
    private String week;
    /**
     * False by default; whoever changes the selection must clear the old day's flag, because
     * nothing here keeps only one day selected.
     */
    private boolean selected;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
