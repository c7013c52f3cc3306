// Stand-in for JVerification's cn.jiguang.verifysdk.api.VerifyListener (proprietary SDK, not served).
package cn.jiguang.verifysdk.api;

/** Result of a token or login-auth request. */
public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
