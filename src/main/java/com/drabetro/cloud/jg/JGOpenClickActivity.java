/*
 * Handles a tap on a push notification and routes the user into the app. It first looks for a
 * serialized PushNotificationEntity in the "pushnotification" extra. Failing that, it parses a
 * JSON payload from the intent's data URI or its "JMessageExtra" extra, reports the open to JPush,
 * and builds the entity from the payload's n_extras. A background thread then opens the news
 * detail page, brings the app's existing task forward, or starts the launcher activity. The
 * activity finishes right after starting that thread, so the thread works only through appContext
 * and the original intent.
 */
package com.drabetro.cloud.jg;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import common.app.core.data.NewsDataManager;
import app.device.AppLogger;

import cn.jpush.android.api.JPushInterface;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.PushNotificationEntity;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JGOpenClickActivity extends AppCompatActivity {
    /**
     * Comes either from the serialized extra or from the parsed payload; while it stays null,
     * nothing is launched.
     */
    private PushNotificationEntity pushEntity;
    /**
     * The same object as this activity, assigned in onCreate, and read by the worker thread after
     * finish() has been called.
     */
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before handleOpenIntent, because the thread started from there uses it for
        // every system call and startActivity.
        appContext = this;
        AppLogger.info("OpenClickActivity", "OpenClickActivity  onCreate");
        handleOpenIntent();
    }

    /**
     * Resolves the entity, hands it to launchTargetActivity, and finishes whether or not anything
     * was launched.
     */
    private void handleOpenIntent() {
        if (getIntent() != null)
            pushEntity = (PushNotificationEntity) getIntent().getSerializableExtra("pushnotification");
        // The JSON fallback runs only when no serialized entity arrived.
        if (pushEntity == null) {
            AppLogger.info("OpenClickActivity", "用户点击打开了通知");
            String data = null;
            if (getIntent().getData() != null) {
                data = getIntent().getData().toString();
            }
            // The extra is read only when the data URI gave nothing; a non-empty URI string always
            // wins.
            if (TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
                data = getIntent().getExtras().getString("JMessageExtra");
            }
            AppLogger.debug("OpenClickActivity", "msg content is " + data);
            // With neither source present there is nothing to route, so the activity closes
            // without launching anything.
            if (TextUtils.isEmpty(data)) {
                finish();
                return;
            }
            JSONObject contentJson = null;
            try {
                contentJson = new JSONObject(data);
                String msgId = contentJson.optString("msg_id");
                // optInt returns 0 when rom_type is missing, and getPlatformName logs 0 as
                // "jpush"; the value is narrowed to a byte for the report call.
                byte romType = (byte) contentJson.optInt("rom_type");
                String title = contentJson.optString("n_title");
                String content = contentJson.optString("n_content");
                String extras = contentJson.optString("n_extras");
                AppLogger.debug("OpenClickActivity", "msgId:" + msgId + "\ntitle:" + title + "\ncontent:" + content + "\nextras:" + extras + "\nplatform:" + getPlatformName(romType));
                // Reported before the extras are turned into an entity, so the open is counted
                // even if n_extras does not parse.
                JPushInterface.reportNotificationOpened(this, msgId, romType);//上报通知给jpush分析
                //noinspection unchecked
                pushEntity = FastJsonTools.createJsonBean(extras, PushNotificationEntity.class);
                // optString returns an empty string rather than null for a missing key, so a
                // payload without n_content sets an empty content.
                if (pushEntity != null && content != null) {
                    pushEntity.setContent(content);
                }
            } catch (Exception e) {
                AppLogger.debug("OpenClickActivity", "parse notification error");
            }
        }
        if (pushEntity != null) {
            // appid is copied from modelid so that the appid check in launchTargetActivity sees
            // the model id; for example, modelid 0 gives appid 0, and the tap takes the no-article
            // path.
            pushEntity.setAppid(pushEntity.getModelid());
            launchTargetActivity(pushEntity);
        }
        // Runs immediately after the thread starts; the thread carries on after the activity is
        // gone.
        finish();
    }

    /**
     * On a new thread, picks one of four outcomes. It does nothing when the app is already on top
     * with nothing to open, or it opens the detail page, reorders an existing task to the front,
     * or starts the launcher intent. The entity is published to NewsDataManager before any branch
     * runs.
     */
    private void launchTargetActivity(final PushNotificationEntity entity) {
        new Thread() {
            @Override
            // 线程执行
            public void run() {
                // 文章ID
                String contentid = "";
                if (entity != null && entity.getContentid() != null) {
                    contentid = entity.getContentid();
                }
                // 文章所在appID
                int modelid = 0;
                if (entity != null) {
                    modelid = entity.getModelid();
                }
                // Passed empty to startNewsDetailActivity; nothing is put into it here.
                Bundle newsDatalist = new Bundle();// 传给新闻详情页的参数
                List<NewItem> listsNew = new ArrayList<>();
                // The entity becomes a one-item list at position 0 and is stored in the
                // NewsDataManager singleton, even on branches that start nothing.
                listsNew.add(entity);

                NewsItemEntity newsDataEntity = new NewsItemEntity();
                newsDataEntity.setPosition(0);
                newsDataEntity.setLists(listsNew);
                NewsDataManager.getInstance().setNewsItemEntity(newsDataEntity);

                // The original notification intent, with its extras, is reused and re-aimed for
                // the relaunch branches instead of building a new one.
                Intent intent = getIntent();
                // No article to show: this branch only brings the app forward or starts it.
                if (StringUtils.isEmpty(entity.getContentid()) || entity.getAppid() == 0) {
                    if (AppUtil.getRunningProcess(appContext)) {// 应用活动
                        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                        // Looks at up to 20 tasks; if the topmost one belongs to this package the
                        // app is already visible and nothing is started.
                        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(20);
                        if (taskInfo != null && taskInfo.size() != 0) {
                            String packageName = taskInfo.get(0).topActivity.getPackageName();
                            String myPackageName = appContext.getPackageName();
                            if (myPackageName.equals(packageName)) {
                                return;
                            }
                        }

                        // Otherwise finds the first task owned by this package and records its top
                        // activity's class name.
                        String runningActivity = "";// 当前在最前台运行的activity
                        boolean isrunning = false;
                        for (ActivityManager.RunningTaskInfo item : taskInfo) {
                            String packageName = item.topActivity.getPackageName();
                            String myPackageName = appContext.getPackageName();
                            if (myPackageName.equals(packageName)) {
                                runningActivity = item.topActivity.getClassName();
                                isrunning = true;
                                break;
                            }
                        }
                        if (isrunning) {
                            try {
                                // Re-aims the intent at that class with launcher action, category
                                // and REORDER_TO_FRONT, so an existing instance comes forward
                                // rather than a new screen; a class that cannot be loaded is only
                                // printed.
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                ComponentName cn = new ComponentName(appContext, Class.forName(runningActivity));
                                intent.setComponent(cn);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                                appContext.startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // No task of this package is found, so the app is started through its
                            // launch intent.
                            Intent mainIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(mainIntent);
                        }
                    } else {
                        // 应用未运行,从启动页进入应用
                        Intent mainIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(mainIntent);
                    }
                } else {// 有文章id则进入相应的详情页
                    // Article branch: contentid is non-empty and appid, copied from modelid, is
                    // non-zero.
                    if (AppUtil.getRunningProcess(appContext)) {// 应用活动
                        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(20);
                        if (taskInfo != null && taskInfo.size() != 0) {
                            String packageName = taskInfo.get(0).topActivity.getPackageName();
                            String myPackageName = appContext.getPackageName();
                            // The app is on top, so the detail page opens directly, tagged with
                            // the notification string as its page source.
                            if (myPackageName.equals(packageName)) {
                                if (modelid == 0 || StringUtils.isEmpty(contentid)) {
                                    return;
                                } else {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    entity.setPageSource(appContext.getString(R.string.notification));
                                    ActivityUtils.startNewsDetailActivity(appContext, intent, newsDatalist, entity, false);
                                    return;
                                }
                            }
                        }
                        String runningActivity = "";// 当前在最前台运行的activity
                        boolean isrunning = false;
                        for (ActivityManager.RunningTaskInfo item : taskInfo) {
                            String packageName = item.topActivity.getPackageName();
                            String myPackageName = appContext.getPackageName();
                            if (myPackageName.equals(packageName)) {
                                runningActivity = item.topActivity.getClassName();
                                isrunning = true;
                                break;
                            }
                        }
                        if (isrunning) {
                            // The app is in the background, so the detail page opens with
                            // REORDER_TO_FRONT; only when the ids are missing does the code fall
                            // through to reordering the recorded top activity.
                            if (modelid != 0 && !StringUtils.isEmpty(contentid)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                ActivityUtils.startNewsDetailActivity(appContext, intent, newsDatalist, entity, false);
                                return;
                            }
                            try {
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                ComponentName cn = new ComponentName(appContext, Class.forName(runningActivity));
                                intent.setComponent(cn);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                appContext.startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // No task is found, so the entity is saved as JSON under
                            // "pushnotification" in XmlUtils storage before the launch intent
                            // starts; a failure to save is printed, and the launch still happens.
                            Intent mainIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // 保存推送数据
                            if (modelid != 0 && !StringUtils.isEmpty(contentid)) {
                                try {
                                    XmlUtils.getInstance(appContext).saveKey("pushnotification", FastJsonTools.createJsonString(entity));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            appContext.startActivity(mainIntent);
                        }
                    } else {
                        // 应用未运行,从启动页进入应用
                        Intent mainIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // 保存推送数据
                        if (modelid != 0 && !StringUtils.isEmpty(contentid)) {
                            try {
                                XmlUtils.getInstance(appContext).saveKey("pushnotification", FastJsonTools.createJsonString(entity));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        appContext.startActivity(mainIntent);
                    }
                }
            }
        }.start();
    }

    /**
     * Used only for the log line. It maps rom_type codes 0, 1, 2, 3, 4 and 8 to push channel
     * names; any other code, for example 5, keeps the default "jpush".
     */
    private String getPlatformName(byte romType) {
        String platform = "jpush";
        switch (romType) {
            case 0:
                platform = "jpush";
                break;
            case 1:
                platform = "xiaomi";
                break;
            case 2:
                platform = "huawei";
                break;
            case 8:
                platform = "fcm";
                break;
            case 4:
                platform = "oppo";
                break;
            case 3:
                platform = "meizu";
                break;
        }
        return platform;
    }

}
