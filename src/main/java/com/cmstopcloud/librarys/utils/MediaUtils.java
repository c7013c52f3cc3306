/*
 * Builds intents to pick an image, take a photo and crop, and starts each for a result from an
 * Activity or a Fragment. The result then reaches that caller's onActivityResult with requestCode.
 * The camera writes into FileUtlis's image folder, and the crop writes to the output uri the
 * caller passes.
 */
package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Starts the system album, camera and crop screens for a result.
 */
public class MediaUtils {

    public static void selectImageFromAlbum(Activity activity, int requestCode) {
        activity.startActivityForResult(albumIntent(), requestCode);
    }

    public static void selectImageFromAlbum(Fragment fragment, int requestCode) {
        // The fragment overloads deliver the result to the fragment's onActivityResult rather than
        // the activity's.
        fragment.startActivityForResult(albumIntent(), requestCode);
    }

    /** The photo is written to the image folder under fileName. */
    public static void startCamera(Activity activity, int requestCode, String fileName) {
        activity.startActivityForResult(cameraIntent(activity, fileName), requestCode);
    }

    public static void startCamera(Fragment fragment, int requestCode, String fileName) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        fragment.startActivityForResult(cameraIntent(fragment.requireContext(), fileName), requestCode);
    }

    /**
     * Crops source into output at aspectX:aspectY; circle asks for a round crop.
     */
    public static void startUCrop(Activity activity, int requestCode, Uri source, Uri output, int aspectX, int aspectY, boolean circle) {
        activity.startActivityForResult(cropIntent(source, output, aspectX, aspectY, circle), requestCode);
    }

    public static void startUCrop(Fragment fragment, int requestCode, Uri source, Uri output, int aspectX, int aspectY, boolean circle) {
        fragment.startActivityForResult(cropIntent(source, output, aspectX, aspectY, circle), requestCode);
    }

    private static Intent albumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits picking to images in shared external storage; the chosen image's uri comes back
        // as the result data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    private static Intent cameraIntent(Context context, String fileName) {
        File dir = new File(FileUtlis.sd_card + FileUtlis.localFildPathImage);
        if (!dir.exists())
            dir.mkdirs();
        // The authority must match a FileProvider declared in the manifest; otherwise
        // getSupportFileUri falls back to a file uri.
        Uri uri = FileUtlis.getSupportFileUri(context, context.getPackageName() + ".fileprovider", new File(dir, fileName));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the full-size photo goes to that uri and the result intent may carry
        // no data, so the caller reads the file by fileName.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static Intent cropIntent(Uri source, Uri output, int aspectX, int aspectY, boolean circle) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // The extras give the crop action its aspect ratio, scaling, and PNG output written to
        // output.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("circleCrop", circle);
        intent.putExtra("scale", true);
        // With return-data false the cropped image is written to output instead of being returned
        // as a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "PNG");
        // A read grant for source and a write grant for output, for when they are content uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
