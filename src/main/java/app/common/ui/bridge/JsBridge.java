package app.common.ui.bridge;

import android.app.Activity;
import android.os.Message;

import base.app.common.jssdk.JsSdkApi;

import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.webview.CmsWebView;

/**
 * JS-SDK bridge of the media pickers: besides plain results (message 200) it sends a picked
 * video (message 204, a VideoEntity) to the page as the "videoSelect" result.
 */
public class JsBridge extends JsSdkApi {

    public JsBridge(Activity activity, CmsWebView webView) {
        super(activity, webView);
    }

    @Override
    protected void onMessage(Message msg) {
        if (msg.what == 204) {
            JsSdkEntity<Object> entity = new JsSdkEntity<>();
            entity.setMethod("videoSelect");
            entity.setData(msg.obj);
            callPage(FastJsonTools.createJsonString(entity));
        } else {
            super.onMessage(msg);
        }
    }
}
