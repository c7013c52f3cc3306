// Stand-in for ShareSDK's cn.sharesdk.system.email.Email platform class (proprietary SDK, not served).
package cn.sharesdk.system.email;

/** Name of the Email platform, as ShareSDK.getPlatform and Platform.getName use it. */
public class Email {
    /**
     * Only the name; ShareSDK's class is itself a Platform subclass.
     */
    public static final String NAME = "Email";
}
