// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (proprietary SDK, not served).
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * One share/login platform. Nothing leaves the device: share remembers its params, and share and
 * showUser report through the listener, with onError while the platform is not authorised (the
 * state of a user who has done nothing). A test may set {@link #authorised} and the db fields.
 */
public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    /** Whether the user has authorised this platform; false until a test sets it. */
    public boolean authorised;
    /** The params of the last share call, null before any. */
    public ShareParams lastShareParams;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return authorised;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Empty here; in ShareSDK it turns single sign-on through the installed client off or on.
     */
    public void SSOSetting(boolean disable) {
    }

    public void share(ShareParams params) {
        lastShareParams = params;
        report(ACTION_SHARE);
    }

    /**
     * The account argument is ignored and no user data is returned; ShareSDK fetches that user's
     * profile into the result map.
     */
    public void showUser(String account) {
        report(ACTION_USER_INFOR);
    }

    public void removeAccount(boolean removeCookie) {
        authorised = false;
    }

    /**
     * Calls back synchronously on the caller's thread, whereas ShareSDK reports results
     * asynchronously after its network work.
     */
    private void report(int action) {
        if (listener == null)
            return;
        if (authorised)
            listener.onComplete(this, action, new HashMap<String, Object>());
        else
            listener.onError(this, action, new IllegalStateException(name + " is not authorised"));
    }

    /** What to share; the values are kept by key. */
    public static class ShareParams {

        private final HashMap<String, Object> values = new HashMap<>();

        public HashMap<String, Object> toMap() {
            return values;
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public String getImageUrl() {
            return (String) values.get("imageUrl");
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public String getImagePath() {
            return (String) values.get("imagePath");
        }

        public void setComment(String comment) {
            values.put("comment", comment);
        }

        public void setVenueName(String venueName) {
            values.put("venueName", venueName);
        }

        public void setVenueDescription(String venueDescription) {
            values.put("venueDescription", venueDescription);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
