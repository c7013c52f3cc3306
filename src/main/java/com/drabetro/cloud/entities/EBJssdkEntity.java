/*
 * Wraps any result object in one public field; because the field is typed Object, receivers must
 * cast or serialize it themselves.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * EventBus event carrying a JS-SDK result to the web view (sent to the page as JSON).
 */
public class EBJssdkEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public Object result;

    public EBJssdkEntity(Object result) {
        this.result = result;
    }
}
