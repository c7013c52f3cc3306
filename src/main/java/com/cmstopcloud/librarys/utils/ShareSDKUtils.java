/*
 * Writes drawable resources out as PNG files so code that needs an image path can use them.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Share helpers.
 */
public class ShareSDKUtils {

    /**
     * Copies a drawable into the app's files dir as PNG (once) and returns the file path, for
     * share SDKs that need an image file. Returns null when the drawable cannot be written.
     */
    public static String copyImage2Data(int drawableRes, Context context) {
        // The file name comes from the resource id, so later calls for the same drawable return
        // the existing path without decoding.
        File file = new File(context.getFilesDir(), "share_image_" + drawableRes + ".png");
        if (file.exists())
            return file.getAbsolutePath();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        // decodeResource gives null for a resource it cannot decode into a bitmap.
        if (bitmap == null)
            return null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            // A write error returns null.
            return null;
        }
    }
}
