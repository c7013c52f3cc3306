/*
 * Serializable event pairing a LoginType with a success flag; the two-argument constructor sets
 * both, while the empty constructor leaves them for the setters.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.LoginType;

import java.io.Serializable;

/**
 * EventBus event posted after a login state change.
 */
public class LoginAccountEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private LoginType loginType;
    private boolean success;

    /**
     * Leaves loginType null and success false until the setters run.
     */
    public LoginAccountEntity() {
    }

    public LoginAccountEntity(LoginType loginType, boolean success) {
        this.loginType = loginType;
        this.success = success;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
