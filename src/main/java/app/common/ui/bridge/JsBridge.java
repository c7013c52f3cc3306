/*
 * Turns picker messages into EventBus events instead of calling into its own web view. Message 204
 * wraps msg.obj in a JsSdkEntity named videoSelect, message 200 parses msg.obj as JSON text, and
 * any other code is dropped. Any subscriber to EBJssdkEntity receives the result.
 */
package app.common.ui.bridge;

import android.app.Activity;
import android.os.Message;

import base.app.common.jssdk.JsSdkApi;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.EBJssdkEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.webview.CmsWebView;

/**
 * JS-SDK bridge of the media pickers. The picker builds it on a throwaway web view, so results go
 * out as an EBJssdkEntity event, which the page's own CmsWebView (onJsSdkCallback) sends to the
 * page: plain results (message 200, JSON text) as they are, a picked video (message 204, a
 * VideoEntity) as the "videoSelect" result.
 */
public class JsBridge extends JsSdkApi {

    public JsBridge(Activity activity, CmsWebView webView) {
        super(activity, webView);
    }

    @Override
    protected void onMessage(Message msg) {
        Object result;
        if (msg.what == 204) {
            JsSdkEntity<Object> entity = new JsSdkEntity<>();
            entity.setMethod("videoSelect");
            entity.setData(msg.obj);
            result = entity;
        } else if (msg.what == 200) {
            // msg.obj is read as JSON text, and the parsed value is what goes out in the event.
            result = JSON.parse(String.valueOf(msg.obj));
        } else {
            // Other message codes produce no event.
            return;
        }
        de.greenrobot.event.EventBus.getDefault().post(new EBJssdkEntity(result));
    }
}
