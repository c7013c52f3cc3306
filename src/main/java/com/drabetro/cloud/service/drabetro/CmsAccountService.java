/*
 * A single static call: onLogin sends the stored member id, the JPush registration id and the
 * string "login" through CTMediaCloudRequest in the background.
 */
package com.drabetro.cloud.service.drabetro;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;

/**
 * Account events sent to the CMS: after a login the device (push registration id) is reported
 * for the member, so pushes can reach the member on this device.
 */
public class CmsAccountService {

    public static void onLogin(Context context) {
        CTMediaCloudRequest.getInstance().requestAppStartTj(AccountUtils.getMemberId(context),
                JPushInterface.getRegistrationID(context), "login", String.class, new CmsBackgroundSubscriber<String>(context) {
                    // Both callbacks are empty, so the result is dropped and a failure is neither
                    // retried nor shown.
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }
}
