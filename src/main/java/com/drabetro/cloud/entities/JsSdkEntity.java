/*
 * Generic reply wrapper in which the method name travels with a payload of type T, chosen per
 * call, so one class serves every reply shape; T is erased at runtime.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Reply to a JS-SDK call: the method name and its data.
 */
public class JsSdkEntity<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String method;
    private T data;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
