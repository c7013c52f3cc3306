/*
 * Serializable bean with one int flag read through getIsfloat; an unset value reads 0, and nothing
 * here checks its range.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Invite settings of the start data; isfloat 1 shows the floating invite button.
 */
public class InviteSettingEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int isfloat;

    public int getIsfloat() {
        return isfloat;
    }

    public void setIsfloat(int isfloat) {
        this.isfloat = isfloat;
    }
}
