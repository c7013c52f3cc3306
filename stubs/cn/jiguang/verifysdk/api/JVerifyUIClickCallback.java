// Stand-in for JVerification's cn.jiguang.verifysdk.api.JVerifyUIClickCallback (proprietary SDK, not served).
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

/** Click on a custom view added to the login page. */
public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
