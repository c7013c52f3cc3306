/*
 * Every call goes to the shared ImageLoader.getInstance(). The int overload builds fresh options
 * on each call, caching in memory and on disk.
 */
package app.device;

import android.app.Activity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads images into views through Universal Image Loader, with given options or with a default
 * drawable shown while loading, on failure and for empty urls.
 */
public class ImageLoaderUtils {

    public static void displayImage(String url, ImageView view, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, view, options);
    }

    public static void displayImage(String url, ImageView view, int defaultId) {
        ImageLoader.getInstance().displayImage(url, view, new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultId).showImageOnFail(defaultId).showImageForEmptyUri(defaultId)
                .cacheInMemory(true).cacheOnDisk(true).build());
    }

    /**
     * Shows placeholderId at once, then the image; nothing happens once activity is finishing.
     */
    public static void loadImage(Activity activity, String url, ImageView view, int placeholderId, DisplayImageOptions options) {
        // A finishing activity gets neither the placeholder nor a load, so no image lands in a
        // view that is going away.
        if (activity.isFinishing())
            return;
        // The placeholder is set directly, so it shows even when the options define no loading
        // image.
        view.setImageResource(placeholderId);
        displayImage(url, view, options);
    }
}
