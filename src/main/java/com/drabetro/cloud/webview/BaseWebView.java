/*
 * A WebView that, at construction, clears its cache and history, applies shared settings from
 * ActivityUtils, sends downloads to an ACTION_VIEW intent and removes three named JavaScript
 * interfaces. Each load method first registers a VideoEndBridge under "_VideoEnabledWebView", at
 * most once per instance, so the bridge exists before any page runs. Clients of the Base types are
 * kept for later lookup. The bridge uses the stored chrome client to hide a custom view when a
 * page reports that a video has ended. Pausing also runs a script that pauses page media.
 */
package com.drabetro.cloud.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabetro.cloud.base.ActivityUtils;

import java.util.Map;

public class BaseWebView extends WebView
{
    private CmsWebView.OnScrollChangeListener scrollChangeListener;
    private BaseWebViewClient webViewClient;
    private BaseWebChromeClient webChromeClient;
    /**
     * Set once the bridge is registered; it is reset only in initSettings, which runs from the
     * constructors.
     */
    private boolean jsBridgeAdded;

    public BaseWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initSettings();
    }

    /**
     * Called from every load override, including the javascript: load in pauseMedia, so the flag
     * stops later calls from registering the bridge again.
     */
    private void addJsBridge()
    {
        if (jsBridgeAdded)
        {
            return;
        }
        addJavascriptInterface(new VideoEndBridge(), "_VideoEnabledWebView");
        jsBridgeAdded = true;
    }

    private void initSettings()
    {
        jsBridgeAdded = false;
        this.clearCache(true);
        this.clearHistory();
        ActivityUtils.setWebViewSetting(this);
        this.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                // The download is not fetched here; the URL goes to whatever app handles
                // ACTION_VIEW for it, started from this view's context.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);

            }
        });

        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    // Pauses all audio and video on the page, including media inside iframes
    private void pauseMedia()
    {
        String pauseJs = "javascript:" +
                "(function () {" +
                "  var audios = document.getElementsByTagName('audio')," +
                "      videos = document.getElementsByTagName('video')," +
                "      iframes = document.getElementsByTagName('iframe')," +
                "      contentWindow;" +

                "        for(var i = 0; audios !== null && audios !== undefined && i < audios.length; i++){" +
                "            audios[i].pause();" +
                "        }" +
                "        for(var i = 0; videos !== null && videos !== undefined && i < videos.length; i++){" +
                "            videos[i].pause();" +
                "        }" +

                "        for(var i = 0; iframes !== null && iframes !== undefined && i < iframes.length; i++){" +
                "            contentWindow = iframes[i].contentWindow;" +
                "            if(contentWindow && contentWindow.postMessage){" +
                "                contentWindow.postMessage(JSON.stringify({type: 'pause'}), '*');" +
                "            }" +
                "        }" +
                "})();";
        // Runs through the overridden loadUrl, so it also ensures the bridge is registered.
        loadUrl(pauseJs);
    }

    public void removeAndDestroy()
    {
        // A view with no parent is neither removed nor destroyed; the parent is assumed to be a
        // ViewGroup.
        if (getParent() != null)
        {
            ((ViewGroup) this.getParent()).removeView(this);
            this.destroy();
        }
    }

    public void onPauseWebView()
    {
        // Only acts on API 11 and later; on older versions it does nothing. The script pauses
        // media after the WebView's own onPause.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            super.onPause();
            pauseMedia();
        }
    }

    public void onResumeWebView()
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            super.onResume();
        }
    }

    public BaseWebChromeClient getBaseWebChromeClient()
    {
        return webChromeClient;
    }

    public BaseWebViewClient getBaseWebViewClient()
    {
        return webViewClient;
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initSettings();
    }

    @Override
    public void loadData(String data, String mimeType, String encoding)
    {
        addJsBridge();
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data,
                                    String mimeType, String encoding, String historyUrl)
    {
        addJsBridge();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url)
    {
        addJsBridge();
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders)
    {
        addJsBridge();
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null)
        {
            scrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(CmsWebView.OnScrollChangeListener scrollChangeListener)
    {
        this.scrollChangeListener = scrollChangeListener;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client)
    {
        // The client always reaches WebView, but only a BaseWebChromeClient is stored; any other
        // type leaves the stored reference as it was.
        super.setWebChromeClient(client);
        if (client instanceof BaseWebChromeClient)
        {
            webChromeClient = (BaseWebChromeClient) client;
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client)
    {
        // Same rule as setWebChromeClient: only a BaseWebViewClient replaces the stored reference.
        super.setWebViewClient(client);
        if (client instanceof BaseWebViewClient)
        {
            webViewClient = (BaseWebViewClient) client;
        }
    }

    public class VideoEndBridge
    {
        @JavascriptInterface
        public void notifyVideoEnd()
        {
            // JavaScript interface methods run off the main thread, so the call is posted to the
            // main looper. webChromeClient is read when the runnable runs, not when the page
            // calls.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (webChromeClient != null)
                    {
                        webChromeClient.onHideCustomView();
                    }
                }
            });
        }
    }
}
