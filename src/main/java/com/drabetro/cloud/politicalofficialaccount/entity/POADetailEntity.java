/*
 * Serializable bean whose seven fields each have a plain getter and setter. Nothing is validated
 * or computed, so the text fields stay null and the int counts stay 0 until set.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * A political official account: name, avatar, descriptions and subscription counts.
 */
public class POADetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String accountName;
    private String avatar;
    private String desc;
    /**
     * faqDes is held apart from desc; neither is ever merged with the other or used as its
     * default.
     */
    private String faqDes;
    /**
     * subscribeNum, issubscribeNum and issubscribed are separate ints. No setter updates one when
     * another changes, so callers must keep them consistent.
     */
    private int subscribeNum;
    private int issubscribeNum;
    private int issubscribed;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFaqDes() {
        return faqDes;
    }

    public void setFaqDes(String faqDes) {
        this.faqDes = faqDes;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public int getIssubscribeNum() {
        return issubscribeNum;
    }

    public void setIssubscribeNum(int issubscribeNum) {
        this.issubscribeNum = issubscribeNum;
    }

    public int getIssubscribed() {
        return issubscribed;
    }

    public void setIssubscribed(int issubscribed) {
        this.issubscribed = issubscribed;
    }
}
