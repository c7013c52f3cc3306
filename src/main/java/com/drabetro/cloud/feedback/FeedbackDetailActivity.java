/*
 * Shows one feedback entry read-only. initData takes the MyFeedbackItemEntity from the launching
 * intent under the same key MyFeedbackActivity writes, and initView looks up the views.
 * afterViewInit then fills them, including a four-column grid of attached images and a reply
 * section that is hidden when the reply is null.
 */
package com.drabetro.cloud.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.MyFeedbackItemEntity;
import com.drabetro.cloud.views.TitleView;
import com.cmstopcloud.librarys.utils.StringUtils;

public class FeedbackDetailActivity extends BaseActivity {

    /**
     * Set only from the intent extra. afterViewInit dereferences it without a null check, so the
     * activity needs that extra to be present.
     */
    private MyFeedbackItemEntity feedbackItem;
    private TextView contentText,createdDateText,typeText,emailText,phoneText,replyContentText
            ,replyDateText;
    private RecyclerView imagesRecyclerView;
    private RelativeLayout replyLayout;
    private View replyLine;

    /**
     * 内容更新
     */
    @Override
    protected void afterViewInit() {

        contentText.setText(feedbackItem.getContent());
        createdDateText.setText(feedbackItem.getCreatedDate());
        // Four columns match FeedbackImagesAdapter, which sizes each tile to a quarter of the
        // screen width minus three gaps.
        imagesRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Passing false makes the adapter read-only: no add tile, no delete buttons, image strings
        // loaded as given, and the preview opened with downloading shown.
        FeedbackImagesAdapter adapter = new FeedbackImagesAdapter(this, feedbackItem.getImages(), false);
        imagesRecyclerView.setAdapter(adapter);
        imagesRecyclerView.addItemDecoration(new FeedBackHomeActivity.GridSpacingItemDecoration(
                getResources().getDimensionPixelOffset(R.dimen.DIMEN_7DP),
                getResources().getDimensionPixelOffset(R.dimen.DIMEN_10DP)));
        typeText.setText(String.format(getString(R.string.type_colon), feedbackItem.getType_name()));

        // Only visibility depends on the check; the formatted text is assigned in both cases.
        if(StringUtils.isEmpty(feedbackItem.getEmail())){
            emailText.setVisibility(View.GONE);
        }
        emailText.setText(String.format(getString(R.string.email_colon), feedbackItem.getEmail()));

        if(StringUtils.isEmpty(feedbackItem.getMobile())){
            phoneText.setVisibility(View.GONE);
        }
        phoneText.setText(String.format(getString(R.string.phone_colon), feedbackItem.getMobile()));

        // Only a null reply hides the divider, layout and content text. An empty string keeps the
        // section visible, and the reply text and date are assigned either way.
        if(feedbackItem.getReply()==null){
            replyLine.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
            replyContentText.setVisibility(View.GONE);
        }
        replyContentText.setText(feedbackItem.getReply());
        replyDateText.setText(feedbackItem.getReplyDate());

        replyLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        if (getIntent() != null) {
            // Cast from the Serializable extra; a missing extra leaves feedbackItem null.
            feedbackItem = (MyFeedbackItemEntity) getIntent().getSerializableExtra("MyFeedbackItemEntity");
        }
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.feedback_detail);

        //feedback info
        contentText = findView(R.id.content_tv_feedback_detail);
        createdDateText = findView(R.id.content_tv_data_feedback_detail);
        imagesRecyclerView = findView(R.id.images_rv_feedback_detail);
        typeText = findView(R.id.type_feedback_detail);
        emailText = findView(R.id.email_feedback_detail);
        phoneText = findView(R.id.phone_feedback_detail);

        //reply info
        replyLine = findView(R.id.reply_line);
        replyLayout = findView(R.id.reply_rl);
        replyContentText = findView(R.id.reply_content_tv_feedback_detail);
        replyDateText = findView(R.id.reply_tv_data_feedback_detail);
    }

    /**
     * 获取布局文件ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.aty_feedback_detail;
    }

    @Override
    public void onClick(View v) {

    }
}
