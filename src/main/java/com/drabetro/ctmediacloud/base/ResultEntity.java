/*
 * Serializable base type with no fields, whose serialVersionUID is pinned at 1.
 */
package com.drabetro.ctmediacloud.base;

import java.io.Serializable;

/**
 * Common base of the entities the CMS returns.
 */
public class ResultEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
