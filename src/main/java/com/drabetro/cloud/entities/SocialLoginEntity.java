/*
 * Bundles a message, the member's AccountEntity and three permission flags into one serializable
 * result; the flags default to false until set, so a value that was never set reads as not
 * allowed.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Member data returned by login/getmember: the account and what it may do (bind, edit, auth).
 */
public class SocialLoginEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String message;
    /**
     * Null until set; callers reading account fields must check it first.
     */
    private AccountEntity info;
    /**
     * The boolean fields use the is-prefixed getter form, so the getter is isBind, not getBind.
     */
    private boolean bind;
    private boolean edit;
    private boolean auth;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AccountEntity getInfo() {
        return info;
    }

    public void setInfo(AccountEntity info) {
        this.info = info;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
