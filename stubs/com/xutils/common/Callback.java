// Stand-in for the app's relocated copy of xUtils3's org.xutils.common.Callback (xutils is not served).
package com.xutils.common;

/** Callbacks of an xUtils request; all run on the main thread. */
public interface Callback {

    /**
     * xUtils also declares Cancelable and other callback kinds, which are left out here.
     */
    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
