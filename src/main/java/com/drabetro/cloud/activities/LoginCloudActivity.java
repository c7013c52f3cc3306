package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Login screen used when one-key login is unavailable: sign in with QQ, WeChat or Weibo.
 */
public class LoginCloudActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_login_cloud;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.act_login_title)).setTitle(R.string.act_login);
        findViewById(R.id.ivQQ).setOnClickListener(this);
        findViewById(R.id.ivWeChat).setOnClickListener(this);
        findViewById(R.id.ivWeiBo).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        String name = v.getId() == R.id.ivQQ ? QQ.NAME : v.getId() == R.id.ivWeChat ? Wechat.NAME : SinaWeibo.NAME;
        LoginHelper.thirdPartyAuth(this, ShareSDK.getPlatform(name));
    }
}
