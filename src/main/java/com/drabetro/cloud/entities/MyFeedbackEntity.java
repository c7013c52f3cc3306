/*
 * Serializable bean for one page of feedback: a total count, a flag telling whether another page
 * exists, and the items on this page.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's feedback.
 */
public class MyFeedbackEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int total;
    /**
     * Defaults to false, so a flag that was never set reads as no further page.
     */
    private boolean nextpage;
    private List<MyFeedbackItemEntity> infos;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public List<MyFeedbackItemEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<MyFeedbackItemEntity> infos) {
        this.infos = infos;
    }
}
