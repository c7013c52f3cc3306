/*
 * Serializable type with no fields, so its instances carry no data.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Result of a basic member-profile edit.
 */
public class BaseMemberEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
