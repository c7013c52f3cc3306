/*
 * Gives AccountFieldEditActivity its title, the field name and the result extra, which here use
 * the same "address" key.
 */
package com.drabetro.cloud.activities;

import com.drabetro.ahwang.R;

/**
 * Changes the postal address (result extra "address").
 */
public class EditAddressActivity extends AccountFieldEditActivity {

    @Override
    protected int titleRes() {
        return R.string.act_edit_address;
    }

    @Override
    protected String field() {
        return "address";
    }

    @Override
    protected String resultKey() {
        return "address";
    }
}
