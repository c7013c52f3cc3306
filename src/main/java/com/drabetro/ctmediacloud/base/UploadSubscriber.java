/*
 * Maps rx Subscriber callbacks onto upload callbacks: each onNext goes to onSuccess, an error goes
 * to onFailure, and completion does nothing. This class never calls onLoading, so the caller has
 * to report progress itself.
 */
package com.drabetro.ctmediacloud.base;

import rx.Subscriber;

/**
 * Subscriber for file uploads: onLoading reports the bytes written so far (called on the main
 * thread by ProgressRequestBody), onSuccess the unwrapped reply, onFailure any error.
 */
public abstract class UploadSubscriber<T> extends Subscriber<T> {

    public abstract void onLoading(long current, long total);

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable t);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}
