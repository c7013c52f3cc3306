package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list of an item (extras "title", "topicSourceId" = content id, "app_id",
 * "share_site_id"): a title bar, the comments (or the "sofa" empty view) and the input bar. The
 * input bar opens ReplyCommentActivity with the unsent draft {@link #y}; a comment written
 * there is listed on top.
 */
public abstract class CommentFloorListFourActivity extends BaseActivity {
    /** Draft of the comment being written, kept while the screen is left. */
    public static String y = "";
    private static final int REQUEST_WRITE = 500;
    protected View titleLayout;
    protected View popupTitleLayout;
    protected TextView backIcon;
    protected TextView voiceIcon;
    protected TextView emojiIcon;
    protected TextView writeCommentText;
    private TextView emptyView;
    private ListView listView;
    private final List<String> comments = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /** Icon of the empty ("sofa") view. */
    protected abstract int getSofaIconRes();

    @Override
    protected int getLayoutId() {
        return R.layout.base2_comment_floor_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        titleLayout = findView(R.id.base2_comment_title_layout);
        popupTitleLayout = findView(R.id.base2_comment_popup_title);
        backIcon = findView(R.id.base2_comment_back);
        voiceIcon = findView(R.id.base2_comment_voice);
        emojiIcon = findView(R.id.base2_comment_emoji);
        writeCommentText = findView(R.id.base2_comment_write);
        emptyView = findView(R.id.base2_comment_empty);
        listView = findView(R.id.base2_comment_list);
        TextView titleView = findView(R.id.base2_comment_title);
        titleView.setText(getIntent().getStringExtra("title"));
        backIcon.setText(R.string.text_icon_back);
        voiceIcon.setText(R.string.text_icon_five_voice);
        emojiIcon.setText(R.string.text_icon_five_emoji);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, getSofaIconRes(), 0, 0);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, comments);
        listView.setAdapter(adapter);
        backIcon.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        emojiIcon.setOnClickListener(this);
        writeCommentText.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        showComments();
    }

    private void showComments() {
        adapter.notifyDataSetChanged();
        listView.setVisibility(comments.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == backIcon) {
            finish();
            return;
        }
        Intent intent = new Intent(this, ReplyCommentActivity.class);
        intent.putExtra("content_id", getIntent().getStringExtra("topicSourceId"));
        intent.putExtra("app_id", getIntent().getIntExtra("app_id", 0));
        intent.putExtra("share_site_id", getIntent().getStringExtra("share_site_id"));
        intent.putExtra("draft", y);
        startActivityForResult(intent, REQUEST_WRITE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE && resultCode == RESULT_OK && data != null) {
            y = "";
            comments.add(0, data.getStringExtra("content"));
            showComments();
        }
    }
}
