// Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone platform class (proprietary SDK, not served).
package cn.sharesdk.tencent.qzone;

/** Name of the QZone platform, as ShareSDK.getPlatform and Platform.getName use it. */
public class QZone {
    /**
     * Only the name; ShareSDK's class is itself a Platform subclass.
     */
    public static final String NAME = "QZone";
}
