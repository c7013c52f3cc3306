/*
 * Decodes base64 images that arrive as strings and shows the home header's title and theme logo.
 * The logo comes from the cached start data. A copy saved on disk is shown at once only when the
 * url stored with it still matches. Otherwise the logo is fetched through the shared image loader,
 * and the caller's listener gets the result.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * App images: the header logo of the home screen and images sent inline as base64.
 */
public class AppImageUtils {

    /**
     * Decodes a base64 image ("data:image/...;base64," prefix allowed); null when it is not one.
     */
    public static Bitmap stringToBitmap(String data) {
        if (StringUtils.isEmpty(data))
            return null;
        try {
            // Only the text after the first comma is decoded. For "data:image/png;base64,iVBOR..."
            // that is "iVBOR...". With no comma, indexOf gives -1, so +1 is 0 and the whole string
            // is decoded. Malformed base64 throws IllegalArgumentException, which is caught below.
            byte[] bytes = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not an image, so callers can get
            // null even without an exception.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Puts the site title in titleView and the theme logo in logoView. A logo saved earlier from
     * the same url (file "logo"/"color_full_logo", key appicon_http_path) is shown at once and
     * true returned; otherwise the logo is loaded and handed to listener, and false returned.
     */
    public static boolean displayAppLogo(Context context, ImageView logoView, TextView titleView, ImageLoadingListener listener) {
        titleView.setText(TemplateManager.getTitle(context));
        SplashStartEntity start = AppData.getInstance().getSplashStartEntity(context);
        if (start == null || start.getDisplay() == null || start.getDisplay().getStyle() == null
                || start.getDisplay().getStyle().getTheme() == null)
            return false;
        String url = start.getDisplay().getStyle().getTheme().getLogo();
        if (StringUtils.isEmpty(url))
            return false;
        // Templates 5 and above use the colour-logo file name; lower templates use the plain logo
        // name.
        String name = TemplateManager.getTemplates(context) >= 5 ? AppConfig.COLORFULL_LOGO_NAME : AppConfig.LOGO_NAME;
        File file = new File(AppConfig.IMAGE_FLODER_PATH + name + ".png");
        // A cached file is used only if the url stored under APPICON_HTTP_PATH matches. A changed
        // logo url skips a stale file.
        if (file.exists() && url.equals(XmlUtils.getInstance(context).getKeyStringValue(AppConfig.APPICON_HTTP_PATH, ""))) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                logoView.setImageBitmap(bitmap);
                return true;
            }
        }
        // logoView is not set on this path. The listener must put the loaded bitmap in place.
        ImageLoader.getInstance().loadImage(url, listener);
        return false;
    }
}
