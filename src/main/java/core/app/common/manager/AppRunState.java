/*
 * Holds static process state shared by the splash and home screens. createIntent copies the launch
 * intent's extras into a fresh Intent for the home screen. processIntent handles a push saved in
 * preferences when the launch intent carries none, opening its article once through ActivityUtils.
 */
package core.app.common.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.PushNotificationEntity;

/**
 * Run state of the app process and the hand-over of the launch intent from the splash screen to
 * the home screen.
 */
public class AppRunState {
    /**
     * True while a home screen exists (set and cleared by HomeBaseActivity).
     */
    public static boolean isHomeActive;

    /**
     * The home intent, carrying the launch intent's extras (for example a "pushnotification"
     * entity, which the home screen opens).
     */
    public static Intent createIntent(Intent launchIntent) {
        // The returned intent has no component; the caller sets its target. With a null launch
        // intent, or one without extras, it comes back empty.
        Intent intent = new Intent();
        if (launchIntent != null && launchIntent.getExtras() != null)
            intent.putExtras(launchIntent.getExtras());
        return intent;
    }

    /**
     * Opens the article of a push tapped while the app was not running: JGOpenClickActivity saved
     * it as JSON under "pushnotification" before starting the launcher. The key is cleared so the
     * article opens once. A push carried by the launch intent itself is left to the home screen.
     */
    public static void processIntent(Context context, Intent launchIntent) {
        // A launch intent that already carries PUSHNOTIFICATION is left to the home screen, so the
        // same push is not opened twice.
        if (launchIntent != null && launchIntent.hasExtra(AppConfig.PUSHNOTIFICATION))
            return;
        XmlUtils xmlUtils = XmlUtils.getInstance(context);
        String json = xmlUtils.getKeyStringValue(AppConfig.PUSHNOTIFICATION, "");
        if (StringUtils.isEmpty(json))
            return;
        // The key is blanked before parsing. A JSON string that fails to parse, or has no
        // contentid, is therefore still dropped and never retried.
        xmlUtils.saveKey(AppConfig.PUSHNOTIFICATION, "");
        PushNotificationEntity entity = FastJsonTools.createJsonBean(json, PushNotificationEntity.class);
        if (entity == null || StringUtils.isEmpty(entity.getContentid()))
            return;
        // The detail page reads appid, so it is filled from the push's modelid, and the page
        // source is set to the notification label.
        entity.setAppid(entity.getModelid());
        entity.setPageSource(context.getString(R.string.notification));
        ActivityUtils.startNewsDetailActivity(context, new Intent(), new Bundle(), entity, false);
    }
}
