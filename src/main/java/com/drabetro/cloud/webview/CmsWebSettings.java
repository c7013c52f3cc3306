/*
 * Wraps one WebSettings object, set up once at construction, and changes it only through these few
 * methods.
 */
package com.drabetro.cloud.webview;

import android.webkit.WebSettings;

/**
 * Settings of a CmsWebView, over the settings of the web view inside.
 */
public class CmsWebSettings {
    private final WebSettings settings;

    public CmsWebSettings(WebSettings settings) {
        this.settings = settings;
    }

    /**
     * Scripting and page storage on or off; off suits static HTML such as descriptions.
     */
    public void setFeatureEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
        // Both switches follow one flag, so scripting never runs without DOM storage and DOM
        // storage is never on without scripting.
        settings.setDomStorageEnabled(enabled);
    }

    /** The page's text size, in percent of the normal size. */
    public void setTextZoom(int percent) {
        // 100 is normal size, and 150 shows text one and a half times as large.
        settings.setTextZoom(percent);
    }
}
