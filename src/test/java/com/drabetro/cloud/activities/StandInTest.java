/*
 * Base class for screen tests that run against the CMS server that AppHarness provides. Before
 * each test class it fetches that server, and after each test it destroys the image loader
 * singleton. Its helpers point the request client either at a closed local port or at the server.
 * A test that wants a failure calls offline(true) before opening a screen, and retryWhenFailed
 * later switches back to the server.
 */
package com.drabetro.cloud.activities;

import android.view.View;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cmsstub.CmsServer;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Base of the screen tests against the CMS server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class StandInTest {
    /**
     * Static so the class-level setup can fill it once for every test in a subclass.
     */
    protected static CmsServer server;

    @BeforeClass
    public static void startServer() {
        server = AppHarness.server();
    }

    @After
    public void tearDown() {
        // Runs after every test, so no test inherits image loader state from the one before.
        ImageLoader.getInstance().destroy();
    }

    /** Sends the app's requests to a closed port (offline) or back to the stand-in. */
    protected static void offline(boolean off) {
        // Re-initialising the singleton request client sends every later request to the chosen
        // base URL, including requests from screens that are already open.
        CTMediaCloudRequest.getInstance().init(RuntimeEnvironment.getApplication(), off ? "http://127.0.0.1:1/" : server.baseUrl());
    }

    /** Waits for the failed view, then taps it with the server back. */
    protected static void retryWhenFailed(LoadingView loading) {
        // The view counts as failed when it is visible and no longer loading; the wait gives up
        // after 10 seconds.
        AppHarness.await(() -> loading.getVisibility() == View.VISIBLE && !loading.isLoading(), 10_000);
        // The server has to be back before the tap, or the retry would fail the same way.
        offline(false);
        loading.performClick();
    }
}
