/*
 * Mobile-number version of the field editor, with an added SMS code step. Both buttons first check
 * the typed number. Send-code asks the server to text a code. Save checks the typed code with
 * verifyCode before handing the number to the inherited save, which stores the number and returns
 * it.
 */
package com.drabetro.cloud.activities;

import android.view.View;
import android.widget.EditText;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.CheckPhone;
import com.drabetro.cloud.entities.VerificationCodeEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.StringUtils;

/**
 * Binds a mobile number: an SMS code is sent to it, checked with verifyCode, and then the number
 * is saved (result extra "mobile").
 */
public class BoundMobileActivity extends AccountFieldEditActivity {
    protected EditText codeInput;

    @Override
    protected int titleRes() {
        return R.string.act_bound_mobile;
    }

    @Override
    protected String field() {
        return "mobile";
    }

    @Override
    protected String resultKey() {
        return "mobile";
    }

    @Override
    protected void initView() {
        super.initView();
        // The code row is hidden in the shared layout and is shown only on this screen.
        findViewById(R.id.act_edit_code_layout).setVisibility(View.VISIBLE);
        codeInput = (EditText) findViewById(R.id.act_edit_code);
        findViewById(R.id.act_edit_send_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = input.getText().toString().trim();
        // The number is validated for both buttons. This replaces the inherited empty-value check,
        // since this override never calls super.onClick.
        if ((v.getId() == R.id.act_edit_send_code || v.getId() == R.id.act_edit_save) && !StringUtils.isMobileNO(phone)) {
            showToast(R.string.input_valid_phonenum);
        } else if (v.getId() == R.id.act_edit_send_code) {
            // Success only shows a toast. The code the user types is checked later, in submit.
            CTMediaCloudRequest.getInstance().requestMemberCaptcha2(phone, null, VerificationCodeEntity.class,
                    new CmsSubscriber<VerificationCodeEntity>(this) {
                        @Override
                        public void onSuccess(VerificationCodeEntity data) {
                            showToast(R.string.act_code_sent);
                        }

                        @Override
                        public void onFailure(String msg) {
                            showToast(msg);
                        }
                    });
        } else if (v.getId() == R.id.act_edit_save) {
            submit(phone);
        }
    }

    /** Checks the SMS code typed for phone, then saves the number. */
    protected void submit(final String phone) {
        // The code is trimmed and sent without any local check, so the server decides whether it
        // is valid.
        CTMediaCloudRequest.getInstance().verifyCode(phone, codeInput.getText().toString().trim(), CheckPhone.class,
                new CmsSubscriber<CheckPhone>(this) {
                    @Override
                    public void onSuccess(CheckPhone data) {
                        // Only a reply whose message is exactly "success" counts. A null reply or
                        // any other message shows the failure toast, and nothing is saved.
                        if (data != null && "success".equals(data.getMessage())) {
                            save(phone);
                        } else {
                            showToast(R.string.certification_failed);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });
    }
}
