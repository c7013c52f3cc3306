/*
 * Builds on BoundMobileActivity's phone and code form: it changes the layout, title and button
 * label, and overrides submit so the phone and the typed code go to mobileLogin. The three
 * platform icons go to LoginHelper.thirdPartyAuth instead, and every other click is passed to the
 * parent. A successful mobile login stores the account, then notifies the integral call,
 * CmsAccountService and EventBus before closing.
 */
package com.drabetro.cloud.activities;

import android.view.View;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.service.drabetro.CmsAccountService;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import de.greenrobot.event.EventBus;

/**
 * Login screen used when one-key login is unavailable: a mobile number and the SMS code sent to
 * it (a new number registers), or QQ, WeChat or Weibo. The account is stored as LoginHelper
 * stores it, and the screen closes.
 */
public class LoginCloudActivity extends BoundMobileActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_login_cloud;
    }

    @Override
    protected int titleRes() {
        return R.string.act_login;
    }

    @Override
    protected void initView() {
        // The parent's setup runs first so its form is in place; only the button label and the
        // icon listeners are added here.
        super.initView();
        ((TextView) findViewById(R.id.act_edit_save)).setText(R.string.act_login);
        findViewById(R.id.ivQQ).setOnClickListener(this);
        findViewById(R.id.ivWeChat).setOnClickListener(this);
        findViewById(R.id.ivWeiBo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivQQ || id == R.id.ivWeChat || id == R.id.ivWeiBo) {
            // Maps the clicked icon to its ShareSDK platform name; the last branch covers the
            // Weibo icon.
            String name = id == R.id.ivQQ ? QQ.NAME : id == R.id.ivWeChat ? Wechat.NAME : SinaWeibo.NAME;
            LoginHelper.thirdPartyAuth(this, ShareSDK.getPlatform(name));
        } else {
            // Clicks on any other view go to BoundMobileActivity's handler.
            super.onClick(v);
        }
    }

    @Override
    protected void submit(String phone) {
        // phone comes from the parent; the code is read from codeInput and trimmed here.
        CTMediaCloudRequest.getInstance().mobileLogin(phone, codeInput.getText().toString().trim(), AccountEntity.class,
                new CmsSubscriber<AccountEntity>(this) {
                    @Override
                    public void onSuccess(AccountEntity entity) {
                        // The account is stored first, so the steps after it run with the new
                        // member signed in.
                        AccountUtils.setAccountEntity(LoginCloudActivity.this, entity);
                        ActivityUtils.getIntegarl(LoginCloudActivity.this, "SYS_LOGIN");
                        CmsAccountService.onLogin(LoginCloudActivity.this);
                        // Subscribers to LoginAccountEntity learn of the login through
                        // LoginType.LOGIN and true.
                        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
                        showToast(R.string.login_success);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the server's message is shown and the screen stays open for
                        // another try.
                        showToast(msg);
                    }
                });
    }
}
