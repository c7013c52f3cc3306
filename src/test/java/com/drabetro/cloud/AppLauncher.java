package com.drabetro.cloud;

import com.drabetro.cmsstub.CmsServer;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app: the CMS server stand-in on 127.0.0.1:8089, then SplashActivity under Robolectric (LaunchApp). */
public final class AppLauncher {
    public static void main(String[] args) {
        // The port comes from the "cms.port" system property, 8089 by default. The URL is
        // published before the test runs so the app picks it up.
        CmsServer server = CmsServer.start(Integer.getInteger("cms.port", 8089));
        System.setProperty("cms.base.url", server.baseUrl());
        System.out.println("CMS server stand-in at " + server.baseUrl());
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.out.println("launch " + (r.wasSuccessful() ? "OK" : "FAILED") + " in " + r.getRunTime() + " ms");
        server.stop();
        // Exits explicitly so the exit code reflects the result even if non-daemon threads are
        // still alive.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
