// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ platform class (proprietary SDK, not served).
package cn.sharesdk.tencent.qq;

/** Name of the QQ platform, as ShareSDK.getPlatform and Platform.getName use it. */
public class QQ {
    /**
     * Only the name; ShareSDK's class is itself a Platform subclass.
     */
    public static final String NAME = "QQ";
}
