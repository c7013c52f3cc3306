/*
 * Sends every link tap to the WebViewHandler when there is one, and otherwise uses the scheme
 * rules of BaseWebViewClient. It also shows the loading view on onPageStarted and hides it on
 * onPageFinished.
 */
package com.drabetro.cloud.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import app.web.WebViewHandler;

/**
 * Page events of a CmsWebView: taps on links go to the WebViewHandler; the optional loading view
 * shows while a page loads.
 */
public class CmsWebViewClient extends BaseWebViewClient {
    private final Context context;
    private final WebViewHandler handler;
    private final View loadingView;

    public CmsWebViewClient(Context context, WebViewHandler handler, View loadingView) {
        this.context = context;
        this.handler = handler;
        this.loadingView = loadingView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // handleUrl's result is returned unchanged, so the handler alone decides whether the
        // WebView still loads the url; the http check in the superclass is skipped.
        return handler != null ? handler.handleUrl(url) : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The loading view is optional, and page events are handled the same way without it.
        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }
}
