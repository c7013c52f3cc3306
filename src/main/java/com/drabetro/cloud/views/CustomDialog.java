/*
 * Builds a themed dialog from a layout with a title, up to two buttons and either a message or a
 * custom view in the content area. Callers set options on the builder, and create() then inflates
 * the layout and fills it from those options. A button whose text is null is removed from the
 * layout, and its listener is called with the dialog and the button constant. Each create() call
 * makes a new dialog, so one builder can produce several.
 */
package com.drabetro.cloud.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.ahwang.R;

/**
 * A Dialog whose constructor only passes the theme through; instances come from
 * CustomDialogBuilder.create().
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds options until create(); each setter returns the builder so calls can be chained.
     */
    public static class CustomDialogBuilder{
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private View customView;

        public CustomDialogBuilder(Context context){
            this.context = context;
        }

        /**
         * Null text makes create() hide the negative button. Non-null text with a null listener
         * shows the button, but no click handler is set.
         */
        public CustomDialogBuilder setNegativeButton(String text, OnClickListener listener){
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog is created before the buttons are wired so the click callbacks can pass
            // it to the listener as the DialogInterface.
            final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
            View rightView = inflater.inflate(R.layout.integarl_dialog, null);

            dialog.addContentView(rightView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

            /** 设置title **/
            ((TextView) rightView.findViewById(androidx.core.R.id.title)).setText(title);

            /** 设置positiveButton **/
            if(positiveText != null){
                ((Button) rightView.findViewById(R.id.positiveButton)).setText(positiveText);
                // A click handler is attached only when a listener was given. Nothing here
                // dismisses the dialog, so the listener must do that if needed.
                if(positiveListener != null){
                    rightView.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passing BUTTON_POSITIVE lets one listener serve both buttons by
                            // checking its 'which' argument.
                            positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            }else{
                // GONE rather than INVISIBLE, so the missing button takes no space in the row.
                rightView.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            /** 设置negativeButton **/
            if(negativeText != null){
                ((Button) rightView.findViewById(R.id.negativeButton)).setText(negativeText);
                if(negativeListener != null){
                    rightView.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }else{
                rightView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            /** 设置message **/
            if(message != null){
                ((TextView) rightView.findViewById(com.zt.player.R.id.message)).setText(message);
            }else if(customView != null){
                ((LinearLayout)rightView.findViewById(com.zt.player.R.id.content)).removeAllViews();
                ((LinearLayout)rightView.findViewById(com.zt.player.R.id.content)).addView(customView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(rightView);
            return dialog;
        }

        public CustomDialogBuilder setPositiveButton(String text,OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }
    }
}
