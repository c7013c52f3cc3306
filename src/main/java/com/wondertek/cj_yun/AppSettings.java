package com.wondertek.cj_yun;

/**
 * Build-time switches of the app.
 */
public class AppSettings {

    /** The last guide page shows an enter button (otherwise a tap on its image enters). */
    public static boolean showGuideEnterButton = true;
}
