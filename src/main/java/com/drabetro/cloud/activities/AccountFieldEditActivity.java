/*
 * Base screen for editing one account field. Subclasses name the field, the title and the result
 * key, while this class reads the account from the intent, checks the typed text and saves it. A
 * click on save trims the text, refuses an empty value and calls editAccount with the account's
 * member id. Only a successful reply sets the result and closes the screen. A failure shows the
 * reason and leaves the screen open for another try.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.BaseMemberEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * Edits one account field (extra "accountEntity"): the typed value is saved with editAccount and
 * handed back as RESULT_OK with the value under resultKey().
 */
public abstract class AccountFieldEditActivity extends BaseActivity {
    protected AccountEntity accountEntity;
    protected EditText input;

    /** Title string of the screen. */
    protected abstract int titleRes();

    /** Field name sent to editAccount. */
    protected abstract String field();

    /** Result extra holding the new value. */
    protected abstract String resultKey();

    @Override
    protected int getLayoutId() {
        return R.layout.act_edit_field;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extra must be present, because save reads the member id from it.
        accountEntity = (AccountEntity) getIntent().getSerializableExtra("accountEntity");
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.act_edit_title)).setTitle(titleRes());
        input = (EditText) findViewById(R.id.act_edit_input);
        // The activity is the click listener, so subclasses that add buttons handle them in an
        // onClick override.
        findViewById(R.id.act_edit_save).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_edit_save) {
            // The text is trimmed, so input made only of spaces counts as empty and is refused.
            String value = input.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                showToast(titleRes());
                return;
            }
            save(value);
        }
    }

    /**
     * value is final so the reply callback returns exactly what was sent.
     */
    protected void save(final String value) {
        CTMediaCloudRequest.getInstance().editAccount(accountEntity.getMemberid(), field(), value, BaseMemberEntity.class,
                new CmsSubscriber<BaseMemberEntity>(this) {
                    @Override
                    public void onSuccess(BaseMemberEntity member) {
                        setResult(RESULT_OK, new Intent().putExtra(resultKey(), value));
                        finish();
                    }

                    @Override
                    public void onFailure(String reason) {
                        showToast(reason);
                    }
                });
    }
}
