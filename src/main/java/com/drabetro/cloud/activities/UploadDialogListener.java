/*
 * Listens to both buttons of an alert dialog on the video upload screen; either button only
 * dismisses the dialog.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.view.View;

import com.cmstopcloud.librarys.utils.DialogUtils;

class UploadDialogListener implements DialogUtils.OnAlertDialogListener {
    final VideoUploadActivity activity;

    UploadDialogListener(VideoUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegativeClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public void onPositiveClick(Dialog dialog, View view) {
        dialog.dismiss();
    }
}
