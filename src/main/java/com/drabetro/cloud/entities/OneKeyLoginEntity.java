/*
 * Plain holder of two strings, result and version, each read and written through its own accessor
 * with no checks.
 */
package com.drabetro.cloud.entities;

public class OneKeyLoginEntity {
    private String result;
    private String version;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
