/*
 * Renders one question entry: the asker's avatar, nickname, date and question text, plus an
 * optional row of thumbnails and an optional hint line. The two display flags are plain fields
 * that only bindEntity reads, so setDisplayFlags or the two setters must run before binding for a
 * change to show. Each thumbnail gets its own click listener, which keeps its list and position
 * and opens the picture preview at that position.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.ImageLoaderUtils;
import app.device.ScreenUtils;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

public class POAQuestionView extends LinearLayout implements View.OnClickListener {
    private TextView nicknameView;
    private TextView questionView;
    private TextView dateView;
    private TextView imageHintView;
    private Context context;
    private int screenWidth;
    private ImageView avatarView;
    /**
     * Until a setter changes them, the hint is hidden and thumbnails are shown.
     */
    private boolean showImageHint = false;
    private boolean showImages = true;
    private LinearLayout imagesLayout;

    private POAItemEntity entity;

    public POAQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public POAQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Puts the whole URL list and the tapped position into the intent, then applies the transition
     * animation. The cast needs the list to be an ArrayList at runtime, and 700 is passed as it
     * stands under the "appid" key.
     */
    private void previewImages(List<String> list, int index) {
        Intent intent = new Intent(context, PicPreviewActivity.class);
        intent.putStringArrayListExtra("photoList", (ArrayList<String>) list);
        intent.putExtra("index", index);
        intent.putExtra("appid", 700);
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }

    /**
     * Refills every child view from the entity. The views were looked up in initView, which both
     * constructors call first.
     */
    public void bindEntity(POAItemEntity entity) {
        this.entity = entity;

        ImageLoaderUtils.displayImage(entity.getMemberAvatar(), avatarView, ImageOptionsUtils.getListOptions(ImageOptionsUtils.TYPE_POA_AVATAR));

        nicknameView.setText(entity.getNickname());
        dateView.setText(entity.getCreatedStr());
        questionView.setText(entity.getQuestion());

        // three thumbnails per row, with margins on both sides of each
        int length = (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP) * 4) / 3;
        final List<String> thumbs = entity.getQuestion_thumbs();
        // Clearing first means a rebind replaces the thumbnails of an earlier entity instead of
        // adding to them.
        imagesLayout.removeAllViews();
        // A null list or showImages false collapses the row with GONE. An empty list leaves the
        // row visible but empty.
        if (thumbs != null && showImages) {
            imagesLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < thumbs.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
                params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP), 0,
                        context.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP), 0);
                imageView.setLayoutParams(params);
                ImageLoaderUtils.displayImage(thumbs.get(i), imageView, ImageOptionsUtils.getListOptions(1));
                // Copied into a final local so each listener keeps its own position.
                final int index = i;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        previewImages(thumbs, index);
                    }
                });
                imagesLayout.addView(imageView);
            }
        } else {
            imagesLayout.setVisibility(View.GONE);
        }
        // The hint follows the entity's own flag, not the thumbnail list, and does not depend on
        // showImages.
        if (entity.isHasQuestionThumbs() && showImageHint) {
            imageHintView.setVisibility(View.VISIBLE);
        } else {
            imageHintView.setVisibility(View.GONE);
        }
    }

    protected void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.poa_question_view, this);

        screenWidth = ScreenUtils.getScreenWidth(this.context);
        avatarView = (ImageView) findViewById(R.id.ask_img);
        nicknameView = (TextView) findViewById(R.id.ask_name);
        dateView = (TextView) findViewById(R.id.ask_date);
        questionView = (TextView) findViewById(R.id.question);

        imagesLayout = (LinearLayout) findViewById(R.id.question_img_ll);
        imageHintView = (TextView) findViewById(R.id.question_img_hint);
    }

    /**
     * Only stores the flags; nothing changes on screen until the next bindEntity.
     */
    public void setDisplayFlags(boolean showHint, boolean showImages) {
        setShowImageHint(showHint);
        setShowImages(showImages);
    }

    public void setShowImageHint(boolean showHint) {
        showImageHint = showHint;
    }

    public void setShowImages(boolean showImages) {
        this.showImages = showImages;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
