/*
 * Adapts VerificationCodeDialog's callbacks to the names the SMS screens expect: setListener wraps
 * the caller's listener and forwards each dialog event to one of its methods.
 */
package com.drabetro.cloud.views;

import android.content.Context;

/**
 * Picture captcha step before an SMS code is sent: asks the server whether the scene (the phone
 * number) needs a picture code, shows itself only when one arrives, and reports through
 * VerificationCodeListener. The work is VerificationCodeDialog's; this class names the callbacks
 * as the SMS screens use them.
 */
public class CaptchaDialog extends VerificationCodeDialog {

    public CaptchaDialog(Context context, int themeResId, String scene) {
        super(context, themeResId, scene);
    }

    public void setListener(final VerificationCodeListener listener) {
        // Captcha ready becomes onClosed, not required stays onCaptchaNotRequired, failed becomes
        // onCancelled, and a confirmed code becomes onCaptchaInput with that code. listener must
        // be non-null, since every forward calls it directly.
        super.setListener(new VerificationCodeDialog.VerificationCodeListener() {
            @Override
            public void onCaptchaReady() {
                listener.onClosed();
            }

            @Override
            public void onCaptchaNotRequired() {
                listener.onCaptchaNotRequired();
            }

            @Override
            public void onCaptchaFailed() {
                listener.onCancelled();
            }

            @Override
            public void onCodeConfirmed(String code) {
                listener.onCaptchaInput(code);
            }
        });
    }

    public interface VerificationCodeListener {
        /** The captcha check failed; the caller goes on without a code. */
        void onCancelled();

        void onCaptchaNotRequired();

        /** The picture is shown; the caller's progress ends here. */
        void onClosed();

        /**
         * Receives the code the user typed for the picture captcha.
         */
        void onCaptchaInput(String captcha);
    }
}
