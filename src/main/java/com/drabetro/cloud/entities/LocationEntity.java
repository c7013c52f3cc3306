/*
 * Serializable type with no fields, so it carries no location values itself.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Location block of a news list.
 */
public class LocationEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
