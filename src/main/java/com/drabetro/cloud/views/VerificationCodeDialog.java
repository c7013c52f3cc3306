/*
 * Runs a picture-captcha step for a given scene: it asks the server whether a captcha is needed,
 * shows itself with the returned image when it is, and checks the typed code with the server.
 * Results reach the caller through VerificationCodeListener as ready, not required, failed, or
 * confirmed with the accepted code. The first request starts in the constructor, so a listener set
 * afterwards only hears about responses that arrive after setListener.
 */
package com.drabetro.cloud.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.entities.PictureVerificationCodeEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

public class VerificationCodeDialog extends Dialog {
    public TextView codeImage, closeButton, errorText;
    public Context context;
    public EditText codeInput;

    private VerificationCodeListener listener;

    private String scene;
    private int minCodeLength;

    public VerificationCodeDialog(Context context, int themeResId, String scene) {
        super(context, themeResId);
        // A code is sent for checking once it reaches exactly this many characters.
        minCodeLength = 4;
        this.context = context;
        this.scene = scene;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_verification_code_dialog, null);
        codeImage = (TextView) view.findViewById(R.id.verification_code_iv);
        codeInput = (EditText) view.findViewById(R.id.verification_code_et);
        errorText = (TextView) view.findViewById(R.id.verification_code_error);
        closeButton = (TextView) view.findViewById(R.id.verification_code_tv_close);
        // Not cancelable, so back and outside taps do not close it; only the close button or a
        // confirmed code dismisses it.
        setCancelable(false);
        setContentView(view);

        initListeners();
    }

    private void initListeners() {
        BgTool.setTextBgIcon(context, closeButton, R.string.txicon_top_close, com.zt.player.R.color.color_999999);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VerificationCodeDialog.this.isShowing()) {
                    VerificationCodeDialog.this.dismiss();
                }
            }
        });

        // Tapping the image asks the server for a fresh one.
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCaptcha();
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Under four characters the error is hidden, exactly four sends the code for
                // checking, and more than four shows the error without a request. Example: typing
                // "ab12" sends one request, and a fifth character shows the error.
                if (s.length() < minCodeLength) {
                    errorText.setVisibility(View.INVISIBLE);
                } else if (s.length() == minCodeLength) {
                    final String code = s.toString();
                    CTMediaCloudRequest.getInstance().confirmPictureVerificationCode(scene, code, new CmsSubscriber(context) {
                        @Override
                        public void onSuccess(Object o) {
                            // On success the dialog closes before the listener gets the code.
                            VerificationCodeDialog.this.dismiss();
                            if (listener != null) {
                                listener.onCodeConfirmed(code);
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            // A rejected code only shows the error; the image is not refreshed.
                            errorText.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    errorText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        requestCaptcha();
    }

    private void requestCaptcha() {
        // The picture lives in the TextView's background, so the loading text is shown and the old
        // picture removed until the reply arrives.
        codeImage.setText(context.getString(R.string.load));
        codeImage.setBackgroundDrawable(null);
        CTMediaCloudRequest.getInstance().needCaptcha(scene, PictureVerificationCodeEntity.class, new CmsSubscriber<PictureVerificationCodeEntity>(context) {
            @Override
            public void onSuccess(PictureVerificationCodeEntity entity) {
                // Step 1 fires the ready callback and shows the image; any other step reports
                // onCaptchaNotRequired.
                if (entity.getStep() == 1) {
                    if (listener != null) {
                        listener.onCaptchaReady();
                    }
                    // With an empty image string the ready callback still fires but the dialog is
                    // not shown.
                    if (!StringUtils.isEmpty(entity.getImgflow())) {
                        codeImage.setText("");
                        Bitmap bitmap;
                        bitmap = AppImageUtils.stringToBitmap(entity.getImgflow());
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        codeImage.setBackgroundDrawable(drawable);
                        // Runs on every successful load, including refreshes while the dialog is
                        // already showing.
                        VerificationCodeDialog.this.show();
                    }
                } else {
                    if (listener != null) {
                        listener.onCaptchaNotRequired();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // A failed request shows the server's message and reports onCaptchaFailed, leaving
                // the loading text in place.
                ToastUtils.show(context, message);
                if (listener != null) {
                    listener.onCaptchaFailed();
                }
            }
        });
    }

    public void setListener(VerificationCodeListener listener) {
        this.listener = listener;
    }

    public interface VerificationCodeListener {
        void onCaptchaReady();

        void onCaptchaNotRequired();

        void onCaptchaFailed();

        void onCodeConfirmed(String code);
    }

}
