/*
 * Holds the external-storage paths of the app's image, audio and video folders, creates those
 * folders, deletes files, and turns a File into a Uri that can be handed to other apps. The folder
 * fields are relative paths; callers such as ImageLoaderUtil and MediaUtils prefix them with
 * sd_card.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Local storage folders of the app and file helpers.
 */
public class FileUtlis {

    /** Root of external storage, ending with "/". */
    public static String sd_card = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    /**
     * Relative to sd_card, and each ends with "/" so a file name can be appended directly.
     */
    public static String localFildPathImage = "cmstopcloud/image/";
    public static String localFildPathAudio = "cmstopcloud/audio/";
    public static String localFildPathVideo = "cmstopcloud/video/";

    /**
     * Creates the image, audio and video folders when missing.
     */
    public static void initFile(Context context) {
        for (String path : new String[]{localFildPathImage, localFildPathAudio, localFildPathVideo}) {
            // mkdirs also creates missing parents. Its result is ignored, so a folder that could
            // not be made only shows up when a later write fails.
            File dir = new File(sd_card + path);
            if (!dir.exists())
                dir.mkdirs();
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        // A missing path does nothing, and the result of delete is not reported.
        if (file.exists())
            file.delete();
    }

    /**
     * A content:// uri through the FileProvider of authority on Android 7+, a file:// uri before
     * that or when no such provider is declared.
     */
    public static Uri getSupportFileUri(Context context, String authority, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // getUriForFile throws IllegalArgumentException when authority has no provider or
                // the file lies outside its configured paths; that case falls back to a file uri.
                return FileProvider.getUriForFile(context, authority, file);
            } catch (RuntimeException e) {
                return Uri.fromFile(file);
            }
        }
        return Uri.fromFile(file);
    }
}
