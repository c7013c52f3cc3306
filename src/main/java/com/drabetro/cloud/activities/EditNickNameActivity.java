/*
 * Sets up AccountFieldEditActivity for the nickname; the field name is lower-case "nickname" while
 * the result extra is "nickName", so callers must read the latter.
 */
package com.drabetro.cloud.activities;

import com.drabetro.ahwang.R;

/**
 * Changes the nickname (result extra "nickName").
 */
public class EditNickNameActivity extends AccountFieldEditActivity {

    @Override
    protected int titleRes() {
        return R.string.act_edit_nickname;
    }

    @Override
    protected String field() {
        return "nickname";
    }

    @Override
    protected String resultKey() {
        return "nickName";
    }
}
