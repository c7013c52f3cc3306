/*
 * Shows the first page of an item's comments and lets the user write a new comment or a reply.
 * Comments are fetched by content id and kept in two parallel lists: the Comment objects and the
 * text rows the list shows. A tap on a row opens the operation popup for the Comment at the same
 * index. Writing happens in ReplyCommentActivity. Its OK result carries the text and an optional
 * reply id, which are published here; the draft is cleared and the list reloads.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.CommentOperationPopup;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list of an item (extras "title", "topicSourceId" = content id, "topic_id", "app_id",
 * "share_site_id"): a title bar, the comments the server keeps (or the "sofa" empty view) and the
 * input bar. The input bar, or a comment's reply popup (CommentOperationPopup), opens
 * ReplyCommentActivity with the unsent draft {@link #draft}; what is written there is posted (as a
 * reply to the chosen comment) and the list reloads.
 */
public class CommentFloorListFourActivity extends BaseActivity {
    /** Draft of the comment being written, kept while the screen is left. */
    public static String draft = "";
    /**
     * Request code that onActivityResult matches to recognize the writing screen's result.
     */
    private static final int REQUEST_WRITE = 500;
    protected View titleLayout;
    protected View popupTitleLayout;
    protected TextView backIcon;
    protected TextView voiceIcon;
    protected TextView emojiIcon;
    protected TextView writeCommentText;
    private TextView emptyView;
    private ListView listView;
    private final List<Comment> comments = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private CommentOperationPopup operationPopup;
    private String contentId;

    /** Icon of the empty ("sofa") view. */
    protected int getSofaIconRes() {
        // Subclasses override this to change the empty view's icon.
        return R.drawable.new_five_load_sofa;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base2_comment_floor_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The content id is the key for the list request and for posted comments.
        contentId = getIntent().getStringExtra("topicSourceId");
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
        // The adapter is backed by rows itself, so changing rows and then calling
        // notifyDataSetChanged redraws the list.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        // Missing extras fall back to 0 for both topic_id and app_id.
        operationPopup = new CommentOperationPopup(this, getIntent().getLongExtra("topic_id", 0), contentId,
                getIntent().getIntExtra("app_id", 0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // location[1] is the row's y position on screen, where the popup is anchored.
                // position indexes comments because rows and comments are filled in the same
                // order.
                operationPopup.showAbove(view, location[1], comments.get(position));
            }
        });
        backIcon.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        emojiIcon.setOnClickListener(this);
        writeCommentText.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Loads once when the views exist. Later loads follow a successful post.
        loadComments();
    }

    private void loadComments() {
        // Always requests page 1 with 20 per page, so a reload replaces the list rather than
        // extending it.
        CTMediaCloudRequest.getInstance().requestCommentList(contentId, 1, 20, JSONObject.class, new CmsSubscriber<JSONObject>(this) {
            @Override
            public void onSuccess(JSONObject page) {
                // Both lists are cleared and refilled together, so their indices keep matching.
                comments.clear();
                rows.clear();
                comments.addAll(page.getJSONArray("lists").toJavaList(Comment.class));
                for (Comment comment : comments) {
                    // Each row reads as the nickname, a colon, then the comment text.
                    rows.add(comment.passport.nickname + ": " + comment.content);
                }
                showComments();
            }

            @Override
            public void onFailure(String message) {
                // A failure keeps whatever was shown before and only refreshes which of the list
                // and the empty view is visible.
                showComments();
            }
        });
    }

    private void showComments() {
        adapter.notifyDataSetChanged();
        // Exactly one of the list and the sofa view is shown.
        listView.setVisibility(comments.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == backIcon) {
            finish();
            return;
        }
        // Every other registered view (the voice, emoji and write items) opens the same writing
        // screen.
        Intent intent = new Intent(this, ReplyCommentActivity.class);
        intent.putExtra("content_id", contentId);
        intent.putExtra("app_id", getIntent().getIntExtra("app_id", 0));
        intent.putExtra("share_site_id", getIntent().getStringExtra("share_site_id"));
        // The current draft is passed along, so writing resumes where it stopped.
        intent.putExtra("draft", draft);
        startActivityForResult(intent, REQUEST_WRITE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, and the draft is left untouched.
        if (requestCode == REQUEST_WRITE && resultCode == RESULT_OK && data != null) {
            // The draft is cleared as soon as the writing screen returns text.
            draft = "";
            // A missing reply_id becomes 0. The member id comes from the signed-in account.
            CTMediaCloudRequest.getInstance().publishComment(contentId, AccountUtils.getMemberId(this), data.getStringExtra("content"),
                    data.getLongExtra("reply_id", 0), Object.class, new CmsSubscriber<Object>(this) {
                        @Override
                        public void onSuccess(Object comment) {
                            // A successful post reloads the first page so the new comment can
                            // appear.
                            loadComments();
                        }

                        @Override
                        public void onFailure(String message) {
                            // A failed post only shows the server's message, and the list is left
                            // as it was.
                            showToast(message);
                        }
                    });
        }
    }
}
