/*
 * Wraps the bottom and toolbar views of a gallery detail screen and looks them up in the
 * activity's current content view. The activity must have set its layout before construction. One
 * click listener serves back, share, collect, comments and the write area. After that,
 * showPageInfo, bindEntity, setCollected and showComments update the bar as pages and data change.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.cmstopcloud.librarys.utils.BgTool;

public class FourModeDetailBar {

    private EditText titleEdit;
    private EditText describeEdit;
    private TextView slideIndexText;
    private TextView indexText;

    private TextView backButton;
    private TextView shareButton;
    private TextView collectButton;
    private TextView commentsClickButton;
    private TextView commentsButton;
    private RelativeLayout bottomLayout;
    private Activity activity;
    private RelativeLayout writeLayout;
    private TextView writeButton;
    private TextView emojiButton;

    /**
     * The activity field is assigned before initViews because findView reads that field, not the
     * parameter.
     */
    public FourModeDetailBar(Activity activity, int index,
                             View.OnClickListener onClickListener) {
        this.activity = activity;
        initViews(activity, index, onClickListener);
    }

    /**
     * 初始化view
     */
    private void initViews(final Activity context, int index,
                           View.OnClickListener onClickListener) {
        /* 初始化数据 */
        titleEdit = findView(R.id.four_txtitle);
        describeEdit =  findView(R.id.four_describe);
        slideIndexText = findView(R.id.four_slideindex);
        bottomLayout =  findView(R.id.rl_picfourbottom);
        indexText =  findView(R.id.four_index);

        backButton = findView(R.id.bottom_fourmode_back);
        shareButton = findView(R.id.four_mode_share);
        collectButton = findView(R.id.four_mode_operation_collect);
        commentsClickButton = findView(R.id.fourmode_comments_click);
        commentsButton = findView(R.id.fourmode_comments);
        writeLayout =  findView(R.id.fourmode_write);
        writeButton =  findView(R.id.four_mode_writes);
        emojiButton = findView(R.id.four_mode_emoji);
        // Each action gets its icon string and white colour through BgTool. The collect icon set
        // here is the default state that setCollected later switches.
        BgTool.setTextColorAndIcon(activity, backButton,
                R.string.text_icon_back, R.color.color_ffffff, true);
        BgTool.setTextColorAndIcon(activity, shareButton,
                R.string.text_icon_share, R.color.color_ffffff, true);
        BgTool.setTextColorAndIcon(activity, collectButton,
                R.string.text_icon_collect, R.color.color_ffffff, true);
        BgTool.setTextColorAndIcon(activity, commentsClickButton,
                R.string.text_icon_comment, R.color.color_ffffff, true);
        BgTool.setTextColorAndIcon(activity, writeButton,
                R.string.text_icon_comment_microphone, R.color.color_ffffff, true);
        BgTool.setTextColorAndIcon(activity, emojiButton,
                R.string.text_icon_five_emoji, R.color.color_ffffff, true);
        // All five views share one listener, so the caller tells them apart by view id. The write
        // and emoji text views get no listener of their own; only the write layout around them
        // does.
        backButton.setOnClickListener(onClickListener);
        shareButton.setOnClickListener(onClickListener);
        collectButton.setOnClickListener(onClickListener);
        commentsClickButton.setOnClickListener(onClickListener);
        writeLayout.setOnClickListener(onClickListener);
    }

    /**
     * A non-empty infoType hides share, comments, collect and write. INVISIBLE keeps their space
     * so the remaining views do not shift. Nothing in this class makes them visible again.
     */
    private void applyInfoTypeVisibility(GalleryDeailEntity entity) {
        if (entity != null) {
            /** infoType 不为空时隐藏操作按钮 **/
            if (!TextUtils.isEmpty(entity.getInfoType())) {
                shareButton.setVisibility(View.INVISIBLE);
                commentsClickButton.setVisibility(View.INVISIBLE);
                collectButton.setVisibility(View.INVISIBLE);
                writeLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Unchecked cast to the caller's variable type: a view of another class at that id fails with
     * ClassCastException at the assignment. An id missing from the activity's views gives null.
     */
    protected <T extends View> T findView(int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * Switches between the collected glyph in colour fcb600 and the uncollected glyph in white.
     */
    public void setCollected(boolean isCollected) {
        if(isCollected){
            BgTool.setTextColorAndIcon(activity, collectButton,
                    R.string.text_icon_collected, R.color.color_fcb600, true);
        }else{
            BgTool.setTextColorAndIcon(activity, collectButton,
                    R.string.text_icon_collect, R.color.color_ffffff, true);
        }
    }


    /**
     * The count view stays visible after this; the class has no method to hide it again.
     */
    public void showComments(String comments) {
        commentsButton.setText(comments);
        commentsButton.setVisibility(View.VISIBLE);
    }

    /**
     * Both numbers are written as given, with no offset. For example, index 3 and size 10 show "3"
     * and "10" in separate views, so the caller chooses whether index starts at 0 or 1.
     */
    public void showPageInfo(String describesText, int index, int size) {
        bottomLayout.setVisibility(View.VISIBLE);
        describeEdit.setText(describesText);
        slideIndexText.setText(size + "");
        indexText.setText(index + "");
    }

    /**
     * entity must be non-null: getTitle runs before the null check inside applyInfoTypeVisibility.
     */
    public void bindEntity(GalleryDeailEntity entity) {
        bottomLayout.setVisibility(View.VISIBLE);
        titleEdit.setText(entity.getTitle());
        describeEdit.setText(entity.getDescription());
        applyInfoTypeVisibility(entity);
    }

}
