// Stand-in for JPush's cn.jpush.android.api.JPushInterface (proprietary SDK, not served).
package cn.jpush.android.api;

import android.content.Context;

/**
 * Push SDK entry point as seen by a device that never registered: there is no registration id
 * until a test sets one, and reported notification opens are only remembered.
 */
public class JPushInterface {

    /** Registration id returned by getRegistrationID; tests may set it. */
    public static String registrationId = "";
    /** Message id of the last reportNotificationOpened call. */
    public static String lastOpenedMsgId;

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /**
     * whichPushSDK is ignored; JPush uses it to name the delivering channel.
     */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        lastOpenedMsgId = msgId;
    }
}
