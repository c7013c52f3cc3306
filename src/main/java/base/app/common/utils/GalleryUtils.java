/*
 * Saves a bitmap to the device's image collection through MediaStore.
 */
package base.app.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Adds images to the system gallery.
 */
public class GalleryUtils {

    public static void saveToGallery(Context context, Bitmap bitmap) {
        // The title carries the current millisecond time so each save gets its own name; no
        // description is given.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "poster_" + System.currentTimeMillis(), null);
    }
}
