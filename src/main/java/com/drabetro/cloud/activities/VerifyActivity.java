/*
 * Drives an account verification screen in one of two modes picked by the "title" intent extra. In
 * mode 1 the user requests an SMS code for the account's stored mobile number (through a captcha
 * dialog), waits out a 120-second resend countdown, types the code and submits it. A successful
 * check opens ConfirmCancellationActivity. In mode 2 the code views are hidden and a nickname row
 * opens ConfirmCancellationActivity directly. Views, the progress dialog and the timer are fields
 * shared by the click handler, the network callbacks, the text watcher and the countdown.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CheckPhone;
import com.drabetro.cloud.entities.VerificationCodeEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.views.CaptchaDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

/***
 * @Description: 发送验证码页面
 **/
public class VerifyActivity extends BaseActivity {

    private TextView verifyCodeView;
    private View dividerView;
    private TitleView titleView;
    private ResendTimer countDownTimer;
    private RelativeLayout nicknameLayout;
    private TextView phoneNumView;
    private TextView codeTipsView;
    private TextView tipsView;
    private TextView nicknameView;
    private RelativeLayout codeLayout;
    private TextView nextView;
    /**
     * Screen mode read from the "title" extra: 1 shows the code-entry views, 2 shows the nickname
     * row, and any other value leaves the layout's own visibility unchanged.
     */
    private int titleType = 0;
    /**
     * Mobile number of the current account, cached in initData and used for display and for code
     * verification.
     */
    private String mobile;
    /**
     * Despite its name, this field holds the typed verification code that submitVerifyCode sends.
     */
    private EditText phoneInput;
    private ImageView cleanView;
    private Dialog progressDialog;



    @Override
    protected int getLayoutId() {
        return R.layout.aty_verify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read here because initView, which runs after this, branches on titleType.
        titleType = getIntent().getIntExtra("title", 0);
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        // Cached so afterViewInit can format the number once the views exist.
        mobile = AccountUtils.getAccountEntity(this).getMobile();
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setColor(getResources().getColor(R.color.color_f27937));

        // 120000 ms total with 1000 ms ticks, so the resend link stays disabled for about two
        // minutes after each successful send.
        countDownTimer = new ResendTimer(120000, 1000);
        codeTipsView = (TextView) findViewById(R.id.txt_code_tips);
        phoneNumView = (TextView) findViewById(R.id.txt_phone_num);

        verifyCodeView = (TextView) findViewById(R.id.txt_verify_code);
        verifyCodeView.setOnClickListener(this);
        nextView = (TextView) findViewById(R.id.txt_next);
        nextView.setOnClickListener(this);

        tipsView = (TextView) findViewById(R.id.txt_tips);
        nicknameView = (TextView) findViewById(R.id.txt_nickname);
        codeLayout = (RelativeLayout) findViewById(R.id.rl_code);
        dividerView = findViewById(R.id.line);
        nicknameLayout = (RelativeLayout) findViewById(R.id.rl_nickname);
        nicknameLayout.setOnClickListener(this);

        cleanView = (ImageView) findViewById(R.id.iv_clean);
        cleanView.setOnClickListener(this);
        phoneInput = (EditText) findView(R.id.et_phone);
        if (titleType == 1) {
            titleView.setTitle(R.string.account_verify);
            nicknameLayout.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);


            codeTipsView.setVisibility(View.VISIBLE);
            phoneNumView.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            nextView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.INVISIBLE);

        } else if (titleType == 2) {
            titleView.setTitle(R.string.verify);
            codeTipsView.setVisibility(View.GONE);
            phoneNumView.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            nextView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            nicknameLayout.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.VISIBLE);
        }
        // The watcher only restyles the next and clean views; it does not validate the code.
        InputTextWatcher textWatcher = new InputTextWatcher();
        phoneInput.addTextChangedListener(textWatcher);
    }

    /**
     * 效验手机号重新获取验证码
     *
     * @param phonenum
     */
    private void checkPhoneAndSend(final String phonenum) {
        // Validation stops before any dialog or request, so an empty or invalid number only
        // produces a toast.
        if (StringUtils.isEmpty(phonenum)) {
            showToast(R.string.input_phonenum);
            return;
        }
        if (!StringUtils.isMobileNO(phonenum)) {
            showToast(R.string.input_valid_phonenum);
            return;
        }
        // Shown before the captcha dialog so the screen is busy from the start; each listener path
        // below either dismisses it or leads to a request whose callbacks dismiss it.
        progressDialog.show();

        CaptchaDialog captchaDialog = new CaptchaDialog(activity, R.style.custom_dialog, phonenum);
        captchaDialog.setListener(new CaptchaDialog.VerificationCodeListener() {
            @Override
            public void onCancelled() {
                progressDialog.dismiss();
            }

            // The dialog reported that no captcha is needed, so the request goes out with a null
            // captcha and the progress dialog shown earlier stays up.
            @Override
            public void onCaptchaNotRequired() {
                requestCaptcha(null, phonenum);
            }


            @Override
            public void onClosed() {
                progressDialog.dismiss();
            }


            // Re-shown because the dialog may have been dismissed while the user typed the
            // captcha.
            @Override
            public void onCaptchaInput(String captcha) {
                progressDialog.show();
                requestCaptcha(captcha, phonenum);
            }

        });

    }

    /**
     * Sends the SMS request for phone, with captchaCode either the user's input or null; both
     * callbacks dismiss the progress dialog.
     */
    private void requestCaptcha(String captchaCode, String phone) {
        CTMediaCloudRequest.getInstance().requestMemberCaptcha2(phone, captchaCode, VerificationCodeEntity.class,
                new CmsSubscriber<VerificationCodeEntity>(activity) {
                    @Override
                    public void onSuccess(VerificationCodeEntity data) {
                        progressDialog.dismiss();
                        // The resend countdown starts only after the server accepts the request,
                        // so a failed send leaves the link clickable.
                        countDownTimer.start();
                    }

                    @Override
                    public void onFailure(String error) {
                        progressDialog.dismiss();
                        showToast(error);
                    }
                });
    }


    /**
     * 提交验证验证码
     */
    private void submitVerifyCode() {
        // Verifies the trimmed typed code against the cached account mobile; no local length or
        // emptiness check is made before the request.
        CTMediaCloudRequest.getInstance().verifyCode(mobile, phoneInput.getText().toString().trim(), CheckPhone.class, new CmsSubscriber<CheckPhone>(this) {


            @Override
            public void onSuccess(CheckPhone data) {
                // Only the exact message "success" counts as verified; any other message gets the
                // same failure toast as a network failure.
                if (data.getMessage().equals("success")){
                    Intent intent = new Intent(VerifyActivity.this, ConfirmCancellationActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(VerifyActivity.this,"验证失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(VerifyActivity.this,"验证失败");
            }
        });
    }

    /**
     * Splits an 11-digit number into 3-4-4 groups, for example 13800001111 becomes "138 0000
     * 1111"; the input must have at least 7 characters or substring throws.
     */
    public String formatPhoneNumber(String phoneNumber) {
        String firstPart = phoneNumber.substring(0, 3);
        String secondPart = phoneNumber.substring(3, 7);
        String thirdPart = phoneNumber.substring(7);
        return firstPart + " " + secondPart + " " + thirdPart;
    }

    @Override
    protected void afterViewInit() {
        // Skipped for an empty or null mobile, which leaves the layout's own text in phoneNumView.
        if (!TextUtils.isEmpty(mobile)) {
            String formatNumber = formatPhoneNumber(mobile);
            phoneNumView.setText(formatNumber);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_verify_code:
                // Reads the mobile from the account again instead of using the cached field.
                checkPhoneAndSend(AccountUtils.getAccountEntity(this).getMobile());
                break;
            case R.id.txt_next:
                submitVerifyCode();
                break;
            case R.id.iv_clean:
                phoneInput.setText("");
                break;
            // The nickname row, visible only in mode 2, skips code verification and opens the
            // confirmation screen.
            case R.id.rl_nickname:
                Intent intent = new Intent(VerifyActivity.this, ConfirmCancellationActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Restyles the next button and shows the clean icon depending on whether any code text is
     * present.
     */
    class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the length from the EditText field rather than the Editable argument; both are
            // the same view's text.
            if (phoneInput.length() > 0) {
                cleanView.setVisibility(View.VISIBLE);
                nextView.setBackgroundResource(R.drawable.gradient_agree);
                nextView.setTextColor(getResources().getColor(R.color.color_ffffff));
                dividerView.setVisibility(View.VISIBLE);

            } else {
                cleanView.setVisibility(View.INVISIBLE);
                nextView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                nextView.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                dividerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * reget captcha timer
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (verifyCodeView != null) {
                verifyCodeView.setClickable(false);
                verifyCodeView.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                // Subtracting 1 before dividing keeps the label from showing a full second too
                // many: at 120000 ms left it shows 119, and at 1000 ms it shows 0.
                verifyCodeView.setText((millisUntilFinished - 1) / 1000
                        + "s后重新获取");
            }
        }

        @Override
        public void onFinish() {
            if (verifyCodeView != null) {
                verifyCodeView.setText("获取短信验证码");
                verifyCodeView.setTextColor(getResources().getColor(R.color.color_4a90e2));
                verifyCodeView.setClickable(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled so no further ticks update views after the activity is gone; the field can be
        // null if initView never ran.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
