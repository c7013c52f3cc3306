/*
 * One Robolectric test that starts SplashActivity with native graphics on a 360×640 dp mdpi
 * screen. It lets the main looper run, then saves a PNG of the top window and prints its path.
 */
package com.drabetro.cloud;

import android.app.Activity;
import android.view.View;
import com.drabetro.cloud.activities.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** "Starts the app" under Robolectric: the launcher activity, the main looper run for a while, a PNG of what shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // setup() drives the activity through create, start and resume before the looper is run.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Run time comes from the "app.run.ms" property, 3000 ms by default, enough for the splash
        // to move on to whatever shows next.
        AppHarness.runFor(Long.getLong("app.run.ms", 3000));
        View root = AppHarness.topWindow(splash);
        System.out.println("screenshot: " + AppHarness.screenshot(root, "launch").getAbsolutePath());
    }
}
