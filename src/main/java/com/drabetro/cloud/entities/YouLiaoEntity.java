/*
 * Empty serializable type; an instance holds no data, only its class.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * "youliao" block of the start data.
 */
public class YouLiaoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
