/*
 * Drives app login in a few paths. startLogin stores the context in a static field and starts
 * one-key login, which pre-fetches a token through JVerification. On success it shows a customized
 * authorization page; on failure it opens LoginCloudActivity. A token from the auth page is
 * exchanged on the server by oneKeyLogin2 and then loginWithToken, which saves the account and
 * posts a LoginAccountEntity on EventBus through onLoginSuccess. Social-platform buttons on the
 * same page call thirdPartyAuth, whose handler runs socialLogin once ShareSDK reports
 * authorization. context, handler, progressDialog and authPageShown are static and shared across
 * these paths, so startLogin must run before any path that reads context.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.OneKeyLoginEntity;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.service.drabetro.CmsAccountService;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.tencent.map.geolocation.TencentLocation;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LoginHelper {
    /**
     * Cleared when an auth page is shown, then set by its event listener: true after event 6,
     * false after event 7. checkAgreement lets third-party login proceed only while it is true.
     */
    private static boolean authPageShown;
    /**
     * Created anew in each thirdPartyAuth call. socialLogin and dismissProgress use it unchecked,
     * so they must only run after thirdPartyAuth.
     */
    private static Dialog progressDialog;
    /**
     * Rebuilt on each thirdPartyAuth call. Carries ShareSDK listener results as msg.what codes 2
     * to 5 to the callback defined there, which runs on the Looper of the thread that called
     * thirdPartyAuth.
     */
    private static Handler handler;
    /**
     * Set only by startLogin. The server callbacks, toasts, the social buttons and socialLogin all
     * read it, so startLogin must have run first.
     */
    private static Context context;

    /**
     * Shared final step of one-key and social login, called after the account entity has been
     * saved. It runs the account service hook, then posts LoginAccountEntity(LOGIN, true) so
     * subscribers can react to the login.
     */
    private static void onLoginSuccess() {
        ActivityUtils.getIntegarl(context, "SYS_LOGIN");
        CmsAccountService.onLogin(context);
        AnimationUtil.setActivityAnimation(context, 1);

        // 发送登录成功信息
        LoginAccountEntity entity = new LoginAccountEntity(LoginType.LOGIN, true);
        EventBus.getDefault().post(entity);
    }

    /**
     * 启动一键登录，预取号失败时转到普通登录
     *
     */
    public static void startOneKeyLogin(Context context, TokenCallback callback) {
        // This local dialog shadows the static field, so it is separate from thirdPartyAuth's
        // dialog. It is cancelled in the token callback whatever the result.
        final Dialog progressDialog = DialogUtils.getInstance(context).createProgressDialog(null);
        progressDialog.show();
        // Pre-fetches with a 5000 ms timeout. Only code 2000 shows the auth page; any other code
        // opens LoginCloudActivity instead.
        JVerificationInterface.getToken(context, 5000, (code, token, operator) -> {
            progressDialog.cancel();
            if (2000 == code) {
                showAuthPage(context, callback);
            } else {
                context.startActivity(new Intent(context, LoginCloudActivity.class));
            }
        });

    }

    /**
     * Receives the msg string that loginAuth reports with code 6000. startLogin forwards it to
     * oneKeyLogin2.
     */
    public interface TokenCallback {
        void onToken(String token);
    }

    /**
     * 显示一键登录授权页
     *
     * @param context
     * @param callback
     */
    private static void showAuthPage(Context context, TokenCallback callback) {
        // Lays out the SDK-hosted auth page. Image paths are given as numeric strings, and two
        // custom views are added. buildLoginView's click opens LoginCloudActivity.
        // buildThirdLoginView's buttons carry their own listeners, so its view-level callback does
        // nothing.
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                .setNavTransparent(true)//透明导航
                .setVirtualButtonTransparent(true)  // 虚拟按键区域透明度
                .setAuthBGImgPath("2131231311")// 设置授权页背景的图片
                .setLogoImgPath("2131231724") //logo
                .setLogoWidth(123)   //logo图片宽
                .setLogoHeight(72) //logo图片高
                .setLogBtnHeight(44)
                .setNumberSize(26)
                .setLogoOffsetY(83)
                .setNavReturnBtnOffsetX(24)
                .setNavReturnBtnOffsetY(24)
                .setNumberFieldOffsetBottomY(360)  //set mobile number positon offset from bottom
                .setSloganBottomOffsetY(327)
                .setLogBtnBottomOffsetY(253)
                .setSloganTextSize(12)
                .setLogBtnTextSize(16)
                .setNavText("")//set topbar title
                .setNumberTextBold(true) //bold text
                .setNavReturnImgPath("2131231307")
                .setNumberColor(context.getResources().getColor(R.color.color_333333))
                .setSloganTextColor(context.getResources().getColor(com.zt.player.R.color.color_999999))
                .setLogBtnTextColor(context.getResources().getColor(R.color.color_ffffff))
                .setLogBtnImgPath("2131231306")
                .setCheckedImgPath("2131231093")
                .setUncheckedImgPath("2131231114")
                .setPrivacyText(context.getString(R.string.read_and_agree), "")//上文字符串
                .setPrivacyTextSize(12)
                .setPrivacyCheckboxSize(22)
                .enableHintToast(true, buildHintToast(context, context.getResources().getString(R.string.please_check_the_agreement)))
                .setPrivacyCheckboxInCenter(false)//是否按裁协议第一行居中
                .setPrivacyWithBookTitleMark(true)//左右边加书名号
                .setPrivacyOffsetX(38)//设置隐私条款相对于屏幕左边的x轴偏移
                .setPrivacyUnderlineText(true)//协议加下划线
                .setNeedStartAnim(true)
                .setNeedCloseAnim(true)
                //添加自定义view
                .addCustomView(buildLoginView(context), true, (clickContext, view) -> {
                    // Uses the context captured by showAuthPage, not the clickContext the SDK
                    // supplies.
                    Intent intent = new Intent(context, LoginCloudActivity.class);
                    context.startActivity(intent);
                }).addCustomView(buildThirdLoginView(context), true, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {

                    }
                }).setPrivacyNameAndUrlBeanList(buildPrivacyList(context))
                .setAppPrivacyColor(context.getResources().getColor(R.color.color_333333), ActivityUtils.getThemeColor(context))
                .setPrivacyNavTitleTextColor(context.getResources().getColor(R.color.color_333333))
                .setPrivacyStatusBarColorWithNav(true)// 导航栏与协议页面状态栏是否同色
                .setPrivacyStatusBarDarkMode(true)//黑色字体
                .setPrivacyNavColor(Color.WHITE)
                .setPrivacyNavReturnBtnPath("2131231307")
                .build();
        // The config is applied before loginAuth so the page opens with this layout.
        JVerificationInterface.setCustomUIWithConfig(uiConfig);
        // Cleared before opening, so checkAgreement refuses social login until the listener
        // reports event 6 for this page.
        authPageShown = false;
        // Code 6000 with a callback hands msg to it as the token. Code 6002 does nothing. Every
        // other code, including 6000 with a null callback, opens LoginCloudActivity.
        JVerificationInterface.loginAuth(context, true, (code, msg, operator) -> {
            if (callback != null && 6000 == code) {
                callback.onToken(msg);
            } else if (6002 == code) {

            } else {
                context.startActivity(new Intent(context, LoginCloudActivity.class));
            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                if (cmd == 6) {
                    authPageShown = true;
                } else if (cmd == 7) {
                    authPageShown = false;
                }

            }
        });
    }

    /**
     * Builds the two agreement links from the web domain in the cached splash config. If no splash
     * entity or domain is cached, each URL keeps only its path part, such as /agreement/user.
     */
    public static List<PrivacyBean> buildPrivacyList(Context context) {
        List<PrivacyBean> list = new ArrayList<>();
        String wapurl = "";
        if (AppData.getInstance().getSplashStartEntity(context) != null) {
            SplashStartEntity.Config config = AppData.getInstance().getSplashStartEntity(context).getConfig();
            if (config.getDomain() != null) {
                wapurl = config.getDomain().getWapurl();
            }
        }
        list.add(new PrivacyBean(context.getString(R.string.agreement_label), wapurl + "/agreement/user", "《", "》"));
        list.add(new PrivacyBean(context.getString(R.string.privacy_label), wapurl + "/agreement/privacy", "《", "》"));
        return list;
    }

    /**
     * First server step of one-key login: exchanges the auth-page token for a OneKeyLoginEntity
     * and passes its result string on to loginWithToken. On failure it opens LoginCloudActivity
     * and shows the auth error toast.
     */
    private static void oneKeyLogin2(Context context, String token) {
        CTMediaCloudRequest.getInstance().oneKeyLogin(token, OneKeyLoginEntity.class, new CmsSubscriber<OneKeyLoginEntity>(context) {
            @Override
            public void onFailure(String error) {
                Intent intent = new Intent(context, LoginCloudActivity.class);
                context.startActivity(intent);
                ToastUtils.show(context, context.getString(R.string.auth_error));
            }

            @Override
            public void onSuccess(OneKeyLoginEntity oneKeyLoginEntity) {
                LoginHelper.loginWithToken(oneKeyLoginEntity.getResult());
            }
        });
    }

    /**
     * Builds a toast whose view is just the toast_view image, placed at the bottom with a 150dp
     * vertical offset.
     */
    private static Toast buildHintToast(Context context, String text) {
        Toast toast = new Toast(context);
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.toast_view);
        toast.setGravity(Gravity.BOTTOM, 0, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_150DP));
        toast.setView(iv);
        return toast;
    }

    /**
     * 一键登录其他授权信息登录方式
     *
     * @return
     */
    private static View buildThirdLoginView(Context context) {
        // Each button first passes through checkAgreement, then starts thirdPartyAuth with the
        // static context rather than this page context. Only the Wechat button also closes the
        // auth page right after starting authorization.
        View view = LayoutInflater.from(context).inflate(R.layout.third_login_view, null);
        view.findViewById(R.id.ivQQ).setOnClickListener(v -> {
            if (!checkAgreement(context)) {
                return;
            }
            thirdPartyAuth(LoginHelper.context, ShareSDK.getPlatform(QQ.NAME));
        });
        view.findViewById(R.id.ivWeChat).setOnClickListener(v -> {
            if (!checkAgreement(context)) {
                return;
            }
            thirdPartyAuth(LoginHelper.context, ShareSDK.getPlatform(Wechat.NAME));
            JVerificationInterface.dismissLoginAuthActivity();
        });
        view.findViewById(R.id.ivWeiBo).setOnClickListener(v -> {
            if (!checkAgreement(context)) {
                return;
            }
            thirdPartyAuth(LoginHelper.context, ShareSDK.getPlatform(SinaWeibo.NAME));
        });
        // Anchored bottom-center with a 100dp bottom margin, which puts it below the view from
        // buildLoginView with its 200dp margin.
        RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relLp.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_100DP));
        relLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(relLp);
        return view;
    }

    /**
     * 一键登录页面底部自定义切换登录方式view
     *
     * @return
     */
    private static View buildLoginView(Context context) {
        // Uses the same bottom-center anchoring as the social buttons but a 200dp bottom margin,
        // which places it above them.
        View view = LayoutInflater.from(context).inflate(R.layout.change_login_view, null);
        RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relLp.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP));
        relLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(relLp);
        return view;
    }

    /**
     * Returns true only while authPageShown is set. Otherwise it shows the
     * please-check-the-agreement toast and blocks the social login.
     */
    private static boolean checkAgreement(Context context) {
        if (authPageShown) {
            return true;
        }
        ToastUtils.show(context, context.getString(R.string.please_check_the_agreement));
        return false;
    }

    /**
     * 第三方授权完成后登录
     *
     * @param platformName
     */
    private static void socialLogin(String platformName) {
        // Reuses the dialog that thirdPartyAuth created, so this must run after it. The dialog is
        // shown again because the handler dismissed it just before calling here.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        // Reads the profile ShareSDK stored for the platform after authorization.
        String nickName = platform.getDb().getUserName();
        String openId = platform.getDb().getUserId();
        String token = platform.getDb().getToken();
        String sex;
        // Gender maps "m" to the man string, any other non-null value to woman, and null to
        // unknown.
        if (platform.getDb().getUserGender() == null) {
            sex = context.getResources().getString(R.string.unknown);
        } else {
            sex = platform.getDb().getUserGender().equals("m") ? context.getResources().getString(R.string.man) : context.getResources().getString(R.string.woman);
        }
        String headImg = platform.getDb().getUserIcon();

        TencentLocation location = LocationUtils.getInstance().getLocation();
        // City and district are joined with no separator, or the address is empty when no location
        // fix is available.
        String addr = location == null ? "" : location.getCity() + location.getDistrict();
        // The expiry from the platform db is formatted with a new formatter each call, in the
        // device's default time zone.
        String expires = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(platform.getDb().getExpiresTime()));
        CTMediaCloudRequest.getInstance().socialLogin(platformToLoginType(platformName), nickName, openId, token, sex, headImg, addr, null, expires, SocialLoginEntity.class, new CmsSubscriber<SocialLoginEntity>(context) {
            @Override
            public void onSuccess(SocialLoginEntity result) {
                dismissProgress();
                // Only the exact message "success" counts as logged in. Any other message opens
                // BoundRegistActivity with the platform name and its login type.
                if ("success".equals(result.getMessage())) {
                    ToastUtils.show(context, context.getResources().getString(R.string.login_success));
                    AccountUtils.setAccountEntity(context, result.getInfo());
                    onLoginSuccess();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BoundRegistActivity.class);
                    intent.putExtra("platName", platformName);
                    intent.putExtra("loginType", platformToLoginType(platformName));
                    context.startActivity(intent);
                    AnimationUtil.setActivityAnimation(context, intent, 0);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissProgress();
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * Dismisses only when showing, so the handler and the server callbacks can each call it in any
     * order.
     */
    private static void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps a ShareSDK platform name to the server login type, for example SinaWeibo.NAME gives
     * "sina". Unknown names give an empty string.
     */
    private static String platformToLoginType(String platformName) {
        String loginType;
        if (platformName.equals(SinaWeibo.NAME)) {
            loginType = "sina";
        } else if (platformName.equals(QQ.NAME)) {
            loginType = "qq";
        } else if (platformName.equals(Wechat.NAME)) {
            loginType = "wechat";
        } else {
            loginType = "";
        }
        return loginType;
    }

    /**
     * 第三方登录验证
     */
    public static void thirdPartyAuth(Context context, Platform platform) {
        // Message codes are 2 cancelled, 3 error, 4 authorized (with msg.obj holding the platform
        // name for socialLogin), and 5 for the client-missing error names below. Every case first
        // dismisses the progress dialog.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismissProgress();
                switch (msg.what) {
                    case 2:
                        ToastUtils.show(LoginHelper.context, LoginHelper.context.getResources().getString(R.string.auth_cancel));
                        break;
                    case 3:
                        ToastUtils.show(LoginHelper.context, LoginHelper.context.getResources().getString(R.string.auth_error));
                        break;
                    case 4:
                        ToastUtils.show(LoginHelper.context, LoginHelper.context.getResources().getString(R.string.auth_complete));
                        socialLogin((String) msg.obj);
                        break;
                    case 5:
                        ToastUtils.show(LoginHelper.context, LoginHelper.context.getResources().getString(R.string.nowechat_client));
                        break;
                }
                return false;
            }
        });
        // Replaces the shared dialog, so socialLogin and dismissProgress act on the one created
        // for this attempt.
        progressDialog = DialogUtils.getInstance(context).createProgressDialog(null);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // A null platform just closes the dialog and returns, with no toast.
        if (platform == null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return;
        }
        // An already-valid authorization skips the SDK round trip and goes straight to socialLogin
        // through message 4. A null platform name falls through to full authorization.
        if (platform.isAuthValid()) {
            String platname = platform.getName();
            if (platname != null) {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = platname;
                handler.sendMessage(msg);
                return;
            }
        }
        // SDK callbacks are only forwarded through the handler. Cancel and error also call
        // removeAccount(true) before reporting, so the next attempt starts a fresh authorization.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int action) {
                platform.removeAccount(true);
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = platform.getName();
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                platform.removeAccount(true);
                String sub = throwable.getClass().getSimpleName();
                // The exception is matched by simple class name: the three listed names give code
                // 5, and anything else gives code 3.
                if ("WechatClientNotExistException".equals(sub) || "WechatTimelineNotSupportedException".equals(sub) || "WechatFavoriteNotSupportedException".equals(sub)) {
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(3);
                }

                throwable.printStackTrace();
            }
        });
        platform.SSOSetting(false);
        // Starts the user request; its result arrives in the listener registered above.
        platform.showUser(null);
    }

    /**
     * Second server step of one-key login: sends the result from oneKeyLogin2 with the fixed type
     * "3". On success it saves the returned account and finishes through onLoginSuccess; on
     * failure it only toasts the error.
     */
    private static void loginWithToken(String token) {
        CTMediaCloudRequest.getInstance().oneKeyLogin("3", token, AccountEntity.class, new CmsSubscriber<AccountEntity>(context) {

            @Override
            public void onSuccess(AccountEntity entity) {
                AccountUtils.setAccountEntity(context, entity);
                onLoginSuccess();
            }


            @Override
            public void onFailure(String error) {
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * Entry point. It stores the context for the static callbacks before starting one-key login,
     * whose token goes to oneKeyLogin2.
     */
    public static void startLogin(Context context) {
        LoginHelper.context = context;
        LoginHelper.startOneKeyLogin(context, token -> {
            oneKeyLogin2(context, token);
        });
    }
}
