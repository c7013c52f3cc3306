/*
 * Adapts the RxJava callbacks to onSuccess and onFailure, and passes both through isAlive, which
 * subclasses in this package may override; onCompleted does nothing.
 */
package com.drabetro.ctmediacloud.base;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for requests made on behalf of a screen: the unwrapped reply goes to onSuccess, a
 * failed reply or a network error to onFailure with a message. Nothing is delivered once the
 * activity it was made for is finishing.
 */
public abstract class CmsSubscriber<T> extends Subscriber<T> {
    /** Shown for connection and HTTP errors and replies without a message ("网络请求失败"). */
    static final String NETWORK_ERROR = "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25";

    protected Context context;

    public CmsSubscriber(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String message);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (isAlive()) {
            onFailure(errorMessage(e));
        }
    }

    @Override
    public void onNext(T t) {
        if (isAlive()) {
            onSuccess(t);
        }
    }

    boolean isAlive() {
        // Only an Activity can count as dead; any other context, including the application
        // context, always counts as alive.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    static String errorMessage(Throwable e) {
        // A message is shown only for other exceptions that carry one, such as the
        // IllegalStateException that send throws with the server's message. For example, a
        // timeout, an HTTP 500 or a refused reply without a message all give NETWORK_ERROR.
        return e instanceof IOException || e instanceof HttpException || e.getMessage() == null ? NETWORK_ERROR : e.getMessage();
    }
}
