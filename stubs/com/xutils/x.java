// Stand-in for the app's relocated copy of xUtils3's org.xutils.x (xutils is not served).
package com.xutils;

/** Entry point of the xUtils helpers; only the http manager is used. */
public final class x {

    private static HttpManager httpManager;

    private x() {
    }

    /**
     * This needs no earlier setup, whereas xUtils expects x.Ext.init to have run first.
     */
    public static synchronized HttpManager http() {
        if (httpManager == null)
            httpManager = new HttpManager();
        return httpManager;
    }
}
