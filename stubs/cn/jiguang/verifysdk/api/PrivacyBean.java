// Stand-in for JVerification's cn.jiguang.verifysdk.api.PrivacyBean (proprietary SDK, not served).
package cn.jiguang.verifysdk.api;

/** One agreement link shown on the login page. */
public class PrivacyBean {

    public final String name;
    public final String url;
    public final String separator;
    public final String suffix;

    public PrivacyBean(String name, String url, String separator, String suffix) {
        this.name = name;
        this.url = url;
        this.separator = separator;
        this.suffix = suffix;
    }
}
