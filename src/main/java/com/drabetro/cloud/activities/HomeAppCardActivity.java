/*
 * Home screen that uses card-style fragments and, on startup, checks whether the user has accepted
 * the current user agreement. `initView` fires two asynchronous requests, for agreement status and
 * for the cancellation notice, and copies their text into the cached splash-start entity; it then
 * lays out a header that sits below a transparent status bar. When the server reports no
 * acceptance, a non-cancelable dialog shows the agreement and privacy HTML in two tabs. Its agree
 * button stays locked until a 10-second countdown ends, and tapping it submits `agreementVersion`
 * and then reports the grant to MobSDK. `agreementVersion`, `agreeView`, `agreementDialog` and
 * `countDownTimer` are written while the dialog is set up and read later by the timer, the
 * callbacks and `onDestroy`.
 */
package com.drabetro.cloud.activities;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.fragments.CardPresenter;
import app.fragments.ChannelFragment;
import app.fragments.HomeCardFragment;

import app.common.core.utils.StatusBarUtils;

import app.device.ScreenUtils;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.AgreementEntity;
import com.drabetro.cloud.entities.DestroyNotice;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.TabEntity;
import com.drabetro.cloud.widget.AgreementDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomeAppCardActivity extends HomeBaseActivity {

    private TextView agreeView;
    /**
     * Filled from the server in `checkPrivacyAgreement` and sent back by `submitAgreement`; it
     * stays 0 if the status request fails or returns null.
     */
    private int agreementVersion;
    private ImageView headerBgView;
    /**
     * Created anew each time `showAgreementDialog` runs; `onDestroy` cancels it so no tick touches
     * views after the activity is gone.
     */
    private AgreeCountDownTimer countDownTimer;
    private AgreementDialog agreementDialog;

    private void checkPrivacyAgreement() {
        // A failed or null response shows no dialog and leaves the cached entity unchanged.
        CTMediaCloudRequest.getInstance().getIsAgreePrivacy(AgreementEntity.class, new CmsSubscriber<AgreementEntity>(this) {
            @Override
            public void onSuccess(AgreementEntity data) {
                if (data == null) {
                    return;
                }
                // Writes into the entity held by `AppData`, so other screens that read it see the
                // server's agreement text, privacy text and version.
                SplashStartEntity appEntity = AppData.getInstance().getSplashStartEntity(activity);
                appEntity.getAbout().setAgreement(data.getAgreement());
                appEntity.getAbout().setPrivacy_policy(data.getPrivacy());

                agreementVersion = data.getAgreement_version();
                appEntity.getAbout().setAgreement_version(data.getAgreement_version());

                // The dialog appears only when the server explicitly reports the agreement as not
                // accepted.
                if (!data.isAgree()) {
                    showAgreementDialog(data);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private void submitAgreement() {
        // The version is sent as a decimal string, e.g. 3 becomes "3".
        CTMediaCloudRequest.getInstance().agreeAgreePrivacy(agreementVersion + "", AgreementEntity.class, new CmsSubscriber<AgreementEntity>(this) {
            @Override
            public void onSuccess(AgreementEntity data) {
                // The dialog closes only after the server confirms; on failure it stays open and
                // the user can tap agree again.
                agreementDialog.dismiss();
                submitPrivacyGrant(true);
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
     * The status bar is made transparent, so content draws beneath it. The card header is pushed
     * down by a top margin equal to the status bar height. The colored header grows by the same
     * amount, e.g. 48 + 24 = 72 px. The background image takes that height and half the screen
     * width.
     */
    private void initHeaderLayout() {
        headerRight.setVisibility(View.GONE);
        headerLayout.setBackgroundColor(ActivityUtils.getThemeColor(this));
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        RelativeLayout cardHeaderView = (RelativeLayout) findView(R.id.rl_header_card);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardHeaderView.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        cardHeaderView.setLayoutParams(layoutParams);

        ActivityUtils.setStatusBarTransparent(this);
        ViewGroup.LayoutParams headerParams = headerLayout.getLayoutParams();
        headerParams.height += statusBarHeight;
        headerBgView = (ImageView) findView(R.id.iv_header_bg);
        ViewGroup.LayoutParams bgParams = headerBgView.getLayoutParams();
        bgParams.height = headerParams.height;
        bgParams.width = ScreenUtils.getScreenWidth(this) / 2;
        headerBgView.setLayoutParams(bgParams);
        // Hidden by default; `loadHeaderBg` makes it visible only when the template supplies a
        // non-empty URL.
        headerBgView.setVisibility(View.GONE);
        loadHeaderBg();
    }

    private void loadHeaderBg() {
        String bkImgUrl = TemplateManager.getHeaderBgUrl(this);
        if (!StringUtils.isEmpty(bkImgUrl)) {
            headerBgView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bkImgUrl, headerBgView, ImageOptionsUtils.getListOptions(8));
        }
    }

    private void showAgreementDialog(final AgreementEntity data) {

        // 10000 ms total with a 1000 ms interval, which gives about ten ticks before `onFinish`
        // enables the agree button.
        countDownTimer = new AgreeCountDownTimer(10000, 1000);

        agreementDialog = new AgreementDialog(this);
        WebView agreementContent = agreementDialog.getWebView();
        ActivityUtils.setWebViewSetting(agreementContent);
        agreementDialog.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Image loading is switched on only after the page finishes, and network images
                // are unblocked at the same point.
                if (!agreementDialog.getWebView().getSettings().getLoadsImagesAutomatically()) {
                    agreementDialog.getWebView().getSettings().setLoadsImagesAutomatically(true);
                }
                agreementDialog.getLoadingView().setVisibility(View.GONE);
                agreementDialog.getWebView().getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                agreementDialog.getLoadingView().setVisibility(View.VISIBLE);
            }

            // Links open inside the dialog's own WebView instead of leaving the app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Back press and outside taps cannot close the dialog, so the only exits are a confirmed
        // agree or disagree, which closes the activity.
        agreementDialog.setCancelable(false);
        // The agreement HTML is shown first, matching tab 0, which is selected by default.
        agreementContent.loadDataWithBaseURL(null, data.getAgreement(), "text/html", "UTF-8", null);

        agreeView = agreementDialog.getAgreeView();
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAgreement();
            }
        });

        agreementDialog.getDisagreeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tab order matters: index 0 must be the agreement and index 1 the privacy text, matching
        // the positions checked in onTabSelect.
        String[] tabsTile = new String[]{"用户协议", "隐私策略"};
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < tabsTile.length; i++) {
            mTabEntities.add(new TabEntity(tabsTile[i]));
        }
        agreementDialog.getTabLayout().setTabData(mTabEntities);
        agreementDialog.getTabLayout().setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each tab selection reloads the WebView from the HTML captured in `data`; a
                // position other than 0 or 1 changes nothing.
                if (position == 0) {
                    agreementDialog.getWebView().loadDataWithBaseURL(null, data.getAgreement(), "text/html", "UTF-8", null);
                } else if (position == 1) {
                    agreementDialog.getWebView().loadDataWithBaseURL(null, data.getPrivacy(), "text/html", "UTF-8", null);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        agreementDialog.show();
        // The countdown starts after the dialog is shown, so the ten seconds run while the text is
        // visible.
        countDownTimer.start();
    }

    /**
     * Reports the consent result to MobSDK; success or failure is only logged and does not affect
     * the UI.
     */
    private void submitPrivacyGrant(boolean grantResult) {
        MobSDK.submitPolicyGrantResult(grantResult, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                Log.d("TAG", "隐私协议授权结果提交：成功");
            }

            @Override
            public void onFailure(Throwable t) {

                Log.d("TAG", "隐私协议授权结果提交：失败");
            }
        });
    }

    @Override
    protected BaseFragment createHomeFragment() {
        return new HomeCardFragment();
    }

    @Override
    protected ChannelFragment createTabFragment() {
        return new CardPresenter();
    }

    /**
     * The left header button is shown only on the first tab, and the right one is hidden on every
     * tab, before the base class runs its own handling.
     */
    @Override
    protected void updateShareButton(int position) {
        if (position == 0) {
            headerLeft.setVisibility(View.VISIBLE);
        } else {
            headerLeft.setVisibility(View.GONE);
        }
        headerRight.setVisibility(View.GONE);
        super.updateShareButton(position);
    }

    /**
     * The header background image is shown on the first tab and hidden on all others.
     */
    @Override
    public void onTabChanged(LinearLayout linearLayout, int position, MenuEntity menuEntity) {
        super.onTabChanged(linearLayout, position, menuEntity);
        if (position == 0) {
            headerBgView.setVisibility(View.VISIBLE);
        } else {
            headerBgView.setVisibility(View.GONE);
        }
    }

    /**
     * `super.initView()` runs first so the inherited header views exist before `initHeaderLayout`
     * uses them. The two requests are asynchronous and finish after this method returns.
     */
    @Override
    protected void initView() {
        super.initView();

        checkPrivacyAgreement();
        loadCancelNotice();
        initHeaderLayout();
    }

    /**
     * The timer is cancelled and a visible dialog dismissed before the base teardown, so callbacks
     * do not touch a destroyed window.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected ChannelFragment getTabFragment() {
        // The cast relies on `createTabFragment` having produced a `CardPresenter`.
        return (CardPresenter) currentFragment;
    }

    @Override
    protected Class getTargetActivityClass() {
        return CardImportantNewsActivity.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_homecard;
    }

    /**
     * Inner class so ticks can reach the activity's `agreeView` and resources.
     */
    class AgreeCountDownTimer extends CountDownTimer {

        public AgreeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * At the end of the countdown the button gets the active color and plain label and becomes
         * clickable.
         */
        @Override
        public void onFinish() {
            if (agreeView != null) {
                agreeView.setTextColor(getResources().getColor(R.color.color_f27937));
                agreeView.setText(getResources().getString(R.string.agree));
                agreeView.setClickable(true);
            }
        }

        /**
         * On each tick the button is kept unclickable and shows the remaining whole seconds as
         * (millisUntilFinished - 1) / 1000. For example, 9999 ms shows 9 and 1000 ms shows 0, so
         * the label counts down 9 to 0 over the ten seconds.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (agreeView != null) {
                agreeView.setClickable(false);
                agreeView.setTextColor(getResources().getColor(R.color.color_f8bc9b));
                agreeView.setText(getResources().getString(R.string.agree) + "  (" + (millisUntilFinished - 1) / 1000 + "s)");
            }
        }
    }
}
