// Stand-in for MobSDK's com.mob.OperationCallback (proprietary SDK, not served).
package com.mob;

/** Result callback of a MobSDK operation. */
public abstract class OperationCallback<T> {

    public void onComplete(T data) {
    }

    public void onFailure(Throwable t) {
    }
}
