/*
 * Application start-up: configures the shared CMS request client with the server address before
 * any screen runs. The third-party share SDK's privacy grant is submitted only after the saved
 * agreement flag is set.
 */
package com.drabetro.cloud.base;

import android.app.Application;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.ahwang.R;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.mob.MobSDK;

/**
 * The application: points the network client at the CMS server and, once the user has accepted
 * the privacy agreement, lets the third-party SDKs run.
 */
public class CmsCloudApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // One setting: the system property "cms.base.url" overrides the built-in address.
        String baseUrl = System.getProperty("cms.base.url", getString(R.string.cms_base_url));
        CTMediaCloudRequest.getInstance().init(this, baseUrl);
        // The flag defaults to false, so on a fresh install the SDK grant waits until the user
        // accepts.
        if (XmlUtils.getInstance(this).getKeyBooleanValue(AppConfig.USER_AGREEMENT_PRIVACY, false))
            initThirdSDK();
    }

    /**
     * Called after the privacy agreement is accepted (and on later starts): the share SDK is
     * told that the user granted its privacy policy.
     */
    public void initThirdSDK() {
        MobSDK.submitPolicyGrantResult(true, null);
    }
}
