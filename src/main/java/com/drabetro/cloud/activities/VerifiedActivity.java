/*
 * Reuses the account field editor of its base class. The main input takes the real name, and the
 * base's code row becomes an ID number field with its send-code button hidden. The overrides give
 * the title, field key and result key. save receives the name and sends it with the ID number
 * under the member id loaded in initData.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import de.greenrobot.event.EventBus;

/**
 * Real-name verification of the logged-in member: the real name and ID number are sent to the
 * server, and the member it answers with (waiting for review) is posted on EventBus, where the
 * profile (EditAccountActivity.afterVerified) redraws its badge; then the screen closes.
 */
public class VerifiedActivity extends AccountFieldEditActivity {
    private EditText idInput;

    @Override
    protected int titleRes() {
        return R.string.act_verified;
    }

    @Override
    protected String field() {
        return "realname";
    }

    @Override
    protected String resultKey() {
        return "realname";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the stored account is loaded, and its member id identifies whom the request
        // certifies.
        accountEntity = AccountUtils.getAccountEntity(this);
    }

    @Override
    protected void initView() {
        super.initView();
        input.setHint(R.string.act_real_name);
        // The code row is shown to hold the ID input, while its send-code button stays hidden
        // because no code is sent.
        findViewById(R.id.act_edit_code_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.act_edit_send_code).setVisibility(View.GONE);
        idInput = (EditText) findViewById(R.id.act_edit_code);
        // The plain text input type lets letters be typed as well as digits.
        idInput.setInputType(InputType.TYPE_CLASS_TEXT);
        idInput.setHint(R.string.act_id_number);
    }

    /** Sends the typed name with the ID number (an empty one is refused with a toast). */
    @Override
    protected void save(String realName) {
        String idNumber = idInput.getText().toString().trim();
        if (TextUtils.isEmpty(idNumber)) {
            // The toast reuses the ID number hint string as its message.
            showToast(R.string.act_id_number);
            return;
        }
        CTMediaCloudRequest.getInstance().certAppend(accountEntity.getMemberid(), realName, idNumber, AccountEntity.class,
                new CmsSubscriber<AccountEntity>(this) {
                    @Override
                    public void onSuccess(AccountEntity account) {
                        // The returned AccountEntity is posted as the event object itself, so
                        // subscribers for that type receive it.
                        EventBus.getDefault().post(account);
                        finish();
                    }

                    @Override
                    public void onFailure(String reason) {
                        showToast(reason);
                    }
                });
    }
}
