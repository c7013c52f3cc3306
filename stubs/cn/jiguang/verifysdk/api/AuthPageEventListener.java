// Stand-in for JVerification's cn.jiguang.verifysdk.api.AuthPageEventListener (proprietary SDK, not served).
package cn.jiguang.verifysdk.api;

/** Events of the one-key-login page (shown, closed, ...). */
public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
