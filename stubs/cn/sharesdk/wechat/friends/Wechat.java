// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform class (proprietary SDK, not served).
package cn.sharesdk.wechat.friends;

/** Name of the Wechat platform, as ShareSDK.getPlatform and Platform.getName use it. */
public class Wechat {
    /**
     * Only the name; ShareSDK's class is itself a Platform subclass.
     */
    public static final String NAME = "Wechat";
}
