/*
 * Static helpers that share no state. Two of them pair up: saveDataToLocate writes an object into
 * a file in the app's private files dir, and loadDataFromLocate reads it back when given the same
 * key as file name. The others check connectivity, check whether this app's process is listed as
 * running, and stamp read state onto news items from ReadedItemUtils.
 */
package com.cmstopcloud.librarys.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.entities.NewItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * App-wide helpers: local object cache files, network state, process state and read marks.
 */
public class AppUtil {

    /**
     * Serialises data into the file named key in the app's files dir. A failed write is ignored.
     */
    public static void saveDataToLocate(Context context, String key, Object data) {
        // data and everything it references must be Serializable, or writeObject throws and the
        // exception is swallowed. The file is created and truncated before writeObject runs, so
        // after a failed write the next load finds an unreadable file and returns null.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)))) {
            out.writeObject(data);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads back what saveDataToLocate stored under key, or null when nothing (readable) is there.
     */
    public static Object loadDataFromLocate(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        if (!file.exists())
            return null;
        // A missing class, a changed class version and a corrupt stream all end in the catch and
        // give null, the same as a missing file.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        // getActiveNetworkInfo is null when there is no default network, and isConnected also
        // rejects a network that is still connecting.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when a process of this app is running.
     */
    public static boolean getRunningProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null)
            return false;
        // The package name is the default process name, so only the main process matches, not
        // processes named like "pkg:remote".
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (packageName.equals(info.processName))
                return true;
        }
        return false;
    }

    /**
     * Marks each item as read (1) or unread (0) from the read content ids, and returns the list.
     */
    public static List<NewItem> setReadedProperty(Context context, List<NewItem> items) {
        if (items == null)
            return null;
        // All read ids are loaded once per call and each item is checked with contains, so the
        // cost grows with items times read ids.
        List<String> readIds = ReadedItemUtils.getInstance().getAllReadStrings(context);
        for (NewItem item : items) {
            // An item without a content id always counts as unread. Items are changed in place and
            // the same list is returned.
            item.setIsReaded(item.getContentid() != null && readIds.contains(item.getContentid()) ? 1 : 0);
        }
        return items;
    }
}
