/*
 * Provides helpers that reach screens as the app does: a start as a returning user, then the
 * intents each screen starts, built with Robolectric. startHome must run first, since home and
 * cardHome depend on the state it leaves in XmlUtils and AppData. next and open read started
 * intents in order, and each intent is consumed once.
 */
package com.drabetro.cloud.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.base.AppData;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that reach screens the way the app does: the start as a returning user, then
 * the intents the screens start; against the CMS stand-in.
 */
abstract class FromHome extends StandInTest {
    /** Runs the start (SplashActivity with consent given and the guide seen, poster skipped): the intent of the home it starts. */
    static Intent startHome() {
        XmlUtils xml = XmlUtils.getInstance(RuntimeEnvironment.getApplication());
        // Both keys are saved before the splash is built, so it starts as for a returning user;
        // the values are used as given.
        xml.saveKey("USER_AGREEMENT_PRIVACY", true);
        xml.saveKey("first_in_app", "Enter");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View ring = splash.findViewById(R.id.roundProgressBar);
        // The ring becomes visible only once the splash is ready. Clicking it skips the poster and
        // starts the home.
        AppHarness.await(() -> ring.getVisibility() == View.VISIBLE, 10_000);
        ring.performClick();
        return next(splash);
    }

    /** Runs the start and opens the home it starts as the given home class. */
    static <T extends Activity> T home(Class<T> type) {
        // The splash's intent keeps its extras but is pointed at the requested home class.
        return Robolectric.buildActivity(type, startHome().setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Runs the start for a site whose start data names template 4, and opens the card home it picks. */
    static HomeAppCardActivity cardHome() {
        Intent intent = startHome();
        // The template is changed on the cached start data after the start has run, so the card
        // home reads template 4 when it is built.
        AppData.getInstance().getSplashStartEntity(RuntimeEnvironment.getApplication()).getDisplay().getStyle().setTemplate(4);
        return Robolectric.buildActivity(HomeAppCardActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), HomeAppCardActivity.class)).setup().get();
    }

    /** The next intent the activity started (waiting for it). */
    static Intent next(Activity a) {
        Intent[] n = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // array. Two calls to next therefore yield two different intents.
        AppHarness.await(() -> (n[0] = shadowOf(a).getNextStartedActivity()) != null, 15_000);
        return n[0];
    }

    /** Opens the screen the activity started next. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) throws ClassNotFoundException {
        Intent intent = next(from);
        // The class is looked up from the intent's component name. The cast is unchecked, so a
        // wrong T fails only where the result is used.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Hands the result the finished child set back to the activity that started it. */
    static void result(Activity child, Activity parent) {
        // receiveResult matches the pending request by the intent the child was started with,
        // which is the child's own intent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
