/*
 * Abstract home screen that builds a bottom tab bar from the cached splash menu, shows one
 * fragment per tab in a shared content area, and keeps a header (logo or title, a left icon, a
 * right city/share icon, and web back/home buttons) in step with the selected tab. initData loads
 * the menu and seeds the analytics path, initView wires the header and builds the tabs, and
 * afterViewInit creates the invite helper and shows the first menu. Each tab change records
 * currentMenuEntity and menuIndex, then showMenuEntity finds or creates the fragment tagged with
 * the menu id, hides the previous one and recomputes header visibility. The back key is consumed
 * in order by the video player, the fragment, web history, and finally a double press within one
 * second to exit. Subclasses supply the tab fragment, the "me" fragment and the header-left target
 * activity.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fragments.FindFragment;
import app.common.core.fragment.TabFragment;
import app.common.core.fragment.WebFragment;
import app.device.AppLogger;
import app.common.core.stats.AnalyticsManager;
import core.app.common.manager.AppRunState;
import app.common.core.utils.StatusBarHelper;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.AgreementEntity;
import com.drabetro.cloud.entities.CityEntity;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.WeatherEntity;
import com.drabetro.cloud.invite.InviteHelper;
import com.drabetro.cloud.views.CityPopupWindow;
import com.drabetro.cloud.views.TabItemGroup;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DensityUtil;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zt.player.IjkVideoPlayerManager;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;

/**
 * Implements click, image-loading, tab-group and web-fragment callbacks itself, so every header
 * button, the logo load and tab switches report back to this instance; the four abstract methods
 * at the end must be provided by subclasses.
 */
public abstract class HomeBaseActivity extends BaseFragmentActivity implements View.OnClickListener, ImageLoadingListener, TabItemGroup.TabItemGroupListener,
        WebFragment.WebFragmentListener {

    private final String logTag = "HomeBaseActivity:";
    protected RelativeLayout headerLayout;
    protected TextView headerTitle;
    /**
     * True once the logo is displayed, either from displayAppLogo's return value or later from
     * onLoadingComplete; showMenuEntity shows the logo instead of the title on tab 0 only when
     * this is set.
     */
    private boolean logoLoaded;
    protected TextView headerLeft, headerRight;
    /**
     * Null when AppData has no menu, in which case only the "me" tab is built.
     */
    protected SplashMenuEntity splashMenuEntity;
    /**
     * currentMenuEntity is set by onTabChanged and afterViewInit before selectMenu runs;
     * selectedMenu is set by selectMenu and read by updateShareButton.
     */
    protected MenuEntity currentMenuEntity, selectedMenu;
    /**
     * The fragment now shown; showMenuEntity hides it on the next switch, and the pause/resume and
     * back-key handlers forward to it.
     */
    protected BaseFragment currentFragment;
    protected FragmentManager fragmentManager;
    private CityPopupWindow cityPopup;
    protected InviteHelper inviteHelper;
    private LinearLayout headerLeftLayout;
    protected TextView headerLeftBack, headerLeftHome;
    protected TabItemGroup tabItemGroup;
    protected RelativeLayout headerTitleLayout;
    /**
     * Tab index from onTabChanged; 0 marks the home tab and drives the title text, logo, title
     * layout and header buttons.
     */
    private int menuIndex;
    /**
     * Starts at 0, so the first back press is always far more than 1000 ms after it and only shows
     * the exit toast.
     */
    private long lastBackPressTime = 0;
    protected ImageView headerLogo;
    protected boolean updateDialogShown = false;
    /**
     * Slash-joined trail of visited tab names sent to analytics: seeded with the first menu name
     * in initData, then each tab change appends, e.g. "News" then a switch to "Video" gives
     * "News/Video".
     */
    protected String menuPath;
    /**
     * Replaced by applyTabThemeWithParam; starts as "0".
     */
    private String pageParam = "0";

    /**
     * Fetches the agreement state and, on success, copies the agreement text, privacy policy and
     * agreement version into the cached SplashStartEntity's about block; a null result or a
     * failure leaves the cache unchanged.
     */
    private void checkPrivacyAgreement() {
        CTMediaCloudRequest.getInstance().getIsAgreePrivacy(AgreementEntity.class,
                new CmsSubscriber<AgreementEntity>(this) {
                    @Override
                    public void onSuccess(AgreementEntity result) {
                        if (result == null) return;
                        SplashStartEntity splashStartEntity = AppData.getInstance().getSplashStartEntity(activity);
                        splashStartEntity.getAbout().setAgreement(result.getAgreement());
                        splashStartEntity.getAbout().setPrivacy_policy(result.getPrivacy());
                        splashStartEntity.getAbout().setAgreement_version(result.getAgreement_version());
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    /**
     * Builds at most four menu tabs: with more than four menus the first three keep their indexes
     * and a "find" tab with id -1 takes the fourth slot, otherwise every menu is added. For
     * example six menus give tabs 0, 1, 2, find and me, while three menus give 0, 1, 2 and me.
     */
    private void initTabItems() {


        tabItemGroup = (TabItemGroup) findView(R.id.hometab_itemgroup);
        tabItemGroup = (TabItemGroup) findViewById(R.id.hometab_itemgroup);
        tabItemGroup.setOnItemChangeListener(this);
        if (splashMenuEntity != null) {
            List<MenuEntity> menu = splashMenuEntity.getMenu();
            if (menu != null) {
                // Threshold above which the extra menus are reached through the "find" tab instead
                // of their own tabs.
                int menuSizeTab = 4;
                int menuSize = menu.size();
                //more menus than tabs: the rest go under "find"
                if (menuSize > menuSizeTab) {
                    //tab
                    for (int i = 0; i < menuSize; i++) {
                        // Stops at index 3, leaving that slot for the "find" item added after the
                        // loop.
                        if (i == menuSizeTab - 1) {
                            break;
                        }
                        tabItemGroup.addItem(menu.get(i), i);
                    }
                    //find
                    tabItemGroup.addItem(new MenuEntity(-1, this.getString(R.string.find), ""), -1);
                } else {
                    for (int i = 0; i < menuSize; i++) {
                        tabItemGroup.addItem(menu.get(i), i);
                    }
                }
            }
        }
        // Added unconditionally, so the bar has at least the "me" tab even when no menu data
        // exists.
        tabItemGroup.addItem(new MenuEntity(-2, this.getString(R.string.me), ""), -2);
        // Selects the first item, which is the "me" tab when no menu was loaded.
        tabItemGroup.selectItem(0);
    }

    /**
     * Starts SplashActivity as the root of a fresh task; CLEAR_TASK also removes this activity and
     * its fragments.
     */
    private void openSplashActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        AppLogger.debug(logTag, "onRestoreInstanceState=" + savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps a bundle the base class already stored and only fills the field when it is empty.
        if (this.savedInstanceState == null) {
            this.savedInstanceState = savedInstanceState;
        }
        // Restored state is not resumed in place: the whole task is restarted from the splash
        // screen.
        openSplashActivity();
    }

    /**
     * Marks the home screen active, hands any notification intent to ActivityUtils, records
     * whether an update dialog was created, and loads the menu before initView needs it to build
     * tabs.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        AppRunState.isHomeActive = true;
        ActivityUtils.initActivity(this);
        ActivityUtils.startActivityFromNotification(this, getIntent());
        updateDialogShown = ActivityUtils.createUpdateDialog(this);
        splashMenuEntity = AppData.getInstance().getSplashMenuEntity(this);
        fragmentManager = getSupportFragmentManager();

        // With a null or empty menu, menuPath stays null here and is set from the first tab name
        // in onTabChanged.
        if (splashMenuEntity != null && splashMenuEntity.getMenu() != null && splashMenuEntity.getMenu().size() > 0) {
            menuPath = splashMenuEntity.getMenu().get(0).getName();
        }
        // Runs asynchronously; its result only updates cached data and does not block the screen
        // setup.
        checkPrivacyAgreement();
    }

    /**
     * Binds the header views, gives each header button its icon-font glyph, and routes all four
     * header clicks to onClick before building the tabs.
     */
    @Override
    protected void initView() {
        headerLayout = (RelativeLayout) findViewById(R.id.hometab_header);
        headerTitleLayout = (RelativeLayout) findViewById(R.id.rl_heard_layout);
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerLogo = (ImageView) findViewById(R.id.header_logo);

        headerLeft = (TextView) findViewById(R.id.header_left);
        BgTool.setTextBgIcon(this, headerLeft, R.string.txicon_three_24);
        headerLeft.setOnClickListener(this);

        headerRight = (TextView) findViewById(R.id.header_right);
        BgTool.setTextBgIcon(this, headerRight, R.string.txicon_three_server);
        headerRight.setOnClickListener(this);

        headerLeftLayout = (LinearLayout) findViewById(R.id.header_left_layout);
        headerLeftBack = (TextView) findViewById(R.id.header_left_back);
        BgTool.setTextBgIcon(this, headerLeftBack, R.string.txicon_top_back_48);
        headerLeftBack.setOnClickListener(this);
        headerLeftHome = (TextView) findViewById(R.id.header_left_home);
        headerLeftHome.setOnClickListener(this);

        initTabItems();

        // Passes this as the image listener, so if the logo loads later onLoadingComplete sets
        // logoLoaded and adjusts visibility itself.
        logoLoaded = AppImageUtils.displayAppLogo(HomeBaseActivity.this, headerLogo, headerTitle, HomeBaseActivity.this);
    }

    /**
     * Only RESULT_OK results are handled: request code 502 returns a "City" extra for the city
     * popup and 600 returns a WeatherEntity plus a city name. Both rely on cityPopup having been
     * created by an earlier header-right click.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 502:
                CityEntity.CityGroup.City city = (CityEntity.CityGroup.City) data.getSerializableExtra("City");
                if (city != null) {
                    cityPopup.updateCity(city);
                }
                break;

            case 600:
                WeatherEntity weather = (WeatherEntity) data.getSerializableExtra("WeatherEntity");
                String cityName = data.getStringExtra("cityName");
                if (weather != null) {
                    cityPopup.updateWeather(weather, cityName);
                }
                break;
        }
    }

    /**
     * Static and taking any Activity; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set for
     * setNavigationBarColor to take effect, then the dark or white color resource is applied.
     */
    public static void setNavigationBarStyle(Activity activity, boolean isDarkModeType) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (isDarkModeType) {
            window.setNavigationBarColor(activity.getResources().getColor(R.color.color_222226));
        } else {
            window.setNavigationBarColor(activity.getResources().getColor(R.color.color_ffffff));
        }
    }

    /**
     * Stores the menu for updateShareButton before showMenuEntity reads it.
     */
    private void selectMenu(MenuEntity menu) {
        selectedMenu = menu;
        showMenuEntity(menu);
    }

    /**
     * Switches the visible tab: notifies the old fragment, sets the title and header state, finds
     * or creates the fragment for this menu, swaps it in with one transaction, then reapplies the
     * header layout rules. It reads menuIndex, so the caller must set that first.
     */
    private void showMenuEntity(MenuEntity menuEntity) {
        if (currentFragment != null) {
            currentFragment.onTabPauseFragment();
        }
        int menuid = menuEntity.getMenuid();
        // The home tab uses the template title; every other tab shows its menu name.
        if (menuIndex == 0) {
            headerTitle.setText(TemplateManager.getTitle(this));
        } else {
            headerTitle.setText(menuEntity.getName());
        }
        // "0" only for tabs past index 3 whose type is "shortVideo" or "video"; e.g. index 4 with
        // type "video" gives "0", while index 2 with "video" gives "1".
        if (!(menuIndex > 3 && ("shortVideo".equals(menuEntity.getType()) || "video".equals(menuEntity.getType())))) {
            menuEntity.setIs_two_menu("1");
        } else {
            menuEntity.setIs_two_menu("0");
        }
        //me
        if (menuid == -2) {
            headerLogo.setVisibility(View.GONE);
            headerTitle.setVisibility(View.GONE);
        } else if (logoLoaded && menuIndex == 0) {
            headerLogo.setVisibility(View.VISIBLE);
            headerTitle.setVisibility(View.GONE);
            headerTitle.setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff));
        } else {
            headerLogo.setVisibility(View.GONE);
            headerTitle.setVisibility(View.VISIBLE);
            headerTitle.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        }

        // Resets the right header button from selectedMenu, which selectMenu set just before this
        // call.
        updateShareButton(menuIndex);

        //fragment
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(menuid + "");
        // Fragments are tagged with the menu id as a string ("-1" for find, "-2" for me), so each
        // id reuses one fragment instance across switches, and two menus sharing an id would share
        // a fragment.
        if (fragment == null) {
            if (menuid == -1) {//find
                Bundle bundle = new Bundle();
                bundle.putString("pageSource", menuEntity.getName());
                fragment = new FindFragment();
                fragment.setArguments(bundle);
            } else if (menuid == -2) {//me
                // The "me" tab's fragment comes from the subclass.
                fragment = createHomeFragment();
            } else {
                // Link menus get a WebFragment loading the menu URL; other types get the
                // subclass's TabFragment.
                if (menuEntity.getType() != null && menuEntity.getType().equals("link")) {
                    WebFragment webFragment = new WebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", menuEntity.getUrl());
                    bundle.putString("pageSource", menuEntity.getName());
                    webFragment.setArguments(bundle);
                    fragment = webFragment;
                } else {
                    Bundle bundle = new Bundle();
                    // The tab fragment receives its position and the analytics trail as it stood
                    // when it was first created.
                    bundle.putInt("position", menuIndex);
                    bundle.putString("pageChangeSource", this.menuPath);
                    TabFragment tabFragment = createTabFragment();
                    tabFragment.setArguments(bundle);

                    tabFragment.bindData(menuEntity);
                    // secondNavIsTop is true only for non-home tabs whose menu has children; the
                    // header's layout height is passed along, otherwise -1.
                    if (menuIndex != 0 && menuEntity.isHaschild()) {
                        tabFragment.secondNavIsTop = true;
                        tabFragment.topTitleHeight = headerLayout.getLayoutParams().height;
                    } else {
                        tabFragment.secondNavIsTop = false;
                        tabFragment.topTitleHeight = -1;
                    }

                    fragment = tabFragment;
                }
                // Only link and tab fragments receive this activity through setChangeViewByLink;
                // find and me fragments do not.
                fragment.setChangeViewByLink(this);
            }
        }

        // fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added only on first show; later switches just hide and show, so each fragment keeps its
        // state.
        if (!fragment.isAdded()) {
            transaction.add(R.id.hometab_content, fragment, menuid + "");
        }
        if (currentFragment == null) {
            transaction.show(fragment);
        } else {
            // Reselecting the current tab hides and shows the same fragment in one transaction,
            // leaving it visible.
            transaction.hide(currentFragment);
            transaction.show(fragment);
        }
        // Pairs with the onTabPauseFragment call on the outgoing fragment at the start of this
        // method.
        fragment.onTabResumeFragment();
        // Allowing state loss lets a switch go through even after state was saved; a restored
        // activity is sent back to splash anyway.
        transaction.commitAllowingStateLoss();

        currentFragment = fragment;
        currentFragment.reloadData();
        refreshHeaderButtons();

        // secondNavIsTop is set only when a tab fragment is created, so a reused fragment keeps
        // its earlier value.
        if (currentFragment.secondNavIsTop) {
            headerLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
        }

        // These app ids and the "me" tab hide the header regardless of the previous step.
        if (menuEntity.getAppid() == 10015 || menuEntity.getAppid() == 10002 || menuEntity.getAppid() == 10018 || menuEntity.getAppid() == 210 || menuEntity.getMenuid() == -2) {
            headerLayout.setVisibility(View.GONE);
        }

        // The title layout is shown only on the home tab or for link menus.
        if (menuIndex != 0 && !"link".equals(menuEntity.getType())) {
            headerTitleLayout.setVisibility(View.GONE);
        } else {
            headerTitleLayout.setVisibility(View.VISIBLE);
        }
        // Link menus get a 44dp title layout with a negative top padding; every other menu gets
        // 84dp and no padding.
        if ("link".equals(menuEntity.getType())) {
            ViewGroup.LayoutParams params = headerTitleLayout.getLayoutParams();
            params.height = DensityUtil.dip2px(getApplicationContext(), 44);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            headerTitleLayout.setPadding(0, -80, 0, 0);
        } else {
            ViewGroup.LayoutParams params = headerTitleLayout.getLayoutParams();
            params.height = DensityUtil.dip2px(getApplicationContext(), 84);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            headerTitleLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * header_right either shares the current web page or opens the city popup, chosen by the tag
     * updateShareButton set; the remaining cases drive the header-left activity and the web
     * back/home buttons.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.header_right:
                // The tag holds WebFragment's class name only for link menus, where
                // currentFragment is the WebFragment itself, so the cast holds.
                if (WebFragment.class.getName().equals(v.getTag())) {
                    WebFragment fragment = (WebFragment) currentFragment;
                    fragment.share();
                } else {
                    // Created once and reused; when it closes, the invite panel comes back if
                    // shouldShow allows it.
                    if (cityPopup == null) {
                        cityPopup = new CityPopupWindow(this);
                        cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                if (inviteHelper.shouldShow()) {
                                    inviteHelper.show();
                                }
                            }
                        });
                    }
                    if (!cityPopup.isShowing()) {
                        cityPopup.show(headerRight);
                        // The invite panel is hidden while the city popup is open.
                        inviteHelper.hide();
                    }
                }
                break;

            case R.id.header_left:
                // Opens the subclass's target activity with animation type 1.
                Intent intent = new Intent(this, this.getTargetActivityClass());
                startActivity(intent);
                AnimationUtil.setActivityAnimation(this, 1);
                break;

            case R.id.header_left_back: {
                // Steps back one page, then refreshHeaderButtons hides the back/home layout once
                // no history remains.
                WebFragment fragment = getCurrentWebFragment();
                if (fragment != null && fragment.getWebView() != null) {
                    if (fragment.getWebView().canGoBack()) {
                        fragment.getWebView().goBack();
                        refreshHeaderButtons();
                    }
                }
                break;
            }

            case R.id.header_left_home: {
                WebFragment fragment = getCurrentWebFragment();
                if (fragment != null && fragment.getWebView() != null) {
                    // Steps back while canGoBack reports history, returning the page to its first
                    // entry.
                    while (fragment.getWebView().canGoBack()) {
                        fragment.getWebView().goBack();
                    }
                    refreshHeaderButtons();
                }
                break;
            }
        }
    }

    /**
     * Link menus use the current fragment itself as the web page; other menus ask the subclass's
     * tab fragment, which callers allow to return null.
     */
    protected WebFragment getCurrentWebFragment() {
        // Requires currentMenuEntity, which afterViewInit sets before any click or key event.
        if ("link".equals(currentMenuEntity.getType())) {
            return (WebFragment) this.currentFragment;
        } else {
            return getTabFragment().getWebFragment();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the home-active flag, lets the current fragment reset its web view, and releases
        // the invite helper and the shared video player before posting two audio action events
        // (102, then 101) and tracking the app exit. inviteHelper must exist, since it is used
        // without a null check.
        super.onDestroy();
        AppRunState.isHomeActive = false;
        if (currentFragment != null) {
            currentFragment.reloadWebView();
        }
        inviteHelper.release();
        IjkVideoPlayerManager.getInstance().destory();
        EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 102));
        EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 101));
        AnalyticsManager.getInstance().trackAppExit(this, true);
    }

    /**
     * Back presses are consumed in order: the video player first, then the fragment's own back,
     * then web history, and finally exit. The method returns true for every back press, so the
     * default back behavior never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //video play
            if (IjkVideoPlayerManager.getInstance().onBackKeyPressed()) {
                return true;
            }

            //current page back
            if (currentFragment != null && currentFragment.isNeedBack()) {
                currentFragment.goBack();
            } else {
                // Menus with a null type skip the web-history check and go straight to the exit
                // logic.
                if (currentMenuEntity != null && currentFragment != null && currentMenuEntity.getType() != null) {
                    WebFragment fragment = getCurrentWebFragment();
                    if (fragment != null && fragment.getWebView() != null) {
                        if (fragment.getWebView().canGoBack()) {
                            fragment.getWebView().goBack();
                            refreshHeaderButtons();
                            return true;
                        }
                    }
                }

                //exit
                if (System.currentTimeMillis() - lastBackPressTime < 1000) {
                    this.finish();
                } else {
                    // The toast text is the exit prompt followed by the app name taken from the
                    // player library's resources.
                    ToastUtils.show(this, getString(R.string.exit_app_press) + getString(com.zt.player.R.string.app_name));
                    lastBackPressTime = System.currentTimeMillis();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Start, failure and cancel callbacks do nothing, so a failed logo load leaves logoLoaded and
     * the header unchanged.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {}

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

    /**
     * Shows the loaded logo, repeating showMenuEntity's logo/title visibility rules for the
     * current tab, then saves the bitmap and its URL on a new background thread. Requires
     * currentMenuEntity to be set.
     */
    @Override
    public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
        logoLoaded = true;
        headerLogo.setImageBitmap(loadedImage);
        if (currentMenuEntity.getMenuid() == -2) {
            headerLogo.setVisibility(View.GONE);
            headerTitle.setVisibility(View.GONE);
        } else if (menuIndex == 0) {
            headerLogo.setVisibility(View.VISIBLE);
            headerTitle.setVisibility(View.GONE);
        } else {
            headerLogo.setVisibility(View.GONE);
            headerTitle.setVisibility(View.VISIBLE);
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    // The file name depends on the template: 5 or higher saves "color_full_logo",
                    // lower values save "logo"; an IOException is only printed, and the URL key is
                    // then not saved.
                    ImageLoaderUtil.saveBitmapToFile(HomeBaseActivity.this, loadedImage, TemplateManager.getTemplates(HomeBaseActivity.this) >= 5 ? "color_full_logo" : "logo");
                    XmlUtils.getInstance(HomeBaseActivity.this).saveKey("appicon_http_path", imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {}

    /**
     * Used by getCurrentWebFragment for non-link menus; its result is dereferenced, so it must not
     * be null then.
     */
    protected abstract TabFragment getTabFragment();

    /**
     * Called once, the first time the "me" tab (id -2) is shown.
     */
    protected abstract BaseFragment createHomeFragment();

    /**
     * Called the first time each non-link menu with its own id is shown; showMenuEntity then fills
     * in its arguments and header fields.
     */
    protected abstract TabFragment createTabFragment();

    /**
     * Activity opened by the header-left button.
     */
    protected abstract Class getTargetActivityClass();

    /**
     * The tag and the city icon are reset on every switch; only link menus set the tag and show
     * the share icon.
     */
    protected void updateShareButton(int index) {
        headerRight.setTag("");
        BgTool.setTextBgIcon(this, headerRight, R.string.txicon_three_server);
        if (selectedMenu.getType() != null && selectedMenu.getType().equals("link")) {
            headerRight.setTag(WebFragment.class.getName());
            setShareIcon();
            // Non-link menus leave headerRight's visibility as it already was.
            headerRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The back/home layout appears only for regular menus off the home tab whose web view can go
     * back; find, me and the home tab just hide that layout and leave headerLeft untouched.
     */
    protected void refreshHeaderButtons() {
        if (currentMenuEntity.getMenuid() != -1 && currentMenuEntity.getMenuid() != -2 && menuIndex != 0) {
            WebFragment fragment = getCurrentWebFragment();
            if (fragment != null && fragment.getWebView() != null && fragment.getWebView().canGoBack()) {
                headerLeft.setVisibility(View.GONE);
                headerLeftLayout.setVisibility(View.VISIBLE);
            } else {
                headerLeft.setVisibility(View.GONE);
                if (menuIndex == 0) {
                    headerLeft.setVisibility(View.VISIBLE);
                }
                headerLeftLayout.setVisibility(View.GONE);
            }
        } else {
            headerLeftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Separate so a subclass can override the share glyph.
     */
    protected void setShareIcon() {
        BgTool.setTextBgIcon(this, headerRight, R.string.txicon_share_44);
    }

    /**
     * False before afterViewInit has created the helper.
     */
    public boolean isInviteShowing() {
        return inviteHelper != null && inviteHelper.isShowing();
    }

    public void setInviteVisible(boolean visible) {
        if (inviteHelper != null) {
            inviteHelper.setVisible(visible);
        }
    }

    /**
     * Shows or hides the panel according to shouldShow, not according to its current visibility.
     */
    public void toggleInvitePanel() {
        if (inviteHelper == null) {
            return;
        }

        if (inviteHelper.shouldShow()) {
            inviteHelper.show();
        } else {
            inviteHelper.hide();
        }
    }

    @Override
    public void refreshTabs() {
        refreshHeaderButtons();
    }

    @Override
    public void onTabChanged(LinearLayout selectedView, int index, MenuEntity menuEntity) {
        currentMenuEntity = menuEntity;
        this.menuIndex = index;
        if (index == 0) {
            inviteHelper.setHomeTab(true);
        } else {
            inviteHelper.setHomeTab(false);
        }
        if (inviteHelper.shouldShow()) {
            inviteHelper.show();
        } else {
            inviteHelper.hide();
        }

        selectMenu(menuEntity);
        // The first name starts the trail and later names are appended, e.g. "News" + "Video"
        // gives "News/Video", and the whole trail is sent with each page-change event.
        if (StringUtils.isEmpty(this.menuPath)) {
            this.menuPath = menuEntity.getName();
        } else {
            this.menuPath += ("/" + menuEntity.getName());
        }
        AnalyticsManager.getInstance().trackPageChange(this, this.menuPath, menuEntity.getName());
    }

    @Override
    protected void afterViewInit() {
        StatusBarHelper.init(this);
        inviteHelper = new InviteHelper(this);
        if (splashMenuEntity != null && splashMenuEntity.getMenu() != null && !splashMenuEntity.getMenu().isEmpty()) {
            currentMenuEntity = splashMenuEntity.getMenu().get(0);
            menuIndex = 0;
            selectMenu(currentMenuEntity);
        } else {
            // With no menu data, a fallback entity with id -2 is shown, which uses
            // createHomeFragment and hides the logo and title.
            currentMenuEntity = new MenuEntity(-2, getString(R.string.setting), "");
            menuIndex = 0;
            selectMenu(currentMenuEntity);
        }
    }

    @Override
    protected void onPause() {
        // Only the visible fragment is notified; hidden tab fragments get no pause or resume.
        super.onPause();
        if (currentFragment != null) {
            currentFragment.onFragmentPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentFragment != null) {
            currentFragment.onFragmentResume();
        }
    }


    /**
     * Recolors the tab bar, selects the tab in its dark or light style, and sets a matching
     * navigation bar color.
     */
    public void applyTabTheme(boolean isDark, int tabIndex){
        if (isDark) {
            tabItemGroup.setBackgroundColor(Color.parseColor("#222226"));
            tabItemGroup.selectDarkItem(tabIndex);
        } else {
            tabItemGroup.setBackgroundColor(Color.parseColor("#ffffff"));
            tabItemGroup.selectItem(tabIndex);
        }
        setNavigationBarStyle(this, isDark);
    }

    /**
     * Same as applyTabTheme, but first stores pageParam.
     */
    public void applyTabThemeWithParam(boolean isDark, int tabIndex, String pageParam){
        this.pageParam = pageParam;
        if (isDark) {
            tabItemGroup.setBackgroundColor(Color.parseColor("#222226"));
            tabItemGroup.selectDarkItem(tabIndex);
        } else {
            tabItemGroup.setBackgroundColor(Color.parseColor("#ffffff"));
            tabItemGroup.selectItem(tabIndex);
        }
        setNavigationBarStyle(this, isDark);
    }

}
