/*
 * Dead-end screen whose only action leads to the login screen.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;

/**
 * Shown when a social account (extra "platName") has no member yet: leads to the login screen.
 */
public class BoundRegistActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_bound_regist;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.act_regist_title)).setTitle(R.string.act_login);
        findViewById(R.id.act_regist_login).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // Any click opens login, and this screen finishes so that Back does not return to it.
        startActivity(new Intent(this, LoginCloudActivity.class));
        finish();
    }
}
