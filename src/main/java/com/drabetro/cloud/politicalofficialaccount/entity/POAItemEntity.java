/*
 * Serializable bean for one question: who asked it, when, its text and its thumbnail images. Each
 * field has a plain getter and setter with no checks.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A question asked to a political official account.
 */
public class POAItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String memberAvatar;
    private String nickname;
    private String createdStr;
    private String question;
    /**
     * The list passed to the setter is stored and returned as the same object, and may be null.
     */
    private List<String> question_thumbs;
    /**
     * Stored on its own: setting question_thumbs never updates it, so an empty or null list can
     * sit next to a true flag.
     */
    private boolean hasQuestionThumbs;

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<String> getQuestion_thumbs() {
        return question_thumbs;
    }

    public void setQuestion_thumbs(List<String> question_thumbs) {
        this.question_thumbs = question_thumbs;
    }

    public boolean isHasQuestionThumbs() {
        return hasQuestionThumbs;
    }

    public void setHasQuestionThumbs(boolean hasQuestionThumbs) {
        this.hasQuestionThumbs = hasQuestionThumbs;
    }
}
