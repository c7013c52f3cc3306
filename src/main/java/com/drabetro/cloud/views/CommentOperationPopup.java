/*
 * Shows a small popup with a reply button over a tapped comment and, on reply, opens
 * ReplyCommentActivity for that comment. showAbove records which comment the popup belongs to and
 * places the popup so it ends at the given y coordinate; onClick then combines that comment with
 * the topic, content and app ids given to the constructor. Whether replying is allowed is read
 * once at construction, so a later change is not seen by this instance.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.sohu.cyan.android.sdk.entity.Comment;

/**
 * 评论项操作栏
 */
public class CommentOperationPopup implements View.OnClickListener {

    private PopupWindow popupWindow;
    private Button replyButton;
    private Activity activity;

    private final String contentId;
    private final int appId;
    private long topicId;

    private Comment selectedComment;
    private boolean canComment;

    public CommentOperationPopup(Activity context, long thread, String contentId, int appId) {
        this.activity = context;
        this.topicId = thread;
        this.contentId = contentId;
        this.appId = appId;

        canComment = ActivityUtils.isCanComment(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.ppw_comment_operation, null);
        replyButton = (Button) view.findViewById(R.id.pop_comment_operation_reply);
        replyButton.setOnClickListener(this);
        // Height is fixed to the 50dp dimension so showAbove can subtract a known height.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) activity.getResources().getDimension(R.dimen.DIMEN_50DP));
        // A non-null background lets the PopupWindow close on outside touches and the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isPopupShowing() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    /**
     * Subtracting the popup height from y puts the popup's bottom edge at y. Example: y of 900 and
     * a height of 150 px give a top offset of 750. A call while the popup is showing only swaps
     * the comment, not the position.
     */
    public void showAbove(View Above, int y, Comment com) {
        this.selectedComment = com;

        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                popupWindow.update();
                popupWindow.showAtLocation(Above, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y - popupWindow.getHeight());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_comment_operation_reply:
                if(canComment) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(activity, ReplyCommentActivity.class);
                    intent.putExtra("topic_id", topicId);
                    // selectedComment comes from the latest showAbove call.
                    intent.putExtra("reply_id", selectedComment.comment_id);
                    intent.putExtra("content_id", contentId);
                    intent.putExtra("app_id", appId);
                    intent.putExtra("reply_nick", selectedComment.passport.nickname);
                    // Passes the static draft held by CommentFloorListFourActivity on to the reply
                    // screen.
                    intent.putExtra("draft", CommentFloorListFourActivity.draft);
                    // Request code 500 lets the activity recognise the reply result in
                    // onActivityResult.
                    activity.startActivityForResult(intent, 500);
                }else{
                    ToastUtils.show(activity,activity.getString(R.string.notcomment));
                }
                break;
        }
    }
}
