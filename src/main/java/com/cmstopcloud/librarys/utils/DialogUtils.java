/*
 * Builds dialogs on the context given to getInstance, and each call to getInstance makes a fresh
 * builder, so nothing is shared between callers. The progress dialog and the single-button alert
 * come back unshown for the caller to show, while the two-option chooser shows itself. Button and
 * option clicks reach the caller through the two listener interfaces.
 */
package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds the app's common dialogs (progress, single-button alert, two-option chooser).
 */
public class DialogUtils {

    /** Button callbacks of an alert dialog; each handler dismisses the dialog itself. */
    public interface OnAlertDialogListener {
        /**
         * createAlertDialogSingleButton has only a positive button and never calls this.
         */
        void onNegativeClick(Dialog dialog, View view);

        void onPositiveClick(Dialog dialog, View view);
    }

    /** Called with the index (0 or 1) of the chosen option. */
    public interface OnAlertDialogOptionListener {
        void onClickOption(int position);
    }

    /**
     * Must be able to host a window, normally an Activity, because every dialog is built on it.
     */
    private final Context context;

    private DialogUtils(Context context) {
        this.context = context;
    }

    /** A builder on context (no context is kept beyond the returned object). */
    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    /**
     * A spinner dialog with the given message (none when null). Not shown yet.
     */
    public Dialog createProgressDialog(String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Only touches outside are ignored; Back still cancels the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * An alert with one button (text "OK" when buttonText is null). The button calls
     * listener.onPositiveClick and does not dismiss the dialog by itself. Not shown yet.
     */
    public Dialog createAlertDialogSingleButton(String title, String message, String buttonText, final OnAlertDialogListener listener) {
        // The button handler is null here and the real one is set on the Button in onShow. This
        // bypasses AlertDialog's own button handling, which would dismiss the dialog after every
        // click.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText != null ? buttonText : context.getString(android.R.string.ok), null)
                .create();
        // getButton only returns the button once the dialog is created, which is why the handler
        // is attached on show. It is attached again each time the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener the button just closes the dialog.
                        if (listener != null)
                            listener.onPositiveClick(dialog, v);
                        else
                            dialog.dismiss();
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * Shows a chooser with two options; picking one dismisses it and reports 0 or 1.
     */
    public void showAlertDialogOption(String option1, String option2, boolean cancelable, final OnAlertDialogOptionListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(new String[]{option1, option2}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Dismisses before the callback, so the listener can open another dialog.
                        // which is 0 for option1 and 1 for option2.
                        d.dismiss();
                        if (listener != null)
                            listener.onClickOption(which);
                    }
                })
                .create();
        // cancelable controls both Back and touches outside.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }
}
