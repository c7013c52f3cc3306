/*
 * Home screen that uses `MyFragment` for home and `NewsContainerFragment` for the tabs, with a
 * transparent header drawn under the status bar. `initView` caches the agreement text and
 * cancellation notice in the splash-start entity without showing any dialog. It also sets the
 * status bar, looks up the search bar, top layout and video-tab views, and loads a themed top
 * background. `afterViewInit` then requests an unread important-news count to light a tab badge,
 * and may show a rate-app dialog. `updateShareButton` restyles the header, search bar, status bar
 * and video tab background per tab, reading `isVideoMode`, which only `showVideoTab` and
 * `hideVideoTab` change. Selecting the menu whose id is -2 hides the badge and, for a logged-in
 * user, reloads member info and posts a login event on EventBus.
 */
package com.drabetro.cloud.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.fragments.ChannelFragment;
import app.fragments.MyFragment;
import app.fragments.NewsContainerFragment;

import app.common.core.utils.RateAppUtils;
import app.common.core.utils.StatusBarUtils;

import com.bumptech.glide.Glide;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.AgreementEntity;
import com.drabetro.cloud.entities.DestroyNotice;
import com.drabetro.cloud.entities.ImportantNewsEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.TopSearchViewFive;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;

import de.greenrobot.event.EventBus;

public class HomeAppFiveActivity extends HomeBaseActivity {
    /**
     * `showVideoTab` and `hideVideoTab` toggle `videoView`, `videoTabBg` and `view` together.
     */
    private View videoView;
    private RelativeLayout topLayout;
    private ImageView topBgView;
    private TopSearchViewFive searchView;
    private View videoTabBg;
    private View view;
    private LinearLayout headerView;
    private View rootView;

    /**
     * Only copies agreement text, privacy text and version into the cached entity; a failure or
     * null response leaves it unchanged.
     */
    private void checkPrivacyAgreement() {
        CTMediaCloudRequest.getInstance().getIsAgreePrivacy(AgreementEntity.class, new CmsSubscriber<AgreementEntity>(this) {
            @Override
            public void onSuccess(AgreementEntity data) {
                if (data == null) {
                    return;
                }
                SplashStartEntity appEntity = AppData.getInstance().getSplashStartEntity(activity);
                appEntity.getAbout().setAgreement(data.getAgreement());
                appEntity.getAbout().setPrivacy_policy(data.getPrivacy());
                appEntity.getAbout().setAgreement_version(data.getAgreement_version());
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
    private void loadCancelNotice() {

        CTMediaCloudRequest.getInstance().getCancelNotice(DestroyNotice.class, new CmsSubscriber<DestroyNotice>(this) {
            @Override
            public void onSuccess(DestroyNotice data) {
                if (data == null) {
                    return;
                }
                SplashStartEntity appEntity = AppData.getInstance().getSplashStartEntity(activity);
                appEntity.getAbout().setDestroy_notice(data.getDestroy_notice());
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
    /**
     * Fetches the member for the stored id; a response with account info is saved and announced,
     * anything else is ignored.
     */
    private void loadMemberInfo() {
        CTMediaCloudRequest.getInstance().getMember(AccountUtils.getMemberId(this),
                SocialLoginEntity.class, new CmsSubscriber<SocialLoginEntity>(this) {
            @Override
            public void onSuccess(SocialLoginEntity data) {
                AccountUtils.getAccountEntity(HomeAppFiveActivity.this);
                if (data != null && data.getInfo() != null) {
                    AccountEntity accountEntity = data.getInfo();
                    saveAccount(accountEntity);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * The header gets a top margin of the status bar height and 15dp side margins. Root padding is
     * zeroed and the status bar made transparent, so the top background shows behind the status
     * bar.
     */
    private void initStatusBar() {
        headerLayout.setBackgroundColor(Color.TRANSPARENT);
        rootView = findView(R.id.root_view);
        headerView = (LinearLayout) findViewById(R.id.header);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        ((RelativeLayout.LayoutParams)headerView.getLayoutParams())
                .setMargins(padding,StatusBarUtils.getStatusBarHeight(activity),padding,0);

        rootView.setPadding(0,0,0,0);
        StatusBarUtils.setStatusBarColor(this, 0, false,false);
    }

    /**
     * Stores the account and then posts a LOGIN event, so subscribers read the already-updated
     * account.
     */
    private void saveAccount(AccountEntity accountEntity) {
        AccountUtils.setAccountEntity(this, accountEntity);
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
    }

    /**
     * Returns early while an update dialog is shown or when the stored version code equals 310.
     * Otherwise it shows the dialog once a full week has passed since the stored time. For
     * example, a time stored 8 days ago shows it; 3 days ago does not.
     */
    private void checkRateApp() {
        if (updateDialogShown) {
            return;
        }
        long[] rateTime = SharePreferenceHelper.getLastRateTimeAndVersionCode(this);
        if (rateTime[1] == 310L) {
            return;
        }
        long rateInternal = System.currentTimeMillis() - rateTime[0];
        // one week in milliseconds
        if (rateInternal >= DateUtils.WEEK_IN_MILLIS) {
            RateAppUtils.showRateDialog(this);
        }
    }

    /**
     * Runs on a background subscriber. On success it stores the same start date it sent, and a
     * positive unread count marks the list unread and shows the badge if the tab group exists.
     */
    private void loadImportantNewsCount() {
        final long lastStartDate = SharePreferenceHelper.getPushListStartDate(this);
        CTMediaCloudRequest.getInstance().requestImportNewsUpdateCount(lastStartDate, ImportantNewsEntity.class, new CmsBackgroundSubscriber<ImportantNewsEntity>(this) {
            @Override
            public void onSuccess(ImportantNewsEntity data) {
                SharePreferenceHelper.setPushListStartDate(HomeAppFiveActivity.this, lastStartDate);
                if (data != null && data.getNo_view_count() > 0) {
                    SharePreferenceHelper.setPushListReaded(HomeAppFiveActivity.this, false);
                    if (tabItemGroup != null) {
                        tabItemGroup.setBadgeVisible(true);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }


    @Override
    protected BaseFragment createHomeFragment() {
        return new MyFragment();
    }

    @Override
    protected ChannelFragment createTabFragment() {
        return new NewsContainerFragment();
    }

    /**
     * Header buttons are hidden on every tab. On the first tab the header is transparent,
     * left-aligned and shows the search bar. On other tabs the header is white and centered with
     * the search bar hidden. A video menu with a second-level menu keeps the video theme and a
     * transparent status bar; any other tab gets a white status bar.
     */
    @Override
    protected void updateShareButton(int position) {
        headerRight.setVisibility(View.GONE);
        headerLeft.setVisibility(View.GONE);

        rootView.setPadding(0, 0, 0, 0);
        setVideoTabVisible(isVideoMode);
        if (position == 0) {
            applyTabTheme(isVideoMode, position);
            headerView.setGravity(Gravity.LEFT);
            headerLayout.setBackgroundResource(R.color.transparent);
            searchView.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            StatusBarUtils.setStatusBarColor(this, 0, false,false);
        } else {
            // The video tab background is hidden on every non-first tab, even when `isVideoMode`
            // is true.
            setVideoTabVisible(false);
            headerView.setGravity(Gravity.CENTER_HORIZONTAL);
            headerLayout.setBackgroundResource(R.color.color_ffffff);
            searchView.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            // video menu that has a second-level menu
            if (position < splashMenuEntity.getMenu().size() && "video".equals(splashMenuEntity.getMenu().get(position).getType())
                    && "1".equals(splashMenuEntity.getMenu().get(position).getIs_two_menu())) {
                applyTabTheme(true, position);
                StatusBarUtils.setStatusBarColor(this, 0, false,false);
            } else {
                applyTabTheme( false ,position);
                StatusBarUtils.setStatusBarColor(this, Color.WHITE, true, true);
            }
        }
        super.updateShareButton(position);
    }

    @Override
    protected void refreshHeaderButtons() {
        // The base class may show the left button again, so it is hidden after `super` runs.
        super.refreshHeaderButtons();
        headerLeft.setVisibility(View.GONE);
    }

    @Override
    protected void setShareIcon() {
        // 0xFF000000 is fully opaque black.
        BgTool.setTextColorAndIcon(this, headerRight, R.string.text_icon_five_share, 0xFF000000);
    }

    @Override
    public void onTabChanged(LinearLayout linearLayout, int position, MenuEntity menuEntity) {
        super.onTabChanged(linearLayout, position, menuEntity);
        // The menu with id -2 clears the badge; member info is requested only for a logged-in
        // user.
        if (menuEntity.getMenuid() == -2) {
            tabItemGroup.setBadgeVisible(false);
            if (AccountUtils.isLogin(this)) {
                loadMemberInfo();
            }
        }
    }
    /**
     * Set by `showVideoTab`, cleared by `hideVideoTab`, and read by `updateShareButton` for the
     * video background and first-tab theme.
     */
    boolean isVideoMode = false;

    public void setVideoTabVisible(boolean isShow) {
        if (isShow) {
            videoTabBg.setVisibility(View.VISIBLE);
        } else {
            videoTabBg.setVisibility(View.GONE);
        }
    }

    public void showVideoTab() {
        isVideoMode = true;
        videoView.setVisibility(View.VISIBLE);
        videoTabBg.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
    }


    /**
     * `isOnlyLive` decides whether `view` is hidden as well; the video view and its background are
     * hidden either way.
     */
    public void hideVideoTab(boolean isOnlyLive) {
        videoView.setVisibility(View.GONE);
        videoTabBg.setVisibility(View.GONE);
        isVideoMode = false;
        if (isOnlyLive) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter shadows the field and does not change `isVideoMode`. The cast relies on
     * `createTabFragment` having produced a `NewsContainerFragment`.
     */
    public void setVideoPageMode(boolean isVideoMode, int position) {
        NewsContainerFragment fragment = (NewsContainerFragment) currentFragment;
        fragment.updateTabColor(isVideoMode, position);
    }

    /**
     * Runs after the views exist, so `tabItemGroup` can receive the badge from
     * `loadImportantNewsCount`.
     */
    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        loadImportantNewsCount();
        checkRateApp();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView() {
        // `super.initView()` creates the inherited header views that `initStatusBar` and the
        // visibility calls below rely on.
        super.initView();

        checkPrivacyAgreement();
        loadCancelNotice();
        initStatusBar();

        searchView = (TopSearchViewFive) findView(R.id.search_view_five);
        SplashStartEntity appEntity = AppData.getInstance().getSplashStartEntity(activity);
        topBgView = (ImageView) findView(R.id.iv_top_bg);
        topLayout = (RelativeLayout) findView(R.id.rl_top_layout);
        view = findViewById(R.id.view);
        videoView = findViewById(R.id.view_video);
        videoTabBg = findViewById(R.id.video_tab_bg);
        // Every link of the theme chain is null-checked, and the image is loaded only for a
        // non-empty URL; otherwise `topBgView` keeps its layout default.
        if (appEntity != null && appEntity.getDisplay() != null && appEntity.getDisplay().getStyle() != null
                && appEntity.getDisplay().getStyle().getTheme() != null && !StringUtils.isEmpty(appEntity.getDisplay().getStyle().getTheme().getTop_nav_bg_url())) {
            Glide.with(activity).load(appEntity.getDisplay().getStyle().getTheme().getTop_nav_bg_url()).into(topBgView);
        }
        headerLeft.setVisibility(View.GONE);
        headerRight.setVisibility(View.GONE);
        headerLeftBack.setTextColor(getResources().getColor(R.color.color_000000));

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected ChannelFragment getTabFragment() {
        return (NewsContainerFragment) currentFragment;
    }

    @Override
    protected Class getTargetActivityClass() {
        return FiveImportNewsActivity.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_home_five;
    }
}
