/*
 * Serializable bean that pairs the agreement and privacy texts with an int version and a boolean
 * accepted flag, each read and written through plain getters and setters.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * User agreement and privacy policy texts with their version; agree tells whether the user
 * has accepted this version.
 */
public class AgreementEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String agreement;
    private String privacy;
    /**
     * An absent version reads 0, which is the same as an explicit 0.
     */
    private int agreement_version;
    /**
     * Defaults to false, so a flag that was never set reads as not accepted.
     */
    private boolean agree;

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public int getAgreement_version() {
        return agreement_version;
    }

    public void setAgreement_version(int agreement_version) {
        this.agreement_version = agreement_version;
    }

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }
}
