/*
 * Edit screen for the account's e-mail. The same key, "email", names both the field sent to the
 * server and the result extra.
 */
package com.drabetro.cloud.activities;

import com.drabetro.ahwang.R;

/**
 * Binds an e-mail address (result extra "email").
 */
public class BoundEmailActivity extends AccountFieldEditActivity {

    @Override
    protected int titleRes() {
        return R.string.act_bound_email;
    }

    @Override
    protected String field() {
        return "email";
    }

    @Override
    protected String resultKey() {
        return "email";
    }
}
