/*
 * Fetches a URL with one shared OkHttpClient and turns the JSON reply into a PersonalEntity or an
 * error message. The request runs asynchronously. A network error, a reply whose state is false
 * and a parse failure all go through deliver, which posts to the main looper and calls onSuccess
 * for non-null data and onFailure otherwise.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.entities.PersonalEntity;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the personal-centre data (PersonalEntity) from a full url that answers in the CMS reply
 * format {state, message, data}. The callback hears the result on the main thread.
 */
public class DataLoader {
    /**
     * Lazily created by the synchronized getInstance, so all callers share one client and its
     * connection pool.
     */
    private static DataLoader instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Result of loadData.
     */
    public interface DataLoadCallback {
        void onSuccess(Serializable data);

        void onFailure(String message);
    }

    public static synchronized DataLoader getInstance() {
        if (instance == null)
            instance = new DataLoader();
        return instance;
    }

    public void loadData(Context context, String url, final DataLoadCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A reply with state true but no data field gives null from getObject, which
                    // deliver then reports through onFailure with an empty message.
                    JSONObject reply = JSON.parseObject(response.body().string());
                    if (reply != null && reply.getBooleanValue("state"))
                        deliver(callback, reply.getObject("data", PersonalEntity.class), null);
                    else
                        deliver(callback, null, reply == null ? "" : reply.getString("message"));
                } catch (RuntimeException e) {
                    deliver(callback, null, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final DataLoadCallback callback, final Serializable data, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Success is judged by the data being non-null, not by the reply's state; a null
                // message becomes an empty string.
                if (data != null)
                    callback.onSuccess(data);
                else
                    callback.onFailure(message == null ? "" : message);
            }
        });
    }
}
