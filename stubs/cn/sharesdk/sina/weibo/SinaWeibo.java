// Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo platform class (proprietary SDK, not served).
package cn.sharesdk.sina.weibo;

/** Name of the SinaWeibo platform, as ShareSDK.getPlatform and Platform.getName use it. */
public class SinaWeibo {
    /**
     * Only the name; ShareSDK's class is itself a Platform subclass.
     */
    public static final String NAME = "SinaWeibo";
}
