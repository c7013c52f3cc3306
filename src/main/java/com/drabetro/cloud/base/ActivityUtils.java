/*
 * Static helpers that tie screens to shared app state. The detail openers all go through
 * startDetail, which puts the item into the extras, marks it read and chooses between a new task,
 * a result request and a plain start; the list overload also stores the whole list in
 * NewsDataManager first. Login checks go to AccountUtils, and feature switches and updates read
 * the start data cached by AppData. initActivity holds the home screen weakly so isHomeActivity
 * can compare against it, and startActivityFromNotification reuses the detail path for push taps.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import core.app.common.db.ReadedItemDao;

import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.activities.LoginHelper;
import com.drabetro.cloud.activities.VerifiedActivity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.PushNotificationEntity;
import com.drabetro.cloud.entities.StartEntity;
import com.drabetro.cloud.entities.UpdateAppEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;

import common.app.core.data.NewsDataManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Screen-level helpers shared by the activities: opening the news detail, login and verify
 * screens, theme colour and shapes, web view settings, status bar, background switches from the
 * start data, the update dialog and notification hand-over.
 */
public class ActivityUtils {
    /** Request code of a detail page opened for a result (the splash poster). */
    private static final int REQUEST_NEWS_DETAIL = 100;

    /**
     * Weak so the home screen can be collected after it finishes; once it is cleared,
     * isHomeActivity returns false for every activity.
     */
    private static WeakReference<Activity> homeActivity;

    /**
     * Opens the detail page of newItem. bundle is sent as the extras with "newItem" and
     * "isBeFrom" (opened from a list) added.
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem newItem, boolean isBeFrom) {
        // bundle must not be null; the flag joins any extras the caller already put in it.
        bundle.putBoolean("isBeFrom", isBeFrom);
        startDetail(context, intent, bundle, newItem, false);
    }

    /**
     * As above; with forResult the caller's onActivityResult runs when the detail page closes.
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem newItem, boolean isBeFrom, boolean forResult) {
        // forResult only takes effect when context is an Activity.
        bundle.putBoolean("isBeFrom", isBeFrom);
        startDetail(context, intent, bundle, newItem, forResult);
    }

    /**
     * Opens newItem from a list of the given type (for example 6 for a native list), at position.
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem newItem, int listType, int position) {
        // These keys land in the same extras as newItem.
        bundle.putInt("listType", listType);
        bundle.putInt("position", position);
        startDetail(context, intent, bundle, newItem, false);
    }

    /**
     * Opens item position of lists; the whole list goes to NewsDataManager for paging in the
     * detail page.
     */
    public static void startNewsDetailActivity(Context context, int position, List<NewItem> lists) {
        // This replaces whatever list an earlier call left in NewsDataManager. position must be a
        // valid index of lists, and it also picks the item that is opened.
        NewsItemEntity entity = new NewsItemEntity();
        entity.setPosition(position);
        entity.setLists(lists);
        NewsDataManager.getInstance().setNewsItemEntity(entity);
        // Always opened as from a list, with a fresh intent and bundle.
        startNewsDetailActivity(context, new Intent(), new Bundle(), lists.get(position), true);
    }

    private static void startDetail(Context context, Intent intent, Bundle bundle, NewItem newItem, boolean forResult) {
        // newItem may be null; it is still put, and only the read marking below is skipped.
        bundle.putSerializable("newItem", newItem);
        intent.putExtras(bundle);
        // setClass replaces any component the caller set, so the detail activity is always the
        // target.
        intent.setClass(context, NewsDetailActivity.class);
        // Only items with a content id are recorded as read, both through ReadedItemUtils and
        // through ReadedItemDao, before the screen opens.
        if (newItem != null && newItem.getContentid() != null) {
            ReadedItemUtils.getInstance().addItemReadStrs(newItem.getContentid());
            ReadedItemDao.addReadedItem(context, newItem.getContentid());
        }
        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is required
        // and forResult is ignored.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (forResult) {
            ((Activity) context).startActivityForResult(intent, REQUEST_NEWS_DETAIL);
        } else {
            context.startActivity(intent);
        }
    }

    public static int getThemeColor(Context context) {
        return TemplateManager.getThemeColor(context);
    }

    /**
     * Whether the current user may write comments: the site's own comment system is on.
     */
    public static boolean isCanComment(Activity activity) {
        // Since isOpenSysComment returns true, this returns true for every activity.
        return isOpenSysComment(activity);
    }

    /**
     * Whether the site's own comment system (not a third-party one) is used; the start data has
     * no switch for it, so it always is.
     */
    public static boolean isOpenSysComment(Activity activity) {
        return true;
    }

    /**
     * Explains a permanently denied permission; the listener handles the button.
     */
    public static void showPermDialog(Activity activity, int messageId, DialogUtils.OnAlertDialogListener listener) {
        // A single-button alert with no title; the text comes from the messageId string resource.
        Dialog dialog = DialogUtils.getInstance(activity).createAlertDialogSingleButton(null, activity.getString(messageId), null, listener);
        dialog.show();
    }

    /**
     * Awards points for an action (AppConfig.SYS_*) to the logged-in member. The points are kept
     * by the server per member; the client only counts the action locally per day.
     */
    public static void getIntegarl(Context context, String action) {
        // Nothing is recorded when no one is logged in.
        if (!AccountUtils.isLogin(context))
            return;
        XmlUtils xml = XmlUtils.getInstance(context);
        // The day is epoch milliseconds divided by 86400000, a UTC day number: action "share" for
        // member "42" at 1700000000000 ms gives key "share_42_19675", and each call that day adds
        // one to its stored count.
        String key = action + "_" + AccountUtils.getMemberId(context) + "_" + (System.currentTimeMillis() / 86400000L);
        xml.saveKey(key, xml.getKeyIntValue(key, 0) + 1);
    }

    public static String filterHtml(String text, String regex) {
        // regex is a Java regular expression; with "<[^>]+>" the text "<b>Hi</b>" becomes "Hi". A
        // null text stays null.
        return text == null ? null : text.replaceAll(regex, "");
    }

    /** One-key login where the device offers it, else the login screen (LoginCloudActivity). */
    public static void startLoginActivity(Activity activity, LoginType loginType) {
        LoginHelper.startLogin(activity);
    }

    /**
     * Counts one view ("pv") of a poster on the server; launch posters (fromSplash) and article
     * posters are counted alike.
     */
    public static void getPoster(Activity activity, int posterId, boolean fromSplash) {
        // posterId is sent as a decimal string together with 0 and the TJs entry at index 3.
        CTMediaCloudRequest.getInstance().requestTj(String.valueOf(posterId), 0, AppConfig.TJs[3]);
    }

    public static void setWebViewSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Scripts and DOM storage are on for pages that need them; the wide viewport with overview
        // mode fits the page to the view width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Pages loaded over https may still load http resources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    /**
     * True when activity is the running home screen (registered by initActivity).
     */
    public static boolean isHomeActivity(Activity activity) {
        // Identity comparison against the registered activity; false if nothing was registered or
        // the activity was collected.
        return homeActivity != null && homeActivity.get() == activity;
    }

    public static boolean isLogin(Context context) {
        return AccountUtils.isLogin(context);
    }

    /**
     * Rounded rectangle filled with fillColorId and outlined (1px) with strokeColorId.
     */
    public static Drawable createShape(Activity activity, int fillColorId, int strokeColorId, int radius) {
        // radius and the 1 px stroke are in pixels; the colour arguments are resource ids resolved
        // through the activity.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(activity.getResources().getColor(fillColorId));
        drawable.setStroke(1, activity.getResources().getColor(strokeColorId));
        return drawable;
    }

    /**
     * Labels a news item by its appid (-2 ad, 2 gallery, 4 video, 5 audio, 10 special, 11 live) on
     * a theme-coloured tag; other appids hide the tag.
     */
    public static void setNewsItemTag(Context context, LinearLayout tagLayout, TextView tagText, TextView tagIconText, int appId, int textColorId) {
        int label;
        // For appId 4 the tag reads the video string, and the background corners are 2 dp, which
        // is 6 px at a density of 3.
        switch (appId) {
            case -2:
                label = R.string.ad;
                break;
            case 2:
                label = R.string.gallery;
                break;
            case 4:
                label = R.string.video;
                break;
            case 5:
                label = R.string.audio;
                break;
            case 10:
                label = R.string.special;
                break;
            case 11:
                label = R.string.live;
                break;
            default:
                tagLayout.setVisibility(View.GONE);
                return;
        }
        tagText.setText(label);
        tagText.setTextColor(context.getResources().getColor(textColorId));
        // The icon text is hidden for every labelled type.
        tagIconText.setVisibility(View.GONE);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(context.getResources().getDisplayMetrics().density * 2);
        background.setColor(getThemeColor(context));
        tagLayout.setBackground(background);
    }

    /**
     * Lays the content under a transparent status bar.
     */
    public static void setStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status bar flag would keep setStatusBarColor from taking effect, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on for the window to paint the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Content is laid out as if the status bar were absent, so it extends beneath the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * A background switch is on when the cached start data lists the app with that appid
     * (for example 10016, invitations).
     */
    public static boolean addBackgroundSwitch(Context context, int appId) {
        // No cached start data, or no app list, counts as off.
        StartEntity entity = AppData.getInstance().getStartEntity(context);
        if (entity == null || entity.getApps() == null)
            return false;
        for (MenuEntity app : entity.getApps()) {
            // The first matching app switches it on; the rest of the list is not examined.
            if (app.getAppid() == appId)
                return true;
        }
        return false;
    }

    /**
     * Share platforms authorise through their installed apps (SSO) where possible.
     */
    public static void initShareSDKData(Context context) {
        Platform[] platforms = ShareSDK.getPlatformList();
        // Nothing is configured when ShareSDK reports no platforms.
        if (platforms == null)
            return;
        for (Platform platform : platforms) {
            platform.SSOSetting(false);
        }
    }

    /**
     * Registers the running home screen.
     */
    public static void initActivity(Activity activity) {
        // A later call replaces the earlier registration.
        homeActivity = new WeakReference<>(activity);
    }

    /**
     * Opens the article of a tapped push that reached the home screen in its intent
     * ("pushnotification"); the extra is removed so it opens once.
     */
    public static void startActivityFromNotification(Activity activity, Intent intent) {
        if (intent == null || !intent.hasExtra(AppConfig.PUSHNOTIFICATION))
            return;
        // The entity is passed on as the NewItem to open, so its content id and page source travel
        // to the detail page.
        PushNotificationEntity entity = (PushNotificationEntity) intent.getSerializableExtra(AppConfig.PUSHNOTIFICATION);
        // Removed before the checks, so even an unusable extra is handled only once for this
        // intent.
        intent.removeExtra(AppConfig.PUSHNOTIFICATION);
        if (entity == null || StringUtils.isEmpty(entity.getContentid()))
            return;
        entity.setPageSource(activity.getString(R.string.notification));
        startNewsDetailActivity(activity, new Intent(), new Bundle(), entity, false);
    }

    /**
     * Offers the update named in the start data when its version code is above this build's and
     * the user has not ignored that version. Returns whether the dialog is shown.
     */
    public static boolean createUpdateDialog(final Activity activity) {
        final UpdateAppEntity update = AppData.getInstance().getUpdateAppEntity(activity);
        // No update data, or no download URL, means no dialog.
        if (update == null || StringUtils.isEmpty(update.getUrl()))
            return false;
        int versionCode;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the dialog is not offered.
            return false;
        }
        final XmlUtils xml = XmlUtils.getInstance(activity);
        // With this build at 30, an offer of 31 with nothing ignored shows the dialog, while an
        // ignored 31 or an offer of 30 does not. A later 32 shows again, because only the exact
        // ignored code is skipped.
        if (update.getVersioncode() <= versionCode
                || xml.getKeyIntValue(AppConfig.LAST_IGNORE_UPDATE_VERSION_CODE, 0) == update.getVersioncode())
            return false;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.util2_update_title)
                .setMessage(update.getDesc())
                .setPositiveButton(R.string.util2_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the URL with ACTION_VIEW, leaving the download to whichever app
                        // handles it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl())));
                    }
                })
                .setNegativeButton(R.string.util2_ignore, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Remembers this version code so the same offer is not shown again.
                        xml.saveKey(AppConfig.LAST_IGNORE_UPDATE_VERSION_CODE, update.getVersioncode());
                    }
                })
                .show();
        return true;
    }

    /**
     * Real-name verification of the logged-in member.
     */
    public static void startVerifiedActivity(Activity activity) {
        // Started from the given activity with no extras.
        activity.startActivity(new Intent(activity, VerifiedActivity.class));
    }
}
