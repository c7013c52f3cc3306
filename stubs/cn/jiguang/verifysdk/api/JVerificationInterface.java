// Stand-in for JVerification's cn.jiguang.verifysdk.api.JVerificationInterface (proprietary SDK, not served).
package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * One-key login as on a device where it is not available: getToken and loginAuth call back at
 * once with a failure code (a test may set other codes), and no login page is shown.
 */
public class JVerificationInterface {

    /** Code getToken reports; 2000 would mean success. */
    public static int tokenResultCode = 2016;
    /** Code loginAuth reports; 6000 would mean success, 6002 a cancel. */
    public static int loginAuthResultCode = 6001;
    /** The last config set with setCustomUIWithConfig. */
    public static JVerifyUIConfig uiConfig;
    /** The auth page's event listener of the last loginAuth (a test may report events such as 6, "agreement checked"). */
    public static AuthPageEventListener authPageEventListener;

    /**
     * The timeout is ignored; JVerification waits up to that many milliseconds.
     */
    public static void getToken(Context context, int timeout, VerifyListener listener) {
        listener.onResult(tokenResultCode, tokenResultCode == 2000 ? "token" : "get token failed", "");
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        authPageEventListener = eventListener;
        listener.onResult(loginAuthResultCode, loginAuthResultCode == 6000 ? "token" : "login auth failed", "");
    }

    /**
     * Empty here; in JVerification it closes the open login page.
     */
    public static void dismissLoginAuthActivity() {
    }
}
