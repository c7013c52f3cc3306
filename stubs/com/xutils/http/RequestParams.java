// Stand-in for the app's relocated copy of xUtils3's org.xutils.http.RequestParams (xutils is not served).
package com.xutils.http;

/** The url of a request and, for a download, the file to save it to. */
public class RequestParams {

    private final String uri;
    private String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }
}
