/*
 * Serializable bean for one feedback entry, holding the user's text, date, images, type name and
 * contact fields, plus the reply text and its date, all through plain getters and setters.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One feedback the user sent, with the editors' reply (null when not answered yet).
 */
public class MyFeedbackItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    /**
     * Dates are unparsed Strings, so their format is whatever was received, and any ordering must
     * be done by the caller.
     */
    private String createdDate;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances; the
     * list is kept by reference.
     */
    private ArrayList<String> images;
    private String type_name;
    private String email;
    private String mobile;
    /**
     * reply and replyDate are independent fields, and nothing here keeps one null when the other
     * is.
     */
    private String reply;
    private String replyDate;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }
}
