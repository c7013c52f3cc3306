/*
 * Builds and sends a Message to a Handler in one call.
 */
package com.cmstopcloud.librarys.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Message sending shortcut.
 */
public class HandlerUtil {

    /** Sends a message with what, arg1 and obj to handler. */
    public static void sendMessages(Handler handler, int what, int arg1, Object obj) {
        // obtainMessage takes a message from the global pool, already targeted at handler; arg2 is
        // always 0. handler must not be null.
        Message msg = handler.obtainMessage(what, arg1, 0, obj);
        handler.sendMessage(msg);
    }
}
