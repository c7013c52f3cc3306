/*
 * Overrides the package-private liveness check to always return true, so onSuccess and onFailure
 * run for any context, whether or not an activity is finishing.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * Subscriber for silent requests (statistics, install reports): it delivers every result, even
 * after the screen that started the request has gone.
 */
public abstract class CmsBackgroundSubscriber<T> extends CmsSubscriber<T> {

    public CmsBackgroundSubscriber(Context context) {
        super(context);
    }

    @Override
    boolean isAlive() {
        return true;
    }
}
