/*
 * initView prefills and hints the input from the launching intent and registers the send button,
 * whose click checks the text and finishes with the result.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseActivity;

/**
 * Comment input: starts with the "draft" extra, hints the "reply_nick" being answered, and on send
 * returns RESULT_OK with the caller's extras plus "content"; the opening screen posts it.
 */
public class ReplyCommentActivity extends BaseActivity {
    private EditText input;

    @Override
    protected int getLayoutId() {
        return R.layout.act_reply_comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        input = (EditText) findViewById(R.id.act_reply_input);
        String nick = getIntent().getStringExtra("reply_nick");
        // With no nick, the hint from the layout stays.
        if (!TextUtils.isEmpty(nick)) {
            input.setHint(getString(R.string.act_reply_to, nick));
        }
        input.setText(getIntent().getStringExtra("draft"));
        findViewById(R.id.act_reply_send).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed, so input of only spaces counts as empty, is refused with a toast
        // and leaves the screen open.
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.comment_write_desc);
            return;
        }
        // Copying every extra of the launching intent lets the caller match the returned content
        // to the comment or reply it started, without this screen knowing those keys.
        Intent data = new Intent().putExtras(getIntent()).putExtra("content", content);
        setResult(RESULT_OK, data);
        finish();
    }
}
