/*
 * Controls the top bar of a news detail screen, chosen by a mode number passed at construction.
 * Mode 1 shows the bar, mode 2 hides it, and mode 3 hides the comment count and shows the app name
 * with a more button, unless the item's appid is 4. Any other mode leaves the bar as inflated. The
 * comment count is only ever made visible when commenting is allowed and the mode is 1.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.utils.BgTool;
import com.zt.player.R;

public class NewsDetailTopBar {

    private RelativeLayout topLayout;
    private TextView backButton;
    private TextView moreButton;
    private TextView centreTitle;
    private TextView closeButton;
    private TextView commentNumText;
    private Activity activity;
    private boolean canComment;
    private int mode;
    private NewItem item;

    /**
     * initViews must run before the mode branch, because that branch uses topLayout,
     * commentNumText and the other views it finds. In mode 3 item must be non-null.
     */
    public NewsDetailTopBar(Activity activity,
                            View.OnClickListener onClickListener, int mode, NewItem item) {
        this.activity = activity;
        this.mode = mode;
        this.item = item;
        canComment = ActivityUtils.isCanComment(activity);
        initViews(onClickListener);
        if (mode == 1) {
            setTopLayoutVisibility(View.VISIBLE);
        }else if(mode == 2){
            setTopLayoutVisibility(View.GONE);
        }else if(mode == 3){
            topLayout.setVisibility(View.VISIBLE);
            commentNumText.setVisibility(View.GONE);
            // An appid of 4 hides the whole bar. Any other appid shows the more button and uses
            // the app name as the centre title.
            if(item.getAppid() == 4){
                topLayout.setVisibility(View.GONE);
            }else {
                moreButton.setVisibility(View.VISIBLE);
                centreTitle.setVisibility(View.VISIBLE);
                centreTitle.setText(activity.getString(R.string.app_name));
            }
        }
    }

    /**
     * 初始化view
     */
    private void initViews(
            View.OnClickListener onClickListener) {

        /* 初始化数据 */
        topLayout = (RelativeLayout) findView(com.drabetro.ahwang.R.id.newsdetail_top_layout);
        centreTitle = findView(com.drabetro.ahwang.R.id.three_newsdetail_centre);
        backButton = findView(com.drabetro.ahwang.R.id.newsdetail_top_back);
        BgTool.setTextBgIcon(activity, backButton,
                com.drabetro.ahwang.R.string.txicon_top_back_48, R.color.color_999999);
        closeButton = findView(com.drabetro.ahwang.R.id.newsdetail_top_close);
        commentNumText = findView(com.drabetro.ahwang.R.id.newsdetail_top_commentnum);
        // The count starts hidden so it appears only after setCommentCount reports a non-zero
        // count in mode 1.
        commentNumText.setVisibility(View.INVISIBLE);

        backButton.setOnClickListener(onClickListener);
        closeButton.setOnClickListener(onClickListener);
        commentNumText.setOnClickListener(onClickListener);

        moreButton = findView(com.drabetro.ahwang.R.id.three_newsdetail_top_more);
        BgTool.setTextBgIcon(activity, moreButton,
                com.drabetro.ahwang.R.string.txicon_three_more, R.color.color_999999);
        moreButton.setOnClickListener(onClickListener);
    }

    protected <T extends View> T findView(int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * With commenting allowed in mode 1, size 0 hides the view with text "0", and size 5 shows
     * "5". In other modes only the text changes, so in mode 3 the view stays GONE.
     */
    public void setCommentCount(int size) {
        if (canComment &&mode == 1) {
            commentNumText.setVisibility(size == 0 ? View.INVISIBLE : View.VISIBLE);
        }
        commentNumText.setText(size + "");
    }

    public void setTopLayoutVisibility(int visibility) {
        topLayout.setVisibility(visibility);
    }
}
