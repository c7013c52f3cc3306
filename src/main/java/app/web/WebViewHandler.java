/*
 * Routes a tapped link by its scheme: http and https load in the same CmsWebView, and anything
 * else goes to the system as a view intent.
 */
package app.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.drabetro.cloud.webview.CmsWebView;

/**
 * Decides where a link tapped in a CmsWebView goes: web pages load in the same view, other
 * schemes (tel:, mailto:, app links) go to the app that handles them.
 */
public class WebViewHandler {
    private final Activity activity;
    private final CmsWebView webView;

    public WebViewHandler(Activity activity, CmsWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Returns true when the link was handled outside the web view.
     */
    public boolean handleUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
            return true;
        }
        try {
            // If no app handles the scheme, the exception is caught and the link is dropped
            // silently.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
        // Every path returns true, including the in-view http load.
        return true;
    }
}
