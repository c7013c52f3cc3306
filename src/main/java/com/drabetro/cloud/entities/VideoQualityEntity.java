/*
 * Empty serializable type with no fields; an instance carries nothing but its class.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Video file of a news detail.
 */
public class VideoQualityEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
