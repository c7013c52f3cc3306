/*
 * A FrameLayout that wraps a web view built by a WebViewProvider from the WebViewFactory singleton
 * and forwards nearly all calls to that provider. Construction creates and attaches the provider
 * and adds its view as a child. It also registers a JsSdkApi bridge when the context resolves to
 * an Activity, and ties provider destruction to a FragmentActivity's ON_DESTROY. While attached to
 * a window, the view listens on the default EventBus for EBJssdkEntity events and passes their
 * results to a new JsSdkApi as message 200.
 */
package com.drabetro.cloud.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.drabetro.cloud.entities.EBJssdkEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.zt.player.CTUtils;

import java.lang.ref.WeakReference;

import base.app.common.jssdk.JsSdkApi;
import app.device.AppLogger;

public class CmsWebView extends FrameLayout
{
    WebViewProvider delegate;

    public CmsWebView(Context context)
    {
        this(context, null);
    }

    public CmsWebView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CmsWebView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        delegate = WebViewFactory.getInstance().createProvider();
        delegate.attach(this);
        int defaultStyle = defStyleAttr;
        // Without the custom kernel the system WebView style attribute is used
        if (!WebViewFactory.getInstance().isCustomKernel())
        {
            // With the system engine, the caller's style attribute is replaced by the platform's
            // webViewStyle attribute id; getIdentifier returns 0 if that name is not found.
            defaultStyle = Resources.getSystem().getIdentifier("webViewStyle", "attr", "android");
        }
        ViewGroup webView = delegate.createWebView(context, attrs, defaultStyle);
        webView.setVisibility(VISIBLE);
        webView.setVerticalScrollBarEnabled(false);
        addView(webView);
        Activity activity = CTUtils.getActivity(context);
        if (activity != null)
        {
            // CTUtils resolves the Activity from the context; if there is none, no JsSdkApi bridge
            // is added.
            addJavascriptInterface(new JsSdkApi(activity, this), "JsSdkApi");
        }
        AppLogger.log("CmsWebView", "webview init");
        // Only a context that is itself a FragmentActivity gets the observer; otherwise the
        // provider's onDestroy is never called from here.
        if (context instanceof FragmentActivity)
        {
            AppLogger.log("CmsWebView", "CmsWebView addObserver");
            ((FragmentActivity) context).getLifecycle().addObserver(new LifecycleObserverImpl(delegate));
        }
    }

    public void addJavascriptInterface(Object object, String name)
    {
        delegate.addJavascriptInterface(object, name);
    }

    public boolean canGoBack()
    {
        return delegate.canGoBack();
    }

    public void setScrollable(boolean scrollable)
    {
        delegate.setScrollable(scrollable);
    }

    public void destroy()
    {
        delegate.destroy();
    }

    public void onPause()
    {
        delegate.onPause();
    }

    public void onShown()
    {
    }

    public void reload()
    {
        delegate.reload();
    }

    public CmsWebSettings getSettings()
    {
        return delegate.getSettings();
    }

    public String getTitle()
    {
        return delegate.getTitle();
    }

    public String getUrl()
    {
        return delegate.getUrl();
    }

    public View getWebView()
    {
        return delegate.getWebView();
    }

    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
    {
        delegate.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void loadUrl(String url)
    {
        delegate.loadUrl(url);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any exception from the provider's pause is swallowed, so callers never see a failure.
     */
    public void pauseSafely()
    {
        try
        {
            delegate.pause();
        }
        catch (Exception ignore)
        {
        }
    }

    /**
     * As in pauseSafely, provider failures are swallowed.
     */
    public void resumeSafely()
    {
        try
        {
            delegate.resume();
        }
        catch (Exception ignore)
        {
        }
    }

    public void recycle()
    {
        delegate.recycle();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The isRegistered check stops repeated attachments from registering twice; the method
        // name and event class select onJsSdkCallback as the handler.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this))
        {
            de.greenrobot.event.EventBus.getDefault().register(this, "onJsSdkCallback", EBJssdkEntity.class);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Unregistering on detach means events posted while the view is off-window are not
        // delivered to it.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Keep
    public void onJsSdkCallback(EBJssdkEntity event)
    {
        Activity activity = CTUtils.getActivity(getContext());
        // Events are dropped when there is no Activity or it is finishing. Each event gets a fresh
        // JsSdkApi, whose handler receives the result serialized to JSON as obj with what 200. Any
        // exception is printed and the event is dropped.
        if (activity != null && !activity.isFinishing())
        {
            JsSdkApi jsSdkApi = new JsSdkApi(activity, this);
            try
            {
                String result = FastJsonTools.createJsonString(event.result);
                Message msg = jsSdkApi.handler.obtainMessage();
                msg.what = 200;
                msg.obj = result;
                jsSdkApi.handler.sendMessage(msg);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener)
    {
        delegate.setOnScrollChangeListener(listener);
    }

    public void setWebChromeClient(WebChromeListener listener)
    {
        delegate.setWebChromeClient(listener);
    }

    public void setWebViewClient(CmsWebViewClient client)
    {
        delegate.setWebViewClient(client);
    }

    public interface OnScrollChangeListener
    {
        void onScrollChanged(View v, int left, int top, int oldLeft, int oldTop);
    }

    static class LifecycleObserverImpl implements androidx.lifecycle.LifecycleObserver
    {
        /**
         * A weak reference, so the observer held by the Activity's lifecycle does not keep the
         * provider alive; if the provider has been collected, ON_DESTROY does nothing.
         */
        private WeakReference<WebViewProvider> webViewRef;

        private LifecycleObserverImpl(WebViewProvider webView)
        {
            this.webViewRef = new WeakReference<>(webView);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy()
        {
            AppLogger.log("CmsWebView", "webview onDestroy event");
            WebViewProvider webView = webViewRef.get();
            if (webView != null)
            {
                webView.onDestroy();
                AppLogger.log("CmsWebView", "webview real destroy");
            }
        }
    }
}
