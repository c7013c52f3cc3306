/*
 * Runs the app's launch screen. It fetches start-up settings, waits for privacy consent, loads the
 * channel menu, and then shows one of three things: a timed poster ad, the first-run guide pages,
 * or a home screen chosen by template. afterViewInit builds an Rx chain whose first stage asks for
 * start data through StartDataSubscriber. Once that stage emits, the second stage stores its
 * subscriber in indicatorSubscriber and opens the privacy dialog, and accepting the dialog starts
 * the menu request. Both network stages share retryCount and retry after retryDelay until it
 * reaches five, falling back to cached data or an error dialog. A chosen poster starts a 10 ms
 * countdown only after its image loads; firstInAppFlag then decides between guide pages and home.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import core.app.common.db.ReadedItemDao;
import app.common.core.helper.CollectionHelper;
import core.app.common.manager.GlobalDataManager;
import core.app.common.manager.AppRunState;
import common.app.core.data.NewsDataManager;
import app.common.core.stats.AnalyticsManager;

import cn.jpush.android.api.JPushInterface;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.GuidePagerAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.InviteSettingEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewReadedItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.StartEntity;
import com.drabetro.cloud.invite.InviteHelper;
import com.drabetro.cloud.views.RoundProgressBar;
import com.drabetro.cloud.views.PrivacyAgreementDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.map.geolocation.TencentLocation;
import com.wondertek.cj_yun.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity implements GuidePagerAdapter.ImageViewClickListener, LocationUtils.LocationChangedListener {

    private ImageView splashImage;
    private ImageView adIcon;
    private ImageView appLogo;

    /**
     * Milliseconds to wait before each retry of the start-data or menu request.
     */
    private int retryDelay = 1500;
    /**
     * Created while the activity is constructed on the main thread, so delayed retries run there.
     */
    private Handler handler = new Handler();

    private ProgressBar progressBar;
    private ViewPager guidePager;
    private GuidePagerAdapter guideAdapter;
    private String firstInAppFlag;
    private Button enterButton;
    private RoundProgressBar roundProgressBar;
    /**
     * Remaining countdown in hundredths of a second; CountdownTask lowers it by one every 10 ms
     * tick.
     */
    private int progressValue;
    /**
     * Remaining whole seconds, shown on the round progress bar when skipping is not allowed.
     */
    private int remainSeconds;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Kept so onDestroy can cancel the first-install location report if it is still running.
     */
    private OpenCmsClient shareRequestClient;
    /**
     * Holds the cached start data loaded in initData, and is replaced by a fresh network result in
     * handleStartData.
     */
    private StartEntity startEntity;
    /**
     * Shared by both subscribers' retry loops; it is reset before the first start-data request and
     * before the menu request.
     */
    private int retryCount = 0;
    /**
     * The inner Observable's subscriber, captured so the menu request can push its result into the
     * chain after privacy consent.
     */
    private Subscriber<? super IndicatorEntity> indicatorSubscriber;
    /**
     * The poster picked at random in showLaunchPoster; the countdown, the skip button and the
     * image click all read it.
     */
    private SplashStartEntity.Launch.Ad launchAd;
    private View logoLayout;
    private View startBg;

    /**
     * Called only after the poster image has loaded. The countdown length is the chosen poster's
     * time, in hundredths of a second. For example, 3 seconds gives a progress max of 300.
     */
    private void showLaunchAd() {
        // Tapping the poster only opens content when the poster carries a non-zero id.
        if (launchAd != null && launchAd.getPoster_id() != 0)
            splashImage.setOnClickListener(this);
        remainSeconds = launchAd.getTime();
        progressValue = remainSeconds * 100;
        roundProgressBar.setMax(progressValue);
        roundProgressBar.setProgress(progressValue);
        roundProgressBar.setVisiable(View.VISIBLE);
        adIcon.setVisibility(launchAd.isHas_ident() ? View.VISIBLE : View.INVISIBLE);
        // A skippable poster shows a fixed skip label, and CountdownTask then leaves the number
        // unchanged.
        if (launchAd != null && launchAd.getIs_skip() == 1) {
            roundProgressBar.setLabel(0, getString(R.string.jump_over));
            roundProgressBar.setTextSize(getResources().getDimension(R.dimen.DIMEN_12DP));
        }
        startCountdown();
        if (launchAd != null && launchAd.getPoster_id() != 0)
            ActivityUtils.getPoster(activity, launchAd.getPoster_id(), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_splash;
    }

    /**
     * Unless the start data is flagged as share, the menu is requested with retries, and
     * handleIndicatorData later continues to showLaunchPoster; otherwise the poster step runs at
     * once.
     */
    private void requestMenuData() {
        initFileCache();
        if (!startEntity.isShare()) {
            retryCount = 0;
            CTMediaCloudRequest.getInstance().requestShareMenu(IndicatorEntity.class, new IndicatorDataSubscriber(indicatorSubscriber));
        } else
            showLaunchPoster();
    }

    @Override
    protected void afterViewInit() {
        // subscribe() is called with no callbacks: all work happens as side effects inside the two
        // stages and their subscribers.
        Observable.create(new Observable.OnSubscribe<StartEntity>() {
            @Override
            public void call(final Subscriber<? super StartEntity> subscriber) {
                CTMediaCloudRequest.getInstance().appStartData(LocationUtils.getInstance().getAreas(),
                        StartEntity.class, new StartDataSubscriber(subscriber));
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).flatMap(
                new Func1<StartEntity, Observable<IndicatorEntity>>() {
                    @Override
                    public Observable<IndicatorEntity> call(StartEntity startEntity) {
                        return Observable.create(new Observable.OnSubscribe<IndicatorEntity>() {
                            @Override
                            public void call(final Subscriber<? super IndicatorEntity> subscriber) {
                                indicatorSubscriber = subscriber;
                                showPrivacyDialog();
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
                    }
                }
        ).subscribe();

        // Reading history is loaded on its own background thread, in parallel with the network
        // chain.
        loadReadedItems();
    }

    /**
     * Both are null-checked, so this may run before any countdown has started, as onDestroy and
     * enterHome may do.
     */
    private void cancelTimers() {
        if (timer != null)
            timer.cancel();
        if (timerTask != null)
            timerTask.cancel();
    }

    private void updateInviteFloat() {
        InviteSettingEntity settingEntity = AppData.getInstance().getInviteSettingEntity(this);
        // The float is enabled only when the background switch for the invite app id is on and the
        // saved setting has isfloat equal to 1.
        InviteHelper.setFloatEnabled(ActivityUtils.addBackgroundSwitch(this, AppConfig.APPID_INVITED) && settingEntity != null && settingEntity.getIsfloat() == 1);
    }

    private void showNetworkErrorDialog() {
        // Skipped while the activity is finishing, since a dialog cannot be shown on a window that
        // is going away.
        if (!isFinishing()) {
            Dialog alertDialog = DialogUtils.getInstance(this).createAlertDialogSingleButton(null, getString(R.string.network_error), null, new DialogUtils.OnAlertDialogListener() {
                @Override
                public void onNegativeClick(Dialog dialog, View v) {
                    dialog.dismiss();
                }

                @Override
                public void onPositiveClick(Dialog dialog, View v) {
                    dialog.dismiss();
                    // Continues with whatever start data is cached if it has both menu and start
                    // parts; otherwise it closes the screen with result -1.
                    if (startEntity != null && startEntity.getMenu() != null && startEntity.getStart() != null)
                        showLaunchPoster();
                    else
                        finishActi(SplashActivity.this, -1);
                }
            });
            // The user has to press a button, so the dialog cannot be dismissed without one of the
            // two outcomes.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Start-up halts here until the dialog's listener fires; the listener reports the install,
     * requests the menu and submits consent, in that order.
     */
    private void showPrivacyDialog() {

        PrivacyAgreementDialog.showDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportFirstInstall();
                requestMenuData();
                submitPrivacyResult(true);
            }
        });
    }

    private void reportFirstInstall() {
        final XmlUtils xmlUtils = XmlUtils.getInstance(this);
        // The flag stays true until a report succeeds, so a failed report is tried again on the
        // next launch.
        if (xmlUtils.getKeyBooleanValue("first_install_tj", true)) {
            CTMediaCloudRequest.getInstance().requestAppStartTj(AccountUtils.getMemberId(this),
                    JPushInterface.getRegistrationID(this), "installation",
                    String.class, new CmsBackgroundSubscriber<String>(this) {
                        @Override
                        public void onSuccess(String result) {
                            xmlUtils.saveKey("first_install_tj", false);
                        }

                        @Override
                        public void onFailure(String result) {

                        }
                    });
        }
    }

    /**
     * load all read items at start up
     */
    private void loadReadedItems() {
        // The database read runs on a dedicated looper thread that quits itself after handling its
        // single message.
        HandlerThread readThread = new HandlerThread("getNewsData");
        readThread.start();
        final Handler readHandler = new Handler(readThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                List<NewReadedItem> readedRecordItems = ReadedItemDao.getReadedItems(SplashActivity.this);
                List<String> readedIds = new ArrayList<>();
                if (readedRecordItems != null && readedRecordItems.size() > 0) {
                    int count = readedRecordItems.size();
                    for (int i = 0; i < count; i++) {
                        readedIds.add(readedRecordItems.get(i).getContentid());
                    }
                }
                // Replaces the whole read-id set, with an empty list when no records exist.
                ReadedItemUtils.getInstance().setAllReadStrings(readedIds);
                readThread.quit();
            }
        };
        // The message's content is unused; sending it is only what triggers handleMessage on the
        // background thread.
        readHandler.sendEmptyMessage(1);
    }

    private void handleIndicatorData(IndicatorEntity result) {
        // A fresh network result is cached; a local or null result is swapped for the cached copy,
        // which may itself be null.
        if (result != null && !result.isLocaldata()) {
            AppData.getInstance().setSubEntity(result, this);
        } else {
            result = AppData.getInstance().getSubEntity(this);
        }
        fixMenuIds(result);
        // 全局数据缓存 自定义的频道信息
        GlobalDataManager.getInstance().setIndicatorEntity(result);
        showLaunchPoster();
    }

    /**
     * Every menu id is offset by 10001, so menuid 5 becomes 10006, and each entry gets isuse -1.
     * Recommended entries are also flagged as recommended. A null entity or null lists are skipped
     * by the loop conditions.
     */
    private void fixMenuIds(IndicatorEntity result) {
        for (int i = 0; result != null && result.getRecommend() != null && i < result.getRecommend().size(); i++) {
            MenuChildEntity entity = result.getRecommend().get(i);
            entity.setMenuid(Integer.valueOf("10001").intValue() + entity.getMenuid());
            //设置栏目的 安卓桌面推荐可用状态为-1
            entity.setIsuse(-1);
            entity.setRecommend(true);//判断改栏目是为推荐的值
        }
        for (int i = 0; result != null && result.getList() != null && i < result.getList().size(); i++) {
            for (int j = 0; j < result.getList().get(i).getChildren().size(); j++) {
                MenuChildEntity entity = result.getList().get(i).getChildren().get(j);
                entity.setMenuid(Integer.valueOf("10001").intValue() + entity.getMenuid());
                //设置栏目的 安卓桌面可用状态为-1
                entity.setIsuse(-1);
            }
        }
    }

    /**
     * Returns false only for local data when the held startEntity lacks start or menu. It then
     * clears the cache expiry so that the re-request made in onNext goes to the network. A null
     * result returns true.
     */
    private boolean handleStartData(StartEntity result) {
        if (result != null && !result.isLocaldata()) {
            startEntity = result;
            AppData.getInstance().setStartEntity(startEntity, this);
            GlobalDataManager.getInstance().setSplashMenuEntity(new SplashMenuEntity(result.getMenu()));
        }
        if (result != null && result.isLocaldata()) {
            if (startEntity == null || startEntity.getStart() == null || startEntity.getMenu() == null) {
                CTMediaCloudRequest.getInstance().clearCacheTimePrefs(); // 启动页和菜单都取不到的情况下，清除过期时间
                return false;
            }
        }
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getResources().getDimensionPixelSize(R.dimen.DIMEN_108DP);
        retryCount = 0;
        // A translucent status bar lets the splash layout draw behind it on KitKat and later.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        CollectionHelper.init(activity);

        AnalyticsManager.getInstance().init(this);

        GlobalDataManager.getInstance().init(this);
        // 第一次安装，需要上传 第一次安装的经纬度给后台
        XmlUtils xmlUtils = XmlUtils.getInstance(this);
        boolean firstInstall = xmlUtils.getKeyBooleanValue(AppConfig.TJ_FIRST, true);
        // Only before the first successful install report does the screen listen for location, so
        // that report is sent with coordinates.
        if (firstInstall) {
            LocationUtils.getInstance().setOnLocationChangedListener(this);
        }
        // Stale data is cleared before the cached start entity is loaded.
        AppData.getInstance().cleanAllData();
        startEntity = AppData.getInstance().getStartEntity(this);
        //是否启动过 第一次引导界面，启动过 第一个字段值为 “Enter”, 字段未设置值 为第一次安装 进入引导页面
        firstInAppFlag =
                XmlUtils.getInstance(this).getKeyStringValue("first_in_app", "");
    }

    @Override
    protected void initView() {
        findView(R.id.iv_jump).setOnClickListener(this);
        logoLayout = findView(R.id.logo_layout);
        startBg = findView(R.id.start_bg);
        appLogo = (ImageView) findView(R.id.app_logo);
        splashImage = (ImageView) findView(R.id.splashimage);
        adIcon = (ImageView) findView(R.id.icon_splsh_ad);
        progressBar = (ProgressBar) findView(R.id.splash_progress);
        guidePager = (ViewPager) findView(R.id.vp_startslide);
        roundProgressBar = (RoundProgressBar) findView(R.id.roundProgressBar);
        // Hidden until a poster image finishes loading.
        roundProgressBar.setVisiable(View.GONE);
        roundProgressBar.setOnClickListener(this);
    }

    /**
     * 获取位置信息后的回调
     */
    @Override
    public void locationChanged(TencentLocation location) {
        // A null fix is ignored, and the listener stays registered for a later update.
        if (location == null) {
            return;
        }
        shareRequestClient = CTMediaCloudRequest.getInstance().appInstallation(AccountUtils.getMemberId(activity),
                JPushInterface.getRegistrationID(activity), location.getProvince(),
                location.getCity(), location.getDistrict(), location.getLongitude() + "", location.getLatitude() + "", String.class, new CmsBackgroundSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String object) {
                        // Clearing the flag stops future launches from registering for location;
                        // both outcomes stop location updates.
                        XmlUtils.getInstance(activity).saveKey(AppConfig.TJ_FIRST, false);
                        // 停止位置更新
                        LocationUtils.getInstance().removeUpdates();
                    }

                    @Override
                    public void onFailure(String result) {
                        // 停止位置更新
                        LocationUtils.getInstance().removeUpdates();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the saved flag instead of firstInAppFlag. Because showGuidePages writes "Enter", a
        // child activity opened after the guide returns straight to home.
        if (XmlUtils.getInstance(this).getKeyStringValue("first_in_app", "").equals("Enter"))
            enterHome();
        else
            showGuidePages();
    }

    @Override
    public void onClick(View v) {
        // The jump view cancels the countdown and leaves at once, showing the guide on first run.
        if (v.getId() == R.id.iv_jump) {
            cancelTimers();
            progressBar.setVisibility(View.GONE);
            if (StringUtils.isEmpty(firstInAppFlag))
                showGuidePages();
            else
                enterHome();
        } else if (v.getId() == R.id.btn_enterapp)
            enterHome();
        else if (v.getId() == R.id.roundProgressBar) {
            // The round progress bar only acts as a skip button when the poster allows skipping.
            if (launchAd != null && launchAd.getIs_skip() == 1) {
                cancelTimers();
                if (StringUtils.isEmpty(firstInAppFlag))
                    showGuidePages();
                else
                    enterHome();
            }
        } else if (v.getId() == R.id.splashimage) {
            boolean isNetworkAvailable = AppUtil.isNetworkAvailable(this);
            if (isNetworkAvailable) {
                // A poster with neither a URL nor a content id is not clickable.
                if (StringUtils.isEmpty(launchAd.getUrl()) && launchAd.getContentid() == 0)
                    return;
                // The countdown is stopped so the screen does not navigate away while the detail
                // page is open.
                cancelTimers();
                NewsItemEntity entity = new NewsItemEntity();
                NewItem item = new NewItem();
                item.setAppid(launchAd.getAppid());
                item.setContentid(launchAd.getContentid() + "");
                item.setSiteid("10001");
                item.setPoster_id(launchAd.getPoster_id());
                item.setUrl(launchAd.getUrl());
                item.setTitle(launchAd.getTitle());

                // The detail page reads its content from NewsDataManager, so a one-item list at
                // position 0 is stored before it is started.
                List<NewItem> list = new ArrayList<NewItem>();
                list.add(item);
                entity.setPosition(0);
                entity.setLists(list);
                NewsDataManager.getInstance().setNewsItemEntity(entity);
                item.setPageSource(getResources().getString(R.string.splash_ad));
                ActivityUtils.startNewsDetailActivity(this, new Intent(), new Bundle(), item, true, true);
            } else {
                ToastUtils.show(this, getResources().getString(R.string.nonet));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending poster load so its listener cannot navigate after the screen is gone.
        if (splashImage != null && imageLoader != null)
            imageLoader.cancelDisplayTask(splashImage);
        cancelTimers();
        cancelApiRequest(shareRequestClient);
        // Unregisters from the shared location helper, which would otherwise keep a reference to
        // this activity.
        LocationUtils.getInstance().setOnLocationChangedListener(null);
    }

    private void initFileCache() {

        FileUtlis.initFile(getBaseContext());
    }

    private void initShareSdk() {
        ActivityUtils.initShareSDKData(this);
    }

    private void showLaunchPoster() {
        // These setup calls run even without start data; with a null startEntity the method then
        // returns without navigating anywhere.
        setCdnUrl();
        updateInviteFloat();
        initShareSdk();
        if (startEntity == null) return;
        if (startEntity.getStart().getLaunch() != null && startEntity.getStart().getLaunch().getPoster() != null
                && !startEntity.getStart().getLaunch().getPoster().isEmpty()) {
            List<SplashStartEntity.Launch.Ad> adList = startEntity.getStart().getLaunch().getPoster();
            // Math.random() is in [0,1), so with three posters a draw of 0.7 gives index 2.
            int index = (int) (Math.random() * adList.size());
            launchAd = adList.get(index);
            if (launchAd.isState()) {
                String url = launchAd.getImage();
                // The raw image URL is preferred over the regular image URL when it is present.
                if (!TextUtils.isEmpty(launchAd.getRaw_image())) {
                    url = launchAd.getRaw_image();
                }

                remainSeconds = launchAd.getTime();
                // A poster without an image or with a time of zero or less is skipped, and the
                // screen moves straight on.
                if (TextUtils.isEmpty(url) || remainSeconds <= 0) {
                    if (StringUtils.isEmpty(firstInAppFlag))
                        showGuidePages();
                    else
                        enterHome();
                    return;
                }
                progressValue = remainSeconds * 100;
                roundProgressBar.setMax(progressValue);
                roundProgressBar.setProgress(progressValue);
                // Navigation continues in LaunchImageLoadingListener once the image has loaded or
                // failed.
                imageLoader.displayImage(url, splashImage, new LaunchImageLoadingListener());
            } else {
                if (StringUtils.isEmpty(firstInAppFlag))
                    showGuidePages();
                else
                    enterHome();
            }
        } else {
            if (StringUtils.isEmpty(firstInAppFlag))
                showGuidePages();
            else
                enterHome();
        }
    }

    private void setCdnUrl() {
        CTMediaCloudRequest.getInstance().setCdn(TemplateManager.getCdnUrl(this));
    }

    private void showGuidePages() {
        // The flag is saved before the pages appear, so the next launch goes straight to home.
        XmlUtils.getInstance(this).saveKey("first_in_app", "Enter");
        guideAdapter = new GuidePagerAdapter(this);
        // without the enter button the last guide page is entered by clicking its image
        if (!AppSettings.showGuideEnterButton)
            guideAdapter.setImageViewClickListener(this);
        guidePager.setAdapter(guideAdapter);
        guidePager.setOnPageChangeListener(pageChangeListener);
        guidePager.setVisibility(ViewPager.VISIBLE);
        enterButton = (Button) findView(R.id.btn_enterapp);
        enterButton.setOnClickListener(this);
    }

    /**
     * With the enter button enabled, it is visible only on the last page; for example, with four
     * pages it appears at position 3.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (AppSettings.showGuideEnterButton) {
                if (position == guideAdapter.getCount() - 1) {
                    enterButton.setVisibility(View.VISIBLE);
                } else {
                    enterButton.setVisibility(View.INVISIBLE);
                }
            }
            guidePager.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * A failed load skips the ad, and a completed load reveals it and starts the countdown; a
     * cancelled load does nothing.
     */
    private class LaunchImageLoadingListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            if (StringUtils.isEmpty(firstInAppFlag))
                showGuidePages();
            else
                enterHome();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            splashImage.setVisibility(View.VISIBLE);
            startBg.setVisibility(View.VISIBLE);
            showLaunchAd();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }

    @Override
    public void onImageViewClick(View item) {
        // Clicks on earlier guide pages are ignored.
        if (guidePager.getCurrentItem() != guideAdapter.getCount() - 1)
            return;
        enterHome();
    }

    /**
     * Runs every 10 ms on the Timer thread, and posts UI changes with runOnUiThread. For a
     * 3-second poster, progressValue starts at 300. After 100 ticks it reaches 200 and
     * remainSeconds drops to 2, and after 300 ticks both reach 0 and the screen moves on.
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            if (progressValue < 0)
                return;
            // Copied before posting so the UI shows this tick's values and not the values after
            // the decrement below.
            final int seconds = remainSeconds;
            final int progress = progressValue;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (launchAd != null && launchAd.getIs_skip() == 0)
                        roundProgressBar.setText(seconds);
                    roundProgressBar.setProgress(progress);
                }
            });
            progressValue--;
            if (progressValue % 100 == 0) {
                remainSeconds--;
            }
            if (remainSeconds == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        roundProgressBar.setVisiable(View.GONE);
                        if (StringUtils.isEmpty(firstInAppFlag))
                            showGuidePages();
                        else
                            enterHome();
                    }
                });
                // Called right after posting the exit, so no further ticks run.
                cancelTimers();
            }
        }
    }

    private void startCountdown() {
        // Any earlier countdown is cancelled first, so only one timer drives the bar.
        cancelTimers();
        timer = new Timer();
        timerTask = new CountdownTask();
        // The first tick runs at once, and every later tick comes 10 ms after the one before.
        timer.schedule(timerTask, 0, 10);
    }

    private void enterHome() {
        int template = TemplateManager.getTemplates(this);
        cancelTimers();
        Intent intent = AppRunState.createIntent(getIntent());
        // Templates 2, 3 and 4 have their own home screens; 5, 1 and any other value use the
        // five-variant home.
        switch (template) {
            case 2:
                intent.setClass(this, HomeAppTabActivity.class);
                break;
            case 3:
                intent.setClass(this, HomeAppGridActivity.class);
                break;
            case 4:
                intent.setClass(this, HomeAppCardActivity.class);
                break;
            case 5:
                intent.setClass(this, HomeAppFiveActivity.class);
                break;
            case 1:
                intent.setClass(this, HomeAppFiveActivity.class);
                break;
            default:
                intent.setClass(this, HomeAppFiveActivity.class);
                break;
        }
        startActivity(intent);
        // The launch intent builds the home intent and is then passed to processIntent after the
        // home screen starts.
        AppRunState.processIntent(this, getIntent());
        finishActi(this, RESULT_OK);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Closes with result 1, and the key is still passed on to the default handling.
            finishActi(this, 1);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passes menu results into the Rx chain. On failure it uses the cached menu if there is one,
     * and otherwise retries with a new subscriber wrapping the same downstream.
     */
    class IndicatorDataSubscriber extends Subscriber<IndicatorEntity> {
        private Subscriber<? super IndicatorEntity> downstream;

        public IndicatorDataSubscriber(Subscriber<? super IndicatorEntity> subscriber) {
            this.downstream = subscriber;
        }

        @Override
        public void onCompleted() {
            downstream.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            IndicatorEntity localEntity = AppData.getInstance().getSubEntity(SplashActivity.this);
            if (localEntity != null) {
                onNext(localEntity);
            } else {
                // After five retries the error dialog takes over and no further request is made.
                if (retryCount >= 5) {
                    showNetworkErrorDialog();
                    return;
                }
                retryCount++;
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                CTMediaCloudRequest.getInstance().requestShareMenu(IndicatorEntity.class, new IndicatorDataSubscriber(downstream));
                            }
                        }, retryDelay);
            }
        }

        @Override
        public void onNext(IndicatorEntity result) {
            // The result goes downstream first and is then cached and applied, which also moves on
            // to the poster.
            downstream.onNext(result);
            handleIndicatorData(result);
        }
    }

    /**
     * Passes start data into the Rx chain. Errors are retried only while the held start data lacks
     * menu or start; otherwise the held entity is emitted so start-up proceeds.
     */
    class StartDataSubscriber extends Subscriber<StartEntity> {

        private Subscriber<? super StartEntity> downstream;

        public StartDataSubscriber(Subscriber<? super StartEntity> subscriber) {
            this.downstream = subscriber;
        }

        @Override
        public void onCompleted() {
            downstream.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            if (startEntity == null || startEntity.getMenu() == null || startEntity.getStart() == null) {
                if (retryCount >= 5) {
                    showNetworkErrorDialog();
                    return;
                }
                retryCount++;
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                CTMediaCloudRequest.getInstance().appStartData(LocationUtils.getInstance().getAreas(), StartEntity.class, new StartDataSubscriber(downstream));
                            }
                        }, retryDelay);
            } else {
                downstream.onNext(startEntity);
            }
        }

        @Override
        public void onNext(StartEntity result) {
            if (!handleStartData(result)) {
                // An incomplete local result is requested again at once, without counting toward
                // retryCount.
                CTMediaCloudRequest.getInstance().appStartData(LocationUtils.getInstance().getAreas(), StartEntity.class, new StartDataSubscriber(downstream));
            } else {
                downstream.onNext(result);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 提交用户操作结果
     *
     * @param result true代表 同意/可以继续执行相应操作
     *               false是不同意/不执行
     */
    private void submitPrivacyResult(boolean result) {
        MobSDK.submitPolicyGrantResult(result, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                Log.d("TAG", "隐私协议授权结果提交：成功");
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.d("TAG", "隐私协议授权结果提交：失败");
            }
        });
    }
}
