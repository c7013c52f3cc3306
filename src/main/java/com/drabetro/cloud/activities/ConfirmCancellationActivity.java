/*
 * Reuses the register layout as a one-button confirmation screen: initView retitles it and
 * relabels its tip and main button, and that button's click clears the stored account through
 * AccountUtils before the screen closes.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;

/**
 * Last step of account cancellation after the identity check: on confirm the account is signed
 * out on this device and the screen closes.
 */
public class ConfirmCancellationActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_bound_regist;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.act_regist_title)).setTitle(R.string.act_cancellation);
        ((TextView) findViewById(R.id.act_regist_tip)).setText(R.string.act_cancel_tip);
        // The layout's login button becomes the confirm button, and its clicks arrive in onClick,
        // which acts on every click it gets.
        TextView confirm = (TextView) findViewById(R.id.act_regist_login);
        confirm.setText(R.string.act_confirm_cancel);
        confirm.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // Storing a null account is how the sign-out is done; the screen then closes without
        // setting a result.
        AccountUtils.setAccountEntity(this, null);
        finish();
    }
}
