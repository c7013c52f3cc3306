/*
 * Serializable base that adds one free-form pageSource string to its subclasses; the string is
 * null until setPageSource is called, and nothing here checks its value.
 */
package com.drabetro.ctmediacloud.base;

import java.io.Serializable;

/**
 * Base of list items shown in views; remembers the page the item was opened from.
 */
public abstract class BaseViewDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pageSource;

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
