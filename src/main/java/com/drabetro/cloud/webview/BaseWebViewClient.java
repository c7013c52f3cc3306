/*
 * Decides per url whether the WebView loads a link itself or hands it to another app.
 */
package com.drabetro.cloud.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web pages open in place; links of other schemes (tel:, mailto:, app links) go to the app that
 * handles them.
 */
public class BaseWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load http and https links in place.
        if (url.startsWith("http://") || url.startsWith("https://"))
            return false;
        try {
            // Any other scheme goes to an ACTION_VIEW intent. If no app can handle it, the
            // exception is swallowed, and returning true still stops the WebView from trying to
            // load it.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
        return true;
    }
}
