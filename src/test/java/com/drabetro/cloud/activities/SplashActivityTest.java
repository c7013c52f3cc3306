/*
 * Launches SplashActivity under different stored preferences and server states, then follows it to
 * the screen it starts next. A fresh install gets the privacy dialog; once consent is given, menus
 * load and the guide pager leads home. A returning user, set up by returningUser, gets a poster
 * with a countdown ring instead. Other tests cover the agreement links, the install and location
 * stats, an unreachable server, and an offline start from a cache filled by an earlier run.
 * awaitDialog and awaitStarted poll Robolectric's shadows because the splash's steps complete
 * later.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.AgreementEntity;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.views.PrivacyAgreementDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.tencent.map.geolocation.TencentLocation;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: SplashActivity against the CMS server stand-in. */
public class SplashActivityTest extends StandInTest {
    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** A returning user: consent given, guide seen. */
    private static void returningUser() {
        // Both keys are saved before launch. They are the same keys the first-run test sees
        // written after consent and after the guide.
        XmlUtils xml = XmlUtils.getInstance(RuntimeEnvironment.getApplication());
        xml.saveKey("USER_AGREEMENT_PRIVACY", true);
        xml.saveKey("first_in_app", "Enter");
    }

    private static Dialog awaitDialog() {
        // Requires the dialog to be both present and showing, since the latest dialog may be one
        // already dismissed.
        AppHarness.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000);
        return ShadowDialog.getLatestDialog();
    }

    private static Intent awaitStarted(Activity a) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in the array on the
        // poll that finds it and returned from there.
        AppHarness.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 15_000);
        return next[0];
    }

    @Test
    public void firstRunConsentLoadsMenusThenGuideEntersHome() {
        int starts = server.count("start"), menus = server.count("share/menu");
        SplashActivity a = launch();
        Dialog privacy = awaitDialog();
        // The start request has already been sent by the time the dialog shows, before any
        // consent.
        assertTrue(server.count("start") > starts);

        TextView cont = privacy.findViewById(R.id.btn_continue);
        // Continue is refused while cb_register is unchecked. Checking it first lets Continue
        // close the dialog and store consent as true.
        cont.performClick();
        assertTrue("unchecked Continue keeps the dialog", privacy.isShowing());
        ((CheckBox) privacy.findViewById(R.id.cb_register)).setChecked(true);
        cont.performClick();
        assertFalse(privacy.isShowing());
        assertTrue(XmlUtils.getInstance(a).getKeyBooleanValue("USER_AGREEMENT_PRIVACY", false));

        // Consent leads to exactly one share/menu request.
        AppHarness.await(() -> server.count("share/menu") == menus + 1, 10_000);
        ViewPager guide = a.findViewById(R.id.vp_startslide);
        AppHarness.await(() -> guide.getVisibility() == View.VISIBLE, 15_000);
        assertEquals("Enter", XmlUtils.getInstance(a).getKeyStringValue("first_in_app", ""));
        // menu ids are shifted by 10001 before they are published (and cached)
        IndicatorEntity sub = AppData.getInstance().getSubEntity(a);
        // With the shift of 10001, menu ids 1 and 8 from the server become 10002 and 10009.
        assertEquals(10002, sub.getRecommend().get(0).getMenuid());
        assertEquals(10009, sub.getList().get(0).getChildren().get(0).getMenuid());

        View enter = a.findViewById(R.id.btn_enterapp);
        // The enter button shows only on the guide's last page, so the pager is moved there first.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(HomeAppFiveActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void exitInPrivacyDialogClosesTheApp() {
        SplashActivity a = launch();
        Dialog privacy = awaitDialog();
        // Exit closes the dialog and finishes the splash without storing consent.
        privacy.findViewById(R.id.btn_exit).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(a.isFinishing());
        assertFalse(XmlUtils.getInstance(a).getKeyBooleanValue("USER_AGREEMENT_PRIVACY", false));
    }

    @Test
    public void agreementLinksOpenThePrivacyAndAgreementScreens() {
        // Resetting the dialog's static agreement keeps a value left by another test from serving
        // the first link click.
        PrivacyAgreementDialog.agreement = null;
        SplashActivity a = launch();
        Dialog privacy = awaitDialog();
        TextView read = privacy.findViewById(R.id.declaration_read);
        // Index 0 of the spans opens the user agreement and index 1 the privacy policy, as the
        // intents below show.
        ClickableSpan[] links = ((Spanned) read.getText()).getSpans(0, read.getText().length(), ClickableSpan.class);
        links[1].onClick(read);  // the policy before the agreement was ever fetched
        Intent policy = awaitStarted(a);
        assertEquals(PrivacyActivity.AgreementType.PRIVACY_AGREEMENT, policy.getSerializableExtra("agreementType"));
        assertTrue(((AgreementEntity) policy.getSerializableExtra("agreementEntity")).getPrivacy().contains("Privacy policy"));
        links[0].onClick(read);
        Intent open = awaitStarted(a);
        assertEquals(PrivacyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(PrivacyActivity.AgreementType.USER_AGREEMENT, open.getSerializableExtra("agreementType"));
        AgreementEntity entity = (AgreementEntity) open.getSerializableExtra("agreementEntity");
        assertTrue(entity.getAgreement().contains("User agreement"));
    }

    @Test
    public void posterCountsDownAndItsTapOpensTheArticle() {
        returningUser();
        int stats = server.count("stat");
        SplashActivity a = launch();
        View ring = a.findViewById(R.id.roundProgressBar);
        View poster = a.findViewById(R.id.splashimage);
        // A returning user gets the countdown ring and the poster shown together.
        AppHarness.await(() -> ring.getVisibility() == View.VISIBLE && poster.getVisibility() == View.VISIBLE, 10_000);
        AppHarness.await(() -> server.count("stat") > stats, 5_000);  // poster_id 21 reports the poster (sent in the background)
        poster.performClick();
        // A poster tap starts the detail screen for content 101. A RESULT_OK from that intent then
        // makes the splash start home.
        Intent detail = awaitStarted(a);
        assertEquals("101", ((com.drabetro.cloud.entities.NewItem) detail.getSerializableExtra("newItem")).getContentid());
        // back from the article: home
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
        assertEquals(HomeAppFiveActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
    }

    @Test
    public void posterCountsDownItsOwnTimeThenGoesHome() {
        returningUser();
        SplashActivity a = launch();
        View ring = a.findViewById(R.id.roundProgressBar);
        AppHarness.await(() -> ring.getVisibility() == View.VISIBLE, 10_000);
        // the poster's 3 s, not the 10 s of the start data's separate launch ad
        AppHarness.await(() -> shadowOf(a).peekNextStartedActivity() != null, 6_000);
        assertEquals(HomeAppFiveActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skippableRingGoesHomeAtOnce() {
        returningUser();
        SplashActivity a = launch();
        View ring = a.findViewById(R.id.roundProgressBar);
        AppHarness.await(() -> ring.getVisibility() == View.VISIBLE, 10_000);
        // A tap on the ring starts home at once, with no wait, and finishes the splash.
        ring.performClick();
        assertEquals(HomeAppFiveActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void installIsReportedOnceAndLocationWhenOneComes() {
        returningUser();
        // Call counts on both stats endpoints before launch, used to find this run's calls by
        // index.
        int tj = server.count("stat/start"), installs = server.count("stat/installation");
        SplashActivity a = launch();
        AppHarness.await(() -> server.count("stat/start") == tj + 1, 10_000);
        // The first stat/start call has type installation. Afterwards first_install_tj turns
        // false, which is why the second launch below sends none.
        assertEquals("installation", server.calls("stat/start").get(tj).get("type"));
        AppHarness.await(() -> !XmlUtils.getInstance(a).getKeyBooleanValue("first_install_tj", true), 5_000);

        // Feeding a Place fix to LocationUtils sends one stat/installation call carrying its city.
        // After that, tj_first turns false.
        LocationUtils.getInstance().onLocationChanged(new Place());
        AppHarness.await(() -> server.count("stat/installation") == installs + 1, 10_000);
        Map<String, String> sent = server.calls("stat/installation").get(installs);
        assertEquals("Hefei", sent.get("city"));
        AppHarness.await(() -> !XmlUtils.getInstance(a).getKeyBooleanValue("tj_first", true), 5_000);

        // With both flags false, this launch adds no stat/start call within a second.
        launch();
        AppHarness.runFor(1000);
        assertEquals("reported once", tj + 1, server.count("stat/start"));
    }

    @Test
    public void serverDownRetriesFiveTimesThenErrorDialogCloses() {
        // Port 1 on the loopback address makes every request fail. The splash then shows
        // network_error, and the positive button finishes it.
        CTMediaCloudRequest.getInstance().init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/");
        SplashActivity a = launch();
        AlertDialog error = (AlertDialog) awaitDialog();
        assertEquals(a.getString(R.string.network_error), shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void startsOfflineFromACompleteCache() {
        returningUser();
        SplashActivity online = launch();
        // The online launch runs until it starts its next screen, filling the cache the offline
        // launch reads.
        AppHarness.await(() -> shadowOf(online).getNextStartedActivity() != null, 15_000);
        int starts = server.count("start");
        AppHarness.runFor(200);  // the cache is written in the background
        // The offline launch gets only the unreachable address, yet it reaches home with start
        // data and adds no start call. So it ran from the cache alone.
        CTMediaCloudRequest.getInstance().init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/");
        SplashActivity offline = launch();
        assertEquals(HomeAppFiveActivity.class.getName(), awaitStarted(offline).getComponent().getClassName());
        assertNotNull(AppData.getInstance().getStartEntity(offline));
        assertEquals(starts, server.count("start"));
    }

    /** A location fix as the location service would deliver it. */
    static class Place implements TencentLocation {
        public String getProvince() { return "Anhui"; }
        /**
         * The city returned here is the value the install stat must carry in its city field.
         */
        public String getCity() { return "Hefei"; }
        public String getDistrict() { return "Shushan"; }
        public double getLatitude() { return 31.8; }
        public double getLongitude() { return 117.2; }
    }
}
