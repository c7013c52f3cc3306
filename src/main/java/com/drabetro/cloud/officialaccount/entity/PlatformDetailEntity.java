/*
 * Serializable bean of seven plain fields, each with a getter and a setter that only read or store
 * it. No value is checked or derived, so the strings stay null and the int fields isblack and
 * dotnum stay 0 until set.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * A subscribed official account with its latest content; isblack 1 when blacklisted.
 */
public class PlatformDetailEntity implements Serializable {
    /**
     * Fixed serial version, so serialized instances stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String accountId;
    private String accountName;
    private String avatar;
    /**
     * Only 1 means blacklisted; any other value, including the default 0, is stored as given.
     */
    private int isblack;
    private String contentTitle;
    private String contentTime;
    private int dotnum;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsblack() {
        return isblack;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentTime() {
        return contentTime;
    }

    public void setContentTime(String contentTime) {
        this.contentTime = contentTime;
    }

    public int getDotnum() {
        return dotnum;
    }

    public void setDotnum(int dotnum) {
        this.dotnum = dotnum;
    }
}
