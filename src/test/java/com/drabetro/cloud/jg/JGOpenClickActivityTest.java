/*
 * Exercises JGOpenClickActivity, which receives a JPush notification tap as a JSON string in the
 * JMessageExtra extra and finishes during setup. When no task of the app is reported in front, it
 * starts SplashActivity and stores a value holding the payload's contentid under the
 * pushnotification preference. The splash screen later opens that article and clears the value.
 * When the app's task is in front, the article opens at once, tagged with the notification page
 * source. A payload without contentid stores nothing and, with the app in front, starts nothing.
 * One server serves the whole class, and the image loader is destroyed after each test.
 */
package com.drabetro.cloud.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.activities.SplashActivity;
import com.drabetro.cloud.entities.NewItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.Collections;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Push taps: the JPush payload routed to the news detail, now or at the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class JGOpenClickActivityTest {

    /**
     * Started once for all tests in the class.
     */
    @BeforeClass
    public static void startServer() {
        AppHarness.server();
    }

    @After
    public void tearDown() {
        // Destroying the singleton loader stops one test's initialised state from leaking into the
        // next, since each test gets a fresh application.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    private static JGOpenClickActivity tap(String extras) {
        // Only n_extras varies; the fixed msg_id, title and content wrap whatever JSON the test
        // passes in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JGOpenClickActivity.class)
                .putExtra("JMessageExtra", "{\"msg_id\":\"7\",\"n_title\":\"City Daily\",\"n_content\":\"Park opens\",\"n_extras\":" + extras + "}");
        JGOpenClickActivity a = Robolectric.buildActivity(JGOpenClickActivity.class, intent).setup().get();
        // The activity has to finish during setup, whichever route it takes.
        assertTrue(a.isFinishing());
        return a;
    }

    private static Intent started(Activity a) {
        // A one-element array lets the lambda keep the intent it polled, because captured locals
        // must be effectively final.
        Intent[] n = new Intent[1];
        // getNextStartedActivity consumes one recorded start per call, latest first, and the await
        // retries until one appears or 5 seconds pass.
        AppHarness.await(() -> (n[0] = shadowOf(a).getNextStartedActivity()) != null, 5_000);
        return n[0];
    }

    /** This app's task in front, as the task list reports it. */
    private static void appInFront() {
        // A single task whose top activity is HomeAppFiveActivity is what this test treats as the
        // app being in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), "com.drabetro.cloud.activities.HomeAppFiveActivity");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void tapWhileTheAppIsNotRunningOpensTheArticleAtTheNextStart() {
        JGOpenClickActivity push = tap("{\"contentid\":\"101\",\"modelid\":1}");
        Intent launch = started(push);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(XmlUtils.getInstance(push).getKeyStringValue("pushnotification", "").contains("\"contentid\":\"101\""));

        // These two preferences are set so the splash goes on to its countdown ring.
        XmlUtils.getInstance(push).saveKey("USER_AGREEMENT_PRIVACY", true);
        XmlUtils.getInstance(push).saveKey("first_in_app", "Enter");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        View ring = splash.findViewById(R.id.roundProgressBar);
        AppHarness.await(() -> ring.getVisibility() == View.VISIBLE, 10_000);
        ring.performClick();
        // Two starts are queued, the home screen and then the article; because the latest comes
        // off first, this call yields the article intent and the next one the home screen.
        NewItem item = (NewItem) started(splash).getSerializableExtra("newItem");  // the latest start first
        assertTrue(started(splash).getComponent().getClassName().endsWith("HomeAppFiveActivity"));
        assertEquals("101", item.getContentid());
        assertEquals(1, item.getAppid());
        // The stored payload is cleared once it is used, so a later start does not reopen the
        // article.
        assertEquals("", XmlUtils.getInstance(push).getKeyStringValue("pushnotification", ""));
    }

    @Test
    public void tapWhileTheAppIsInFrontOpensTheArticleAtOnce() {
        appInFront();
        JGOpenClickActivity push = tap("{\"contentid\":\"102\",\"modelid\":1}");
        NewItem item = (NewItem) started(push).getSerializableExtra("newItem");
        assertEquals("102", item.getContentid());
        assertEquals(push.getString(R.string.notification), item.getPageSource());
    }

    @Test
    public void payloadWithoutContentidOnlyBringsTheAppUp() {
        JGOpenClickActivity push = tap("{\"modelid\":1}");
        assertEquals(SplashActivity.class.getName(), started(push).getComponent().getClassName());
        assertEquals("", XmlUtils.getInstance(push).getKeyStringValue("pushnotification", ""));

        appInFront();
        JGOpenClickActivity inFront = tap("{\"modelid\":1}");
        // Runs the looper for 300 ms so that any delayed start would already be recorded before
        // asserting there was none.
        AppHarness.runFor(300);
        assertNull(shadowOf(inFront).getNextStartedActivity());
    }
}
