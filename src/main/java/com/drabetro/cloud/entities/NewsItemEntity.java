/*
 * Serializable bean for a page of news: the items, a next-page flag, a total, and a position index
 * into lists.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of news items; position is the selected item when handed to a detail page.
 */
public class NewsItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<NewItem> lists;
    private boolean nextpage;
    private int total;
    /**
     * Position is not checked against lists, so a caller must keep it between 0 and lists.size() -
     * 1 before indexing; for example, 2 selects the third of five items.
     */
    private int position;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
