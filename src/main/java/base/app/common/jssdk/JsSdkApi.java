/*
 * Bridges page script calls to native code and sends results back. The page calls the methods
 * marked @JavascriptInterface; results are posted to handler as message 200, and onMessage turns
 * them into a call of the page's CmsJsSdk.callback. Subclasses can handle other message codes by
 * overriding onMessage.
 */
package base.app.common.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.webview.CmsWebView;

import org.json.JSONObject;

/**
 * Native side of the page JS-SDK: a page calls it as {@code JsSdkApi.<method>()} (CmsWebView
 * registers it). Results are sent to handler as message 200 with the JSON text of the result; they
 * reach the page's CmsJsSdk.callback(result) on the main thread.
 */
public class JsSdkApi {
    protected final Activity activity;
    protected final CmsWebView webView;

    /**
     * Bound to the main looper, so results reach the WebView on the UI thread even when posted
     * from the thread that JavaScript bridge calls run on.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg);
        }
    };

    public JsSdkApi(Activity activity, CmsWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /** Opens the video picker; the picked video, or a cancel, comes back as the "videoSelect" result. */
    @JavascriptInterface
    public void videoSelect() {
        activity.startActivity(new Intent(activity, VideoUploadActivity.class));
    }

    protected void onMessage(Message msg) {
        // Other codes are ignored here; msg.obj goes through String.valueOf, so a null object
        // arrives as "null".
        if (msg.what == 200)
            callPage(String.valueOf(msg.obj));
    }

    /**
     * Calls the page's JS-SDK callback with a JSON result (quoted as a JS string).
     */
    protected void callPage(String json) {
        // A finishing activity's page gets no callback.
        if (activity.isFinishing())
            return;
        // quote wraps and escapes the JSON text so it is a valid JS string literal, and the &&
        // guard skips the call on pages without CmsJsSdk.
        webView.loadUrl("javascript:window.CmsJsSdk&&CmsJsSdk.callback(" + JSONObject.quote(json) + ")");
    }
}
