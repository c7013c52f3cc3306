/*
 * Shows HomeCardFragment inside setting_frame under a title bar with empty text, and handles no
 * clicks of its own.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.fragments.HomeCardFragment;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.views.TitleView;

/**
 * 设置
 */
public class SettingActivity extends BaseFragmentActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_setting;
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle("");
        Fragment fragment = new HomeCardFragment();
        Bundle bundle = new Bundle();
        // isSettingActi set to true is the only argument HomeCardFragment receives.
        bundle.putBoolean("isSettingActi", true);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in setting_frame before adding this one.
        fragmentTransaction.replace(R.id.setting_frame, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    public void onClick(View v) {

    }
}
