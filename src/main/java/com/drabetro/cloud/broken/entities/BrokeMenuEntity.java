/*
 * Serializable outer type holding an empty nested category type; neither declares fields, so both
 * serialize with no data beyond their class.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * News-tip categories.
 */
public class BrokeMenuEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A news-tip category.
     */
    public static class BrokeMenuItem implements Serializable {
        private static final long serialVersionUID = 1L;
    }
}
