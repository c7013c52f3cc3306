package com.drabetro.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.drabetro.cmsstub.CmsServer;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: one CMS server stand-in per JVM, waiting on the main looper, screenshots. */
public final class AppHarness {
    private static CmsServer server;

    /** Starts the stand-in once per sandbox and points the app's base-URL setting at it (before the Application is made). */
    public static synchronized CmsServer server() {
        if (server == null) {
            server = CmsServer.start(0);
        }
        // each Robolectric sandbox (e.g. native graphics) has its own stand-in: point the setting at this one
        System.setProperty("cms.base.url", server.baseUrl());
        return server;
    }

    /** Lets the main looper run (its clock advancing) until cond holds. */
    public static void await(BooleanSupplier cond, long timeoutMs) {
        // The timeout is wall-clock time, not looper time. With 5000 ms, roughly 500 steps run
        // before the AssertionError.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            step();
        }
    }

    /** Lets the main looper run for about ms of its clock. */
    public static void runFor(long ms) {
        // Runs in whole 10 ms steps, rounding up: runFor(25) steps at t = 0, 10 and 20, so 30 ms
        // of looper time.
        for (long t = 0; t < ms; t += 10) step();
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The root view of what shows on top: the latest dialog while it shows, else the activity's window. */
    public static View topWindow(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed is skipped, falling back to the activity's window.
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
    }

    public static File screenshot(View root, String name) throws Exception {
        // Math.max(1, ...) keeps a not-yet-laid-out view (0 wide or tall) from making createBitmap
        // throw; such a view yields a 1×1 image.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The folder comes from the "shot.dir" property, defaulting to target/screenshots, and is
        // created if missing.
        File out = new File(System.getProperty("shot.dir", "target/screenshots"), name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
