/*
 * Reads a whole asset into memory and decodes it as text.
 */
package base.app.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text files shipped in the app's assets.
 */
public class AssetUtils {

    /**
     * The whole asset as text in the given charset; null when it cannot be read.
     */
    public static String readAssetText(Context context, String fileName, String charset) {
        // try-with-resources closes the stream on both the success and the failure path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies 4096-byte chunks until read returns -1 at the end of the file.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // An unknown charset throws UnsupportedEncodingException, which is an IOException, so
            // it also yields null.
            return out.toString(charset);
        } catch (IOException e) {
            // A missing file or a read error gives null, not an exception.
            return null;
        }
    }
}
