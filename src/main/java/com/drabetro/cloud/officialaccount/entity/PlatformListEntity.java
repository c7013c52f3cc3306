/*
 * Serializable page of results: a list of PlatformDetailEntity rows and a flag for whether another
 * page follows, both stored and returned as given.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of subscribed official accounts.
 */
public class PlatformListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<PlatformDetailEntity> data;
    /**
     * False by default, so a page whose flag was never set reads as the last one.
     */
    private boolean nextpage;

    public ArrayList<PlatformDetailEntity> getData() {
        return data;
    }

    public void setData(ArrayList<PlatformDetailEntity> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
