/*
 * Wraps a Dialog without a title that holds a row of cancel and confirm buttons above a
 * DatePicker, pinned to the bottom of the screen at full width. show sets the date and opens the
 * dialog, and cancel closes it through dismissDialog. Confirm only passes the dialog and the
 * picker to the listener, which reads the date and decides whether to close. Without a listener,
 * confirm does nothing visible.
 */
package com.drabetro.cloud.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.DensityUtil;
import com.drabetro.ahwang.R;

/**
 * Bottom dialog with a date picker and cancel / confirm. Confirm hands the picker to the
 * DatePickerListener, which decides whether to close the dialog (dismissDialog).
 */
public class DatePickerDialog {
    private final Dialog dialog;
    private final DatePicker datePicker;
    private DatePickerListener listener;

    public DatePickerDialog(Context context) {
        dialog = new Dialog(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(createButton(context, R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(createButton(context, R.string.certain, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.clearFocus();
                if (listener != null)
                    listener.onDateSelected(dialog, datePicker);
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);
        datePicker = new DatePicker(context);
        // Blocking descendant focus keeps the picker's inner fields from taking focus, so they do
        // not open the soft keyboard for typing.
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerParams.gravity = Gravity.CENTER_HORIZONTAL;
        content.addView(datePicker, pickerParams);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // Gravity and layout are set on the window after setContentView, pinning the dialog to the
        // bottom edge at full screen width.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView createButton(Context context, int textId, View.OnClickListener onClick) {
        TextView button = new TextView(context);
        button.setText(textId);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(context, 12);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(onClick);
        return button;
    }

    public void setDatePickerListener(DatePickerListener listener) {
        this.listener = listener;
    }

    /** Opens the dialog on the given date; month is 1-based. */
    public void show(int year, int month, int day) {
        // DatePicker months run from 0 to 11, so a month of 1 becomes picker month 0, January.
        datePicker.updateDate(year, month - 1, day);
        dialog.show();
    }

    public void dismissDialog() {
        // Checking isShowing makes repeated calls, or a call before show, do nothing.
        if (dialog.isShowing())
            dialog.dismiss();
    }

    /** Told when confirm is tapped. */
    public interface DatePickerListener {
        /**
         * The dialog stays open after this call unless the listener dismisses it.
         */
        void onDateSelected(Dialog dialog, DatePicker datePicker);
    }
}
