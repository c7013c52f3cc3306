/*
 * Wraps one BaseWebView for a CmsWebView. The order of calls matters: attach must come first,
 * because createWebView asks the host's context for an activity, and every other method uses
 * webView, so they only work after createWebView. The inner ChromeClient passes progress and
 * titles to chromeListener, and it starts a file chooser whose answer comes back through
 * onActivityResult. filePathCallback is the state shared by the two steps, and it holds at most
 * one pending request.
 */
package com.drabetro.cloud.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zt.player.CTUtils;

/**
 * The system-WebView kernel behind a CmsWebView: one BaseWebView, plus the page's file chooser
 * (answered through onActivityResult) and progress/title reports to a WebChromeListener.
 */
public class WebViewProvider {
    /** Request code of the page's file chooser. */
    private static final int REQUEST_FILE_CHOOSER = 0x5f1;

    private CmsWebView host;
    private BaseWebView webView;
    private CmsWebSettings settings;
    private boolean scrollable = true;
    private WebChromeListener chromeListener;
    /**
     * This is the page's pending file callback: it is set by onShowFileChooser and cleared after a
     * result is delivered.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public void attach(CmsWebView host) {
        this.host = host;
    }

    public ViewGroup createWebView(Context context, AttributeSet attrs, int defStyle) {
        webView = new BaseWebView(context, attrs, defStyle);
        settings = new CmsWebSettings(webView.getSettings());
        webView.setWebViewClient(new BaseWebViewClient());
        // The chrome client is built once here, so an activity that cannot be found at this point
        // stays missing: both full-screen video and file choosing are then refused.
        webView.setWebChromeClient(new ChromeClient(CTUtils.getActivity(host.getContext())));
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When scrolling is off, move events are consumed before the WebView sees them,
                // while down and up events still pass through, so taps keep working.
                return !scrollable && event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        return webView;
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        webView.setVerticalScrollBarEnabled(scrollable);
    }

    public void destroy() {
        webView.removeAndDestroy();
    }

    public void onDestroy() {
        destroy();
    }

    public void onPause() {
        // onPause only pauses this view. pause also pauses timers, and those timers are shared by
        // every WebView in the process, so resume has to undo both.
        webView.onPauseWebView();
    }

    public void pause() {
        webView.onPauseWebView();
        webView.pauseTimers();
    }

    public void resume() {
        webView.onResumeWebView();
        webView.resumeTimers();
    }

    public void reload() {
        webView.reload();
    }

    public CmsWebSettings getSettings() {
        return settings;
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public View getWebView() {
        return webView;
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Hands the files picked for the page's file input back to the page.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or results that arrive when no chooser is pending, are
        // ignored.
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null)
            return;
        // parseResult gives null for a cancelled pick, and the page needs that value too, or its
        // file input is never answered.
        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }

    /**
     * Empties the view for reuse: stops loading, shows a blank page and forgets the history.
     */
    public void recycle() {
        webView.stopLoading();
        // Loading about:blank clears what is shown. clearHistory comes after it, so canGoBack
        // stays false even after the blank page loads.
        webView.loadUrl("about:blank");
        webView.clearHistory();
    }

    public void setOnScrollChangeListener(CmsWebView.OnScrollChangeListener listener) {
        webView.setOnScrollChangeListener(listener);
    }

    public void setWebChromeClient(WebChromeListener listener) {
        // Only the listener is stored; the ChromeClient set in createWebView stays in place and
        // reads this field on every event.
        chromeListener = listener;
    }

    public void setWebViewClient(CmsWebViewClient client) {
        // This replaces the BaseWebViewClient set in createWebView.
        webView.setWebViewClient(client);
    }

    private class ChromeClient extends BaseWebChromeClient {
        private final Activity activity;

        ChromeClient(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (chromeListener != null)
                chromeListener.onProgressChanged(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (chromeListener != null)
                chromeListener.onReceivedTitle(title);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (activity == null)
                return false;
            // A chooser left open from before is cancelled with null before the new one takes
            // over, so the page's earlier request does not hang.
            if (filePathCallback != null)
                filePathCallback.onReceiveValue(null);
            filePathCallback = callback;
            // The chooser's result comes back to the activity's onActivityResult with this request
            // code, and the activity must pass it on to this provider.
            activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
            return true;
        }
    }
}
