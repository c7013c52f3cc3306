/*
 * Sets up AccountFieldEditActivity for the password, with the same key for field and result, and
 * masks what is typed.
 */
package com.drabetro.cloud.activities;

import android.text.InputType;

import com.drabetro.ahwang.R;

/**
 * Sets a new password.
 */
public class EditPasswordActivity extends AccountFieldEditActivity {

    @Override
    protected int titleRes() {
        return R.string.act_edit_password;
    }

    @Override
    protected String field() {
        return "password";
    }

    @Override
    protected void initView() {
        // The parent's setup runs first so the inherited input field is in place before its type
        // is changed.
        super.initView();
        // The text class combined with the password variation hides the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected String resultKey() {
        return "password";
    }
}
