// Stand-in for MobSDK's com.mob.MobSDK (proprietary SDK, not served).
package com.mob;

/**
 * Privacy-grant submission. Nothing is sent anywhere: the result is remembered and the callback
 * completes at once.
 */
public class MobSDK {

    /** The last grant result submitted, null before any submission. */
    public static Boolean policyGrantResult;

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGrantResult = granted;
        if (callback != null)
            callback.onComplete(null);
    }
}
