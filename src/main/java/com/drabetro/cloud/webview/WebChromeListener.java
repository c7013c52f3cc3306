/*
 * Passes page progress and page titles from the web view to the screen that hosts it.
 */
package com.drabetro.cloud.webview;

/**
 * Page progress and title of a CmsWebView, for the screen that hosts it.
 */
public interface WebChromeListener {
    void onProgressChanged(int progress);

    void onReceivedTitle(String title);
}
