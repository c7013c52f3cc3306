// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (proprietary SDK, not served).
package cn.sharesdk.framework;

import java.util.LinkedHashMap;
import java.util.Map;

/** The platforms the app is configured for, one instance per name; unknown names give null. */
public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new LinkedHashMap<>();

    static {
        for (String name : new String[]{"Wechat", "WechatMoments", "SinaWeibo", "QQ", "QZone", "Email"})
            PLATFORMS.put(name, new Platform(name));
    }

    public static Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }

    public static Platform[] getPlatformList() {
        return PLATFORMS.values().toArray(new Platform[0]);
    }
}
