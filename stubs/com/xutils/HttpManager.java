// Stand-in for the app's relocated copy of xUtils3's org.xutils.HttpManager (xutils is not served).
package com.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.xutils.common.Callback;
import com.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File downloads. get() fetches the url with HttpURLConnection on a background thread into a
 * temporary file next to the save path and renames it when complete; the callbacks run on the main
 * thread: onWaiting, onStarted, onLoading (at most every 300 ms, and once at the end), then
 * onSuccess(file) or onError, then onFinished.
 */
public class HttpManager {

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * This returns nothing, so a download cannot be cancelled and onCancelled is never called,
     * whereas xUtils' get returns a Callback.Cancelable.
     */
    public void get(final RequestParams params, final Callback.ProgressCallback<File> callback) {
        callback.onWaiting();
        new Thread(new Runnable() {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStarted();
                    }
                });
                try {
                    final File file = download(params, callback);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file);
                            callback.onFinished();
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // isOnCallback is always false here, and an exception thrown by
                            // onSuccess is not passed to onError, unlike in xUtils.
                            callback.onError(e, false);
                            callback.onFinished();
                        }
                    });
                }
            }
        }, "xutils-download").start();
    }

    private File download(RequestParams params, final Callback.ProgressCallback<File> callback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(params.getUri()).openConnection();
        File target = new File(params.getSaveFilePath());
        File temp = new File(target.getPath() + ".tmp");
        try {
            int code = connection.getResponseCode();
            if (code >= 300)
                throw new IOException("HTTP " + code + " for " + params.getUri());
            final long total = connection.getContentLengthLong();
            File parent = target.getParentFile();
            if (parent != null)
                parent.mkdirs();
            long current = 0;
            long lastReport = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= 300) {
                        lastReport = now;
                        postLoading(callback, total, current);
                    }
                }
            }
            postLoading(callback, total, current);
            if (target.exists())
                target.delete();
            if (!temp.renameTo(target))
                throw new IOException("cannot write " + target);
            return target;
        } finally {
            temp.delete();
            connection.disconnect();
        }
    }

    private void postLoading(final Callback.ProgressCallback<File> callback, final long total, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, true);
            }
        });
    }
}
