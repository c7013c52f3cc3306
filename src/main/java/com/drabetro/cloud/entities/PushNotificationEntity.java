/*
 * Mutable bean that adds an int model id and a message string to the inherited item fields; every
 * member is a plain field with a getter and setter, and nothing is checked.
 */
package com.drabetro.cloud.entities;

/**
 * A push message's payload: the news item to open, with the model (app) id and the message text.
 */
public class PushNotificationEntity extends NewItem {
    private static final long serialVersionUID = 1L;

    private int modelid;
    private String content;

    public int getModelid() {
        return modelid;
    }

    public void setModelid(int modelid) {
        this.modelid = modelid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
