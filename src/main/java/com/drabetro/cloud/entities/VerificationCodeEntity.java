/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Result of a captcha SMS request.
 */
public class VerificationCodeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
