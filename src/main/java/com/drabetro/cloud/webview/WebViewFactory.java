/*
 * Hands out one shared factory whose providers are always plain WebViewProvider objects on the
 * system WebView.
 */
package com.drabetro.cloud.webview;

/**
 * Makes the web view providers of CmsWebView. Only the system WebView kernel is built in.
 */
public class WebViewFactory {
    private static WebViewFactory instance;

    public static synchronized WebViewFactory getInstance() {
        if (instance == null)
            instance = new WebViewFactory();
        return instance;
    }

    /**
     * Each call returns a new provider, so web views never share a provider.
     */
    public WebViewProvider createProvider() {
        return new WebViewProvider();
    }

    /**
     * Whether providers use a web kernel of their own instead of the system WebView.
     */
    public boolean isCustomKernel() {
        // The answer is fixed at false, matching the system WebView used by every provider.
        return false;
    }
}
