/*
 * The title extra selects both the screen title in initView and the HTML field that afterViewInit
 * renders from the cached start data. Only the cancellation notice has a next step, which replaces
 * this screen with the verification screen.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.views.TitleView;

/**
 * Shows a text of the start data's "about" part by extra "title": 1 user agreement, 2 privacy
 * policy, 3 account cancellation notice. The notice has a "next" button leading to the identity
 * check (VerifyActivity title 1 with a bound mobile, else 2).
 */
public class UserAgreementPrivacyActivity extends BaseActivity {
    private int title;

    @Override
    protected int getLayoutId() {
        return R.layout.act_agreement;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra means 1, and any value other than 2 or 3 is treated as the user
        // agreement.
        title = getIntent().getIntExtra("title", 1);
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.act_agreement_title)).setTitle(
                title == 3 ? R.string.act_cancellation : title == 2 ? R.string.act_privacy_policy : R.string.act_user_agreement);
        View next = findViewById(R.id.act_agreement_next);
        // The listener is set in every case, but the button is visible and clickable only for the
        // cancellation notice.
        next.setVisibility(title == 3 ? View.VISIBLE : View.GONE);
        next.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        SplashStartEntity start = AppData.getInstance().getSplashStartEntity(this);
        // Without start data or its about part, the page stays blank.
        if (start == null || start.getAbout() == null) {
            return;
        }
        SplashStartEntity.About about = start.getAbout();
        String html = title == 3 ? about.getDestroy_notice() : title == 2 ? about.getPrivacy_policy() : about.getAgreement();
        ((WebView) findViewById(R.id.act_agreement_web)).loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_agreement_next) {
            boolean hasMobile = AccountUtils.getAccountEntity(this) != null
                    && !TextUtils.isEmpty(AccountUtils.getAccountEntity(this).getMobile());
            Intent intent = new Intent(this, VerifyActivity.class);
            // Example: a logged-in account with a non-empty mobile sends title 1, while no account
            // or an empty mobile sends 2.
            intent.putExtra("title", hasMobile ? 1 : 2);
            startActivity(intent);
            // Finishing removes the notice from the back stack, so going back from the
            // verification screen skips it.
            finish();
        }
    }
}
