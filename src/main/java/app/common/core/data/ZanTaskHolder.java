/*
 * Wraps one private SharedPreferences file: save stores a value as fastjson text under a key, and
 * contains tells whether that key is present.
 */
package app.common.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * The likes given on this device, in the preferences file "zan": one entry per liked content,
 * holding the like as JSON.
 */
public class ZanTaskHolder<T> {
    private final SharedPreferences preferences;

    public ZanTaskHolder(Context context) {
        // Only the application context is kept, so the holder does not hold on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("zan", Context.MODE_PRIVATE);
    }

    public void save(String key, T data) {
        // apply writes to disk in the background, but a contains on the same preferences sees the
        // key at once.
        preferences.edit().putString(key, JSON.toJSONString(data)).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }
}
