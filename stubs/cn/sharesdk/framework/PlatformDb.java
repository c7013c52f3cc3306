// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (proprietary SDK, not served).
package cn.sharesdk.framework;

/**
 * The signed-in account of one platform. Empty until a test fills the public fields, as for a user
 * who never authorised the platform.
 */
public class PlatformDb {

    public String userName;
    public String userId;
    public String token;
    public String userGender;
    public String userIcon;
    public long expiresTime;

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
