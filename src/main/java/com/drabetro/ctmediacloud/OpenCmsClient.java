/*
 * Wraps the Subscription returned by send, so callers can stop a request without touching RxJava.
 */
package com.drabetro.ctmediacloud;

import rx.Subscription;

/**
 * Handle of a running request; cancelRequests() stops it and drops its callbacks.
 */
public class OpenCmsClient {
    private final Subscription subscription;

    OpenCmsClient(Subscription subscription) {
        this.subscription = subscription;
    }

    public void cancelRequests() {
        // The check makes repeated calls harmless.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
