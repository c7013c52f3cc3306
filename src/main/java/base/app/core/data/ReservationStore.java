/*
 * Stores each channel's programme reservations as one JSON string in a private preferences file,
 * under the key "channel_" plus the channel id. getReservations reads back whatever
 * saveReservations last wrote for that id.
 */
package base.app.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;

/**
 * The TV programmes the user reserved, per channel, in the preferences file "reservation"
 * (program start time -> reserved). The adapter calls it statically.
 */
public class ReservationStore {

    /**
     * Goes through the application context, so the preferences handle is the same whichever
     * activity or service calls.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("reservation", Context.MODE_PRIVATE);
    }

    public static void saveReservations(Context context, int channelId, HashMap<Long, Boolean> reservations) {
        // Replaces the channel's whole map, and apply writes to disk asynchronously. fastjson
        // writes the Long keys as JSON object keys.
        preferences(context).edit().putString("channel_" + channelId, JSON.toJSONString(reservations)).apply();
    }

    /**
     * The saved reservations of the channel; empty when none.
     */
    public static HashMap<Long, Boolean> getReservations(Context context, int channelId) {
        String json = preferences(context).getString("channel_" + channelId, null);
        if (json == null)
            return new HashMap<>();
        // The anonymous TypeReference subclass keeps the generic type, so keys are parsed back to
        // Long and values to Boolean.
        return JSON.parseObject(json, new TypeReference<HashMap<Long, Boolean>>() {
        });
    }
}
