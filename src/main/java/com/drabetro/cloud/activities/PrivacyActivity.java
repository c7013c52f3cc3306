/*
 * Reads an agreement type and an agreement entity from the launching intent, titles the screen
 * from the type and renders one HTML field of the entity in a WebView. initData must run before
 * initView and afterViewInit, since both read the fields it fills.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AgreementEntity;
import com.drabetro.cloud.views.TitleView;

/**
 * Shows the user agreement or the privacy policy HTML of the AgreementEntity it is given
 * (extras "agreementType" and "agreementEntity"). A null entity shows an empty page.
 */
public class PrivacyActivity extends BaseActivity {

    /**
     * Each constant carries the string resource used as the screen title.
     */
    public enum AgreementType {
        USER_AGREEMENT(R.string.act_user_agreement),
        PRIVACY_AGREEMENT(R.string.act_privacy_policy);

        final int titleRes;

        AgreementType(int titleRes) {
            this.titleRes = titleRes;
        }
    }

    private AgreementType type;
    private AgreementEntity entity;

    @Override
    protected int getLayoutId() {
        return R.layout.act_privacy;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        type = (AgreementType) getIntent().getSerializableExtra("agreementType");
        entity = (AgreementEntity) getIntent().getSerializableExtra("agreementEntity");
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.act_privacy_title);
        titleView.setTitle(type.titleRes);
    }

    @Override
    protected void afterViewInit() {
        if (entity == null) {
            return;
        }
        // USER_AGREEMENT picks the agreement text; any other type, which here means
        // PRIVACY_AGREEMENT, picks the privacy text.
        String html = type == AgreementType.USER_AGREEMENT ? entity.getAgreement() : entity.getPrivacy();
        WebView webView = (WebView) findViewById(R.id.act_privacy_web);
        // The HTML is passed in as a string with no base URL, so the page is rendered from memory
        // rather than fetched.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
    }
}
