/*
 * Adds the page's full-screen view to the activity's decor view on onShowCustomView and removes it
 * on onHideCustomView. customView and customViewCallback are set together and cleared together,
 * and that pair is what lets a second show request be refused.
 */
package com.drabetro.cloud.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Shows a page's full-screen video over the activity and takes it down again (also when the
 * page reports the video ended).
 */
public class BaseWebChromeClient extends WebChromeClient {
    private final Activity activity;
    private View customView;
    private CustomViewCallback customViewCallback;

    public BaseWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second show while one is on screen, or one with no activity, is answered at once as
        // hidden, so the page does not wait for a view that will never appear.
        if (customView != null || activity == null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        if (customView == null)
            return;
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        customView = null;
        // The view is removed before the callback runs, so the page's exit handling finds the
        // screen already restored.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }
}
