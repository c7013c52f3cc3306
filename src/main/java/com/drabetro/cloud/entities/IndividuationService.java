/*
 * Serializable type with no fields or methods, so its instances hold no data.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A service of the individuation (personalise) list.
 */
public class IndividuationService implements Serializable {
    private static final long serialVersionUID = 1L;
}
