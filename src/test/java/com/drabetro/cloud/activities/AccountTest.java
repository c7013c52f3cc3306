package com.drabetro.cloud.activities;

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
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.fragments.FivePersonalFragment;
import app.fragments.MyFragment;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.wheelview.WheelView;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.CaptchaDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account: login from the "me" tab, the profile screen and the personal channel against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AccountTest extends FromHome {

    /** The home with its "me" tab shown. */
    static MyFragment meTab(HomeAppFiveActivity home) {
        // The last child of the tab bar is clicked as the "me" tab. After 100 ms for the fragment
        // transaction to commit, the fragment is looked up by tag "-2".
        ViewGroup tabs = home.findViewById(R.id.hometab_itemgroup);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        AppHarness.runFor(100);
        return (MyFragment) home.getSupportFragmentManager().findFragmentByTag("-2");
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static Dialog awaitDialog() {
        // Checks isShowing as well, because the latest dialog can be one that an earlier step
        // already dismissed.
        AppHarness.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5_000);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first, pre-order search that checks root itself first and returns the first match.
     * find(picker, TextView.class) is thus the first TextView in tree order, or null if none.
     */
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
        // The scroll view becoming visible is taken as the sign that the profile data has loaded.
        AppHarness.await(() -> content.getVisibility() == View.VISIBLE, 5_000);
        return edit;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The avatar on the "me" tab while logged out: one-key login is not available here, so the phone login opens. */
    @Test
    public void newUserLogsInFromTheMeTabWithSmsCodeThenEditsProfile() throws Exception {
        HomeAppFiveActivity home = home(HomeAppFiveActivity.class);
        MyFragment me = meTab(home);
        me.getView().findViewById(R.id.my_avatar).performClick();
        LoginCloudActivity login = open(home);
        String mobile = "13700001111";
        type(login, R.id.act_edit_input, mobile);
        login.findViewById(R.id.act_edit_send_code).performClick();
        AppHarness.await(() -> login.getString(R.string.act_code_sent).equals(ShadowToast.getTextOfLatestToast()), 5_000);
        type(login, R.id.act_edit_code, "000000".equals(server.lastSms(mobile)) ? "111111" : "000000");
        login.findViewById(R.id.act_edit_save).performClick();
        AppHarness.await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertFalse(AccountUtils.isLogin(login));
        type(login, R.id.act_edit_code, server.lastSms(mobile));
        // Counting stat/start calls before the save makes get(logins) the call this login
        // produced.
        int logins = server.count("stat/start");
        login.findViewById(R.id.act_edit_save).performClick();
        AppHarness.await(login::isFinishing, 5_000);
        String id = AccountUtils.getMemberId(login);
        assertEquals(mobile, server.member(id).get("mobile"));
        assertEquals("login", server.calls("stat/start").get(logins).get("type"));

        // back on the "me" tab, logged in: the avatar opens the profile
        me.onResume();
        // onResume was called directly to refresh the tab, since the login screen finished without
        // the fragment being resumed again.
        assertEquals(server.member(id).get("nickname"), ((TextView) me.getView().findViewById(R.id.my_login_text)).getText().toString());
        me.getView().findViewById(R.id.my_avatar).performClick();
        EditAccountActivity edit = open(home);
        View content = edit.findViewById(R.id.editaccount_scrollview);
        AppHarness.await(() -> content.getVisibility() == View.VISIBLE, 5_000);
        // The bound mobile is masked as its first 3 digits, four stars, then its last 4:
        // 13700001111 shows as 137****1111.
        assertEquals("137****1111", text(edit, R.id.editaccount_boundmobile_name));

        edit.findViewById(R.id.editaccount_sex).performClick();
        awaitDialog().findViewById(R.id.female_text).performClick();
        AppHarness.await(() -> "女".equals(server.member(id).get("gender")), 5_000);

        edit.findViewById(R.id.editaccount_birthday).performClick();
        View picker = awaitDialog().getWindow().getDecorView();
        // The month is 0-based, so (2000, 0, 2) is 2 January 2000, stored as year 2000, month 1,
        // day 2. The next line clicks the second child of the first TextView's parent in the
        // dialog.
        find(picker, DatePicker.class).updateDate(2000, 0, 2);
        ((ViewGroup) find(picker, TextView.class).getParent()).getChildAt(1).performClick();
        AppHarness.await(() -> "2000-01-02".equals(text(edit, R.id.editaccount_birthday_name)), 5_000);
        assertEquals("2000", server.member(id).get("year"));
        assertEquals("1", server.member(id).get("month"));
        assertEquals("2", server.member(id).get("day"));

        edit.findViewById(R.id.editaccount_area).performClick();
        Dialog area = awaitDialog();
        ((WheelView) area.findViewById(R.id.province)).setCurrentItem(11);  // 安徽省
        ((WheelView) area.findViewById(R.id.county)).setCurrentItem(2);     // 合肥市 蜀山区
        area.findViewById(R.id.alertdialog_addresspicker_confirm).performClick();
        AppHarness.await(() -> "蜀山区".equals(server.member(id).get("area")), 5_000);
        assertEquals("安徽省", server.member(id).get("province"));
        assertEquals("合肥市", server.member(id).get("city"));

        // Granted before the click, so choosing the album goes straight to the picker intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.editaccount_thumb).performClick();
        // Item 1 of the photo list is the album entry, as the ACTION_PICK check below shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        // The test writes an 8×8 red PNG where the crop intent asked for output, in place of a
        // real crop result.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.RED);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        // Allows 10 s, longer than elsewhere, for the upload and the profile update it triggers.
        AppHarness.await(() -> String.valueOf(server.member(id).get("thumb")).contains("/upload/"), 10_000);
        String thumb = (String) server.member(id).get("thumb");
        AppHarness.await(() -> thumb.equals(AccountUtils.getAccountEntity(edit).getThumb()), 5_000);
        try (InputStream in = new URL(thumb).openStream()) {
            // 0x89 is the first byte of the PNG file signature.
            assertEquals(0x89, in.read());  // a PNG comes back
        }
        // The cropped temp file is deleted once the upload is done.
        assertFalse(cropped.exists());

        // the real-name row: an empty name sends nothing; a name with an ID number waits for review
        assertEquals(edit.getString(R.string.not_certified), text(edit, R.id.editaccount_verified_status));
        edit.findViewById(R.id.editaccount_verified).performClick();
        VerifiedActivity verify = open(edit);
        int certs = server.count("member/certappend");
        // Only the ID number is filled; the unchanged call count after 300 ms shows an empty name
        // sends nothing.
        type(verify, R.id.act_edit_code, "11010119900307001X");
        verify.findViewById(R.id.act_edit_save).performClick();
        AppHarness.runFor(300);
        assertEquals(certs, server.count("member/certappend"));
        type(verify, R.id.act_edit_input, "Li Lei");
        verify.findViewById(R.id.act_edit_save).performClick();
        AppHarness.await(verify::isFinishing, 5_000);
        assertEquals("Li Lei", server.member(id).get("realname"));
        assertEquals("11010119900307001X", server.member(id).get("idcard"));
        assertEquals(edit.getString(R.string.waiting_for_certification), text(edit, R.id.editaccount_verified_status));
    }

    @Test
    public void oneKeyLoginExchangesTheTokenTwice() {
        // These static codes make one-key login available and succeed. finally puts back 2016 and
        // 6001 so later tests in the JVM keep the phone-login path.
        JVerificationInterface.tokenResultCode = 2000;
        JVerificationInterface.loginAuthResultCode = 6000;
        try {
            HomeAppFiveActivity me = home(HomeAppFiveActivity.class);
            int quick = server.count("member/quicklogin");
            meTab(me).getView().findViewById(R.id.my_avatar).performClick();
            AppHarness.await(() -> AccountUtils.isLogin(me), 5_000);
            Map<String, String> sent = server.calls("member/quicklogin").get(quick);
            assertEquals("3", sent.get("type"));
            // The same index works for both endpoints because each one-key login calls getmobile
            // once, then quicklogin. The token sent to quicklogin is the getmobile token with an
            // "M" prefix.
            assertEquals("M" + server.calls("member/getmobile").get(quick).get("token"), sent.get("token"));
            assertEquals(sent.get("token"), server.member(AccountUtils.getMemberId(me)).get("token"));
            // No activity was started, so the login finished without opening the phone login
            // screen.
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
            HomeAppFiveActivity me = home(HomeAppFiveActivity.class);
            meTab(me).getView().findViewById(R.id.my_avatar).performClick();
            // customViews index 1 holds the social login row, whose QQ icon is clicked.
            View icon = JVerificationInterface.uiConfig.customViews.get(1).findViewById(R.id.ivQQ);
            icon.performClick();
            assertEquals(me.getString(R.string.please_check_the_agreement), ShadowToast.getTextOfLatestToast());
            // Event 6 sent to the auth page listener makes the next click proceed instead of
            // toasting about the agreement.
            JVerificationInterface.authPageEventListener.onEvent(6, "");
            qq.authorised = true;
            qq.getDb().userId = "qq-1002";
            qq.getDb().userGender = "f";
            int calls = server.count("member/sociallogin");
            icon.performClick();
            // QQ user id "qq-1002" is expected to sign in as member 1002.
            AppHarness.await(() -> "1002".equals(AccountUtils.getMemberId(me)), 5_000);
            Map<String, String> sent = server.calls("member/sociallogin").get(calls);
            assertEquals("qq", sent.get("type"));
            // QQ's gender "f" is sent to the server as the localized woman string.
            assertEquals(me.getString(R.string.woman), sent.get("sex"));

            // a QQ account the server does not know yet must be bound to a mobile first
            AccountUtils.setAccountEntity(me, null);
            qq.getDb().userId = "qq-new";
            icon.performClick();
            AppHarness.await(() -> shadowOf(me).peekNextStartedActivity() != null, 5_000);
            Intent bind = shadowOf(me).getNextStartedActivity();
            assertEquals(BoundRegistActivity.class.getName(), bind.getComponent().getClassName());
            assertEquals("QQ", bind.getStringExtra("platName"));
            // A second poll is null: exactly one activity, the bind screen, was started.
            assertNull(shadowOf(me).getNextStartedActivity());
            assertFalse(AccountUtils.isLogin(me));

            // the next auth page starts with its agreement box unticked
            meTab(me).getView().findViewById(R.id.my_avatar).performClick();
            JVerificationInterface.uiConfig.customViews.get(1).findViewById(R.id.ivQQ).performClick();
            assertEquals(me.getString(R.string.please_check_the_agreement), ShadowToast.getTextOfLatestToast());
        } finally {
            qq.authorised = false;
            JVerificationInterface.tokenResultCode = 2016;
            JVerificationInterface.loginAuthResultCode = 6001;
        }
    }

    @Test
    public void cancellationChecksPictureAndSmsCodes() throws Exception {
        loginAs("1001");
        String mobile = (String) server.member("1001").get("mobile");
        // Title 3 opens the notice screen whose next button leads to VerifyActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAgreementPrivacyActivity.class).putExtra("title", 3);
        UserAgreementPrivacyActivity notice = Robolectric.buildActivity(UserAgreementPrivacyActivity.class, intent).setup().get();
        notice.findViewById(R.id.act_agreement_next).performClick();
        VerifyActivity verify = open(notice);
        // The mobile is shown as 3-4-4 groups, for example 137 0000 1111.
        assertEquals(mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7), text(verify, R.id.txt_phone_num));
        TextView resend = verify.findViewById(R.id.txt_verify_code);
        resend.performClick();
        AppHarness.await(() -> ShadowDialog.getLatestDialog() instanceof CaptchaDialog && ShadowDialog.getLatestDialog().isShowing(), 5_000);
        Dialog captcha = ShadowDialog.getLatestDialog();
        TextView code = captcha.findViewById(R.id.verification_code_et);
        code.setText(server.captcha(mobile));
        code.append("5");  // typed on before the check answers: the checked code is the one sent
        // The label counting down from 119 s means the captcha was accepted and the SMS sent; the
        // resend view stays unclickable meanwhile.
        AppHarness.await(() -> resend.getText().toString().equals("119s后重新获取"), 5_000);
        assertFalse(captcha.isShowing());
        assertFalse(resend.isClickable());

        type(verify, R.id.et_phone, "000000".equals(server.lastSms(mobile)) ? "111111" : "000000");
        verify.findViewById(R.id.txt_next).performClick();
        // A wrong SMS code only toasts and starts no activity.
        AppHarness.await(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertNull(shadowOf(verify).getNextStartedActivity());
        type(verify, R.id.et_phone, server.lastSms(mobile));
        verify.findViewById(R.id.txt_next).performClick();
        AppHarness.await(() -> shadowOf(verify).peekNextStartedActivity() != null, 5_000);
        assertEquals(ConfirmCancellationActivity.class.getName(), next(verify).getComponent().getClassName());

        // Moving the looper clock 120 s ends the countdown, which restores the label and makes
        // resend clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals("获取短信验证码", resend.getText().toString());
        assertTrue(resend.isClickable());
    }

    @Test
    public void profileShowsFieldsBadgeAndRejectionNotice() {
        loginAs("1002");
        EditAccountActivity edit = profile();
        String mobile = (String) server.member("1002").get("mobile");
        // Member 1002 has a pending certification, a password row, and a rejection notice whose
        // reason is shown.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(edit, R.id.editaccount_boundmobile_name));
        assertEquals("1992-11-20", text(edit, R.id.editaccount_birthday_name));
        assertEquals("安徽省-合肥市-蜀山区", text(edit, R.id.editaccount_area_name));
        assertEquals(edit.getString(R.string.waiting_for_certification), text(edit, R.id.editaccount_verified_status));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.editaccount_password).getVisibility());
        View notice = edit.findViewById(R.id.rl_error);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("头像不合规", text(edit, R.id.txt_reason));
        // Closing the notice hides it at once, then reports reasonid 7 to member/incheck.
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
        // Confirming without turning the wheels sends the stored area back unchanged, which shows
        // the picker opened at it. Province index 11 is also stored in preferences.
        awaitDialog().findViewById(R.id.alertdialog_addresspicker_confirm).performClick();
        AppHarness.await(() -> server.count("member/editbasic") == edits + 1, 5_000);
        assertEquals("安徽省-合肥市-蜀山区", server.calls("member/editbasic").get(edits).get("area"));
        assertEquals(11, XmlUtils.getInstance(edit).getKeyIntValue("proviceIndex", -1));  // 安徽省

        edit.findViewById(R.id.editaccount_birthday).performClick();
        View picker = awaitDialog().getWindow().getDecorView();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // A date one day ahead is refused with a toast. The check after 300 ms confirms no
        // editbasic call was made.
        find(picker, DatePicker.class).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        ((ViewGroup) find(picker, TextView.class).getParent()).getChildAt(1).performClick();
        assertEquals(edit.getString(R.string.birthday_lt_nowdate), ShadowToast.getTextOfLatestToast());
        AppHarness.runFor(300);
        assertEquals(edits + 1, server.count("member/editbasic"));
    }

    @Test
    public void subScreensSaveNicknameAndMobileAndHandBackTheirResults() throws Exception {
        loginAs("1002");
        EditAccountActivity edit = profile();
        edit.findViewById(R.id.editaccount_nickname).performClick();
        EditNickNameActivity nick = open(edit);
        type(nick, R.id.act_edit_input, "Neo");
        nick.findViewById(R.id.act_edit_save).performClick();
        AppHarness.await(nick::isFinishing, 5_000);
        assertEquals("Neo", server.member("1002").get("nickname"));
        // result hands the finished sub-screen's result to edit, after which the row and the
        // stored account both show the new nickname.
        result(nick, edit);
        assertEquals("Neo", text(edit, R.id.editaccount_nickname_name));
        assertEquals("Neo", AccountUtils.getAccountEntity(edit).getNickname());

        edit.findViewById(R.id.editaccount_boundmobile).performClick();
        BoundMobileActivity bind = open(edit);
        String mobile = "13900002002";
        type(bind, R.id.act_edit_input, mobile);
        bind.findViewById(R.id.act_edit_send_code).performClick();
        AppHarness.await(() -> bind.getString(R.string.act_code_sent).equals(ShadowToast.getTextOfLatestToast()), 5_000);
        type(bind, R.id.act_edit_code, server.lastSms(mobile));
        bind.findViewById(R.id.act_edit_save).performClick();
        AppHarness.await(bind::isFinishing, 5_000);
        assertEquals(mobile, server.member("1002").get("mobile"));
        // The new mobile is shown unmasked after the bind screen's result is handed back.
        result(bind, edit);
        assertEquals(mobile, text(edit, R.id.editaccount_boundmobile_name));
    }

    @Test
    public void personalChannelShowsSlidesAndRowsAndOpensANews() {
        HomeAppFiveActivity home = home(HomeAppFiveActivity.class);
        ViewPager channels = home.findViewById(R.id.channel_pager);
        int mine = 0;
        while (!"For you".equals(channels.getAdapter().getPageTitle(mine))) mine++;
        // The loop above looks up the page index whose title is "For you", then selects it.
        channels.setCurrentItem(mine);
        Fragment[] page = new Fragment[1];
        // A one-element array lets the lambda store the fragment it found for use after the wait.
        AppHarness.await(() -> (page[0] = personalPage(home.getSupportFragmentManager())) != null && page[0].getView() != null, 5_000);
        RecyclerView list = find(page[0].getView(), RecyclerView.class);
        AppHarness.await(() -> list.getAdapter().getItemCount() == 7, 10_000);  // slides header, "Latest", 5 news
        BaseSlideNewsView slides = find(page[0].getView(), BaseSlideNewsView.class);
        assertEquals(2, slides.getSlideEntity().getLists().size());
        AppHarness.runFor(200);
        // Position 2 is the first news row after the slides header and the "Latest" row; its
        // content id is expected to be 101.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("101", ((NewItem) next(home).getSerializableExtra("newItem")).getContentid());
    }

    /**
     * Searches each fragment, then its child fragments, depth-first, and returns the first
     * FivePersonalFragment or null.
     */
    static Fragment personalPage(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = f instanceof FivePersonalFragment ? f : personalPage(f.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }
}
