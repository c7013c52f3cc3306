/*
 * Saves bitmaps as PNG files into the app's external image folder.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image file helpers.
 */
public class ImageLoaderUtil {

    /**
     * Writes bitmap as PNG to the image folder (FileUtlis.sd_card + localFildPathImage) under
     * fileName + ".png".
     */
    public static void saveBitmapToFile(Context context, Bitmap bitmap, String fileName) throws IOException {
        File dir = new File(FileUtlis.sd_card + FileUtlis.localFildPathImage);
        if (!dir.exists())
            dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName + ".png"))) {
            // PNG is lossless, so the quality of 100 is ignored. An existing file with that name
            // is overwritten, and a folder or file that cannot be created surfaces as an
            // IOException from the stream.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        }
    }
}
