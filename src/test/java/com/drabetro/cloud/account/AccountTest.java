package com.drabetro.cloud.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.drabetro.cloud.activities.SplashActivity;
import com.drabetro.cloud.adapters.MenuPagerAdapter;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.BaseSlideNewsView;
import java.util.List;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.activities.BoundMobileActivity;
import com.drabetro.cloud.activities.ConfirmCancellationActivity;
import com.drabetro.cloud.activities.EditAccountActivity;
import com.drabetro.cloud.activities.EditNickNameActivity;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.activities.UserAgreementPrivacyActivity;
import com.drabetro.cloud.activities.VerifyActivity;
import com.drabetro.cloud.entities.AccountEntity;
import java.time.Duration;
import java.util.Calendar;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.utils.wheelview.WheelView;
import com.drabetro.cloud.views.CaptchaDialog;
import com.drabetro.cmsstub.CmsServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account (JOBS D J1-J8): login and the profile screen against the CMS server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AccountTest {
    private static CmsServer server;

    @BeforeClass
    public static void startServer() {
        server = AppHarness.server();
    }

    @After
    public void tearDown() {
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static Dialog awaitDialog() {
        AppHarness.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5_000);
        return ShadowDialog.getLatestDialog();
    }

    static <V extends View> V find(View root, Class<V> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Logged in on this device as the stand-in's member. */
    static void loginAs(String memberid) {
        AccountEntity account = new AccountEntity();
        account.setMemberid(memberid);
        account.setMobile((String) server.member(memberid).get("mobile"));
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), account);
    }

    static EditAccountActivity profile() {
        EditAccountActivity edit = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
        View content = edit.findViewById(R.id.editaccount_scrollview);
        AppHarness.await(() -> content.getVisibility() == View.VISIBLE, 5_000);
        return edit;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The "me" tab's tap while logged out: one-key login is not available here, so the phone login opens. */
    @Test
    public void newUserLogsInWithSmsCodeThenEditsProfile() throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startLoginActivity(me, LoginType.LOGIN);
        LoginCloudActivity login = next(me, LoginCloudActivity.class);
        String mobile = "13700001111";
        type(login, R.id.act_edit_input, mobile);
        login.findViewById(R.id.act_edit_send_code).performClick();
        AppHarness.await(() -> login.getString(R.string.act_code_sent).equals(ShadowToast.getTextOfLatestToast()), 5_000);
        type(login, R.id.act_edit_code, "000000".equals(server.lastSms(mobile)) ? "111111" : "000000");
        login.findViewById(R.id.act_edit_save).performClick();
        AppHarness.await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertFalse(AccountUtils.isLogin(login));
        type(login, R.id.act_edit_code, server.lastSms(mobile));
        int logins = server.count("stat/start");
        login.findViewById(R.id.act_edit_save).performClick();
        AppHarness.await(login::isFinishing, 5_000);
        String id = AccountUtils.getMemberId(login);
        assertEquals(mobile, server.member(id).get("mobile"));
        assertEquals("login", server.calls("stat/start").get(logins).get("type"));

        // logged in, the avatar opens the profile
        EditAccountActivity edit = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
        View content = edit.findViewById(R.id.editaccount_scrollview);
        try { AppHarness.await(() -> content.getVisibility() == View.VISIBLE, 5_000); } catch (AssertionError e) {
            System.out.println("DBG " + server.calls("member/getmember") + " toast=" + ShadowToast.getTextOfLatestToast() + " id=" + id + " " + server.member(id));
            throw e; }
        assertEquals("137****1111", ((TextView) edit.findViewById(R.id.editaccount_boundmobile_name)).getText().toString());

        edit.findViewById(R.id.editaccount_sex).performClick();
        awaitDialog().findViewById(R.id.female_text).performClick();
        AppHarness.await(() -> "女".equals(server.member(id).get("gender")), 5_000);

        edit.findViewById(R.id.editaccount_birthday).performClick();
        View picker = awaitDialog().getWindow().getDecorView();
        find(picker, DatePicker.class).updateDate(2000, 0, 2);
        ((ViewGroup) find(picker, TextView.class).getParent()).getChildAt(1).performClick();
        AppHarness.await(() -> "2000".equals(server.member(id).get("year")), 5_000);
        assertEquals("1", server.member(id).get("month"));
        assertEquals("2", server.member(id).get("day"));
        assertEquals("2000-01-02", text(edit, R.id.editaccount_birthday_name));

        edit.findViewById(R.id.editaccount_area).performClick();
        Dialog area = awaitDialog();
        ((WheelView) area.findViewById(R.id.province)).setCurrentItem(11);  // 安徽省
        ((WheelView) area.findViewById(R.id.county)).setCurrentItem(2);     // 合肥市 蜀山区
        area.findViewById(R.id.alertdialog_addresspicker_confirm).performClick();
        AppHarness.await(() -> "蜀山区".equals(server.member(id).get("area")), 5_000);
        assertEquals("安徽省", server.member(id).get("province"));
        assertEquals("合肥市", server.member(id).get("city"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.editaccount_thumb).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.RED);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        AppHarness.await(() -> String.valueOf(server.member(id).get("thumb")).contains("/upload/"), 10_000);
        String thumb = (String) server.member(id).get("thumb");
        AppHarness.await(() -> thumb.equals(AccountUtils.getAccountEntity(edit).getThumb()), 5_000);
        try (InputStream in = new URL(thumb).openStream()) {
            assertEquals(0x89, in.read());  // a PNG comes back
        }
        assertFalse(cropped.exists());
    }

    @Test
    public void oneKeyLoginExchangesTheTokenTwice() {
        JVerificationInterface.tokenResultCode = 2000;
        JVerificationInterface.loginAuthResultCode = 6000;
        try {
            Activity me = Robolectric.buildActivity(Activity.class).setup().get();
            int quick = server.count("member/quicklogin");
            ActivityUtils.startLoginActivity(me, LoginType.LOGIN);
            AppHarness.await(() -> AccountUtils.isLogin(me), 5_000);
            Map<String, String> sent = server.calls("member/quicklogin").get(quick);
            assertEquals("3", sent.get("type"));
            assertEquals("M" + server.calls("member/getmobile").get(quick).get("token"), sent.get("token"));
            assertEquals(sent.get("token"), server.member(AccountUtils.getMemberId(me)).get("token"));
            assertNull(shadowOf(me).getNextStartedActivity());
        } finally {
            JVerificationInterface.tokenResultCode = 2016;
            JVerificationInterface.loginAuthResultCode = 6001;
        }
    }

    @Test
    public void socialLoginWantsTheAgreementThenSignsInOrAsksToBind() {
        JVerificationInterface.tokenResultCode = 2000;
        JVerificationInterface.loginAuthResultCode = 6002;  // the auth page stays open
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        try {
            Activity me = Robolectric.buildActivity(Activity.class).setup().get();
            ActivityUtils.startLoginActivity(me, LoginType.LOGIN);
            View icon = JVerificationInterface.uiConfig.customViews.get(1).findViewById(R.id.ivQQ);
            icon.performClick();
            assertEquals(me.getString(R.string.please_check_the_agreement), ShadowToast.getTextOfLatestToast());
            JVerificationInterface.authPageEventListener.onEvent(6, "");
            qq.authorised = true;
            qq.getDb().userId = "qq-1002";
            qq.getDb().userGender = "f";
            int calls = server.count("member/sociallogin");
            icon.performClick();
            AppHarness.await(() -> "1002".equals(AccountUtils.getMemberId(me)), 5_000);
            Map<String, String> sent = server.calls("member/sociallogin").get(calls);
            assertEquals("qq", sent.get("type"));
            assertEquals(me.getString(R.string.woman), sent.get("sex"));

            // a QQ account the server does not know yet must be bound to a mobile first
            AccountUtils.setAccountEntity(me, null);
            qq.getDb().userId = "qq-new";
            icon.performClick();
            AppHarness.await(() -> shadowOf(me).peekNextStartedActivity() != null, 5_000);
            assertEquals("QQ", shadowOf(me).getNextStartedActivity().getStringExtra("platName"));
            assertFalse(AccountUtils.isLogin(me));
        } finally {
            qq.authorised = false;
            JVerificationInterface.tokenResultCode = 2016;
            JVerificationInterface.loginAuthResultCode = 6001;
        }
    }

    @Test
    public void cancellationChecksPictureAndSmsCodes() {
        loginAs("1001");
        String mobile = (String) server.member("1001").get("mobile");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAgreementPrivacyActivity.class).putExtra("title", 3);
        UserAgreementPrivacyActivity notice = Robolectric.buildActivity(UserAgreementPrivacyActivity.class, intent).setup().get();
        notice.findViewById(R.id.act_agreement_next).performClick();
        VerifyActivity verify = next(notice, VerifyActivity.class);
        assertEquals(mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7), text(verify, R.id.txt_phone_num));
        TextView resend = verify.findViewById(R.id.txt_verify_code);
        resend.performClick();
        AppHarness.await(() -> ShadowDialog.getLatestDialog() instanceof CaptchaDialog && ShadowDialog.getLatestDialog().isShowing(), 5_000);
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((TextView) captcha.findViewById(R.id.verification_code_et)).setText(server.captcha(mobile));
        AppHarness.await(() -> resend.getText().toString().equals("119s后重新获取"), 5_000);
        assertFalse(captcha.isShowing());
        assertFalse(resend.isClickable());

        type(verify, R.id.et_phone, "000000".equals(server.lastSms(mobile)) ? "111111" : "000000");
        verify.findViewById(R.id.txt_next).performClick();
        AppHarness.await(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertNull(shadowOf(verify).getNextStartedActivity());
        type(verify, R.id.et_phone, server.lastSms(mobile));
        verify.findViewById(R.id.txt_next).performClick();
        AppHarness.await(() -> shadowOf(verify).peekNextStartedActivity() != null, 5_000);
        next(verify, ConfirmCancellationActivity.class);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals("获取短信验证码", resend.getText().toString());
        assertTrue(resend.isClickable());
    }

    @Test
    public void profileShowsFieldsBadgeAndRejectionNotice() {
        loginAs("1002");
        EditAccountActivity edit = profile();
        String mobile = (String) server.member("1002").get("mobile");
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(edit, R.id.editaccount_boundmobile_name));
        assertEquals("1992-11-20", text(edit, R.id.editaccount_birthday_name));
        assertEquals("安徽省-合肥市-蜀山区", text(edit, R.id.editaccount_area_name));
        assertEquals(edit.getString(R.string.waiting_for_certification), text(edit, R.id.editaccount_verified_status));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.editaccount_password).getVisibility());
        View notice = edit.findViewById(R.id.rl_error);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("头像不合规", text(edit, R.id.txt_reason));
        edit.findViewById(R.id.iv_clear).performClick();
        assertEquals(View.GONE, notice.getVisibility());
        AppHarness.await(() -> server.count("member/incheck") > 0, 5_000);
        assertEquals("7", server.calls("member/incheck").get(0).get("reasonid"));
    }

    @Test
    public void areaPickerOpensAtTheStoredAreaAndFutureBirthdaysAreRefused() {
        loginAs("1002");
        EditAccountActivity edit = profile();
        int edits = server.count("member/editbasic");
        edit.findViewById(R.id.editaccount_area).performClick();
        awaitDialog().findViewById(R.id.alertdialog_addresspicker_confirm).performClick();
        AppHarness.await(() -> server.count("member/editbasic") == edits + 1, 5_000);
        assertEquals("安徽省-合肥市-蜀山区", server.calls("member/editbasic").get(edits).get("area"));
        assertEquals(11, XmlUtils.getInstance(edit).getKeyIntValue("proviceIndex", -1));  // 安徽省

        edit.findViewById(R.id.editaccount_birthday).performClick();
        View picker = awaitDialog().getWindow().getDecorView();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        find(picker, DatePicker.class).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        ((ViewGroup) find(picker, TextView.class).getParent()).getChildAt(1).performClick();
        assertEquals(edit.getString(R.string.birthday_lt_nowdate), ShadowToast.getTextOfLatestToast());
        AppHarness.runFor(300);
        assertEquals(edits + 1, server.count("member/editbasic"));
    }

    @Test
    public void subScreensSaveNicknameAndMobileAndHandBackTheirResults() {
        loginAs("1002");
        EditAccountActivity edit = profile();
        edit.findViewById(R.id.editaccount_nickname).performClick();
        Intent nickIntent = shadowOf(edit).getNextStartedActivity();
        EditNickNameActivity nick = Robolectric.buildActivity(EditNickNameActivity.class, nickIntent).setup().get();
        type(nick, R.id.act_edit_input, "Neo");
        nick.findViewById(R.id.act_edit_save).performClick();
        AppHarness.await(nick::isFinishing, 5_000);
        assertEquals("Neo", server.member("1002").get("nickname"));
        shadowOf(edit).receiveResult(nickIntent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("Neo", text(edit, R.id.editaccount_nickname_name));
        assertEquals("Neo", AccountUtils.getAccountEntity(edit).getNickname());

        edit.findViewById(R.id.editaccount_boundmobile).performClick();
        Intent mobileIntent = shadowOf(edit).getNextStartedActivity();
        BoundMobileActivity bind = Robolectric.buildActivity(BoundMobileActivity.class, mobileIntent).setup().get();
        String mobile = "13900002002";
        type(bind, R.id.act_edit_input, mobile);
        bind.findViewById(R.id.act_edit_send_code).performClick();
        AppHarness.await(() -> bind.getString(R.string.act_code_sent).equals(ShadowToast.getTextOfLatestToast()), 5_000);
        type(bind, R.id.act_edit_code, server.lastSms(mobile));
        bind.findViewById(R.id.act_edit_save).performClick();
        AppHarness.await(bind::isFinishing, 5_000);
        assertEquals(mobile, server.member("1002").get("mobile"));
        shadowOf(edit).receiveResult(mobileIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals(mobile, text(edit, R.id.editaccount_boundmobile_name));
    }

    @Test
    public void personalChannelShowsSlidesAndRowsAndOpensANews() {
        XmlUtils xml = XmlUtils.getInstance(RuntimeEnvironment.getApplication());
        xml.saveKey("USER_AGREEMENT_PRIVACY", true);
        xml.saveKey("first_in_app", "Enter");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHarness.await(() -> shadowOf(splash).getNextStartedActivity() != null, 15_000);
        List<MenuChildEntity> channels = AppData.getInstance().getSubEntity(splash).getRecommend();
        int mine = 0;
        while (!"individualization".equals(channels.get(mine).getType())) mine++;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new MenuPagerAdapter(host.getSupportFragmentManager(), channels, "News", null).getItem(mine);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = find(page.getView(), RecyclerView.class);
        AppHarness.await(() -> list.getAdapter().getItemCount() == 7, 10_000);  // slides header, "Latest", 5 news
        BaseSlideNewsView slides = find(page.getView(), BaseSlideNewsView.class);
        assertEquals(2, slides.getSlideEntity().getLists().size());
        AppHarness.runFor(200);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals("101", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
    }
}
