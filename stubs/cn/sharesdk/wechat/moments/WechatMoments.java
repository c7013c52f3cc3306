// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform class (proprietary SDK, not served).
package cn.sharesdk.wechat.moments;

/** Name of the WechatMoments platform, as ShareSDK.getPlatform and Platform.getName use it. */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
