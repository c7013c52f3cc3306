/*
 * Drives the views of a gallery detail screen: top back and more buttons, a comment bar with write
 * and emoji views, and a bottom panel with title, description, counts and page numbers. The
 * constructor finds the views in the activity's content view, styles them, wires one shared click
 * listener and computes the collapsed panel height. showPageInfo resets the panel to that height,
 * and shrinkBottom lets the caller grow it during a drag but never below it. bindEntity fills text
 * and counts and hides actions for items with an infoType.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;

public class ThreeModeDetailBar {
    private TextView backButton;
    private TextView moreButton;
    private TextView writeButton;
    private TextView initText;
    private TextView emojiButton;
    private TextView messageButton;
    private TextView commentsButton;
    private TextView imageLoadButton;
    private View writeLayout;
    private View destimeLine;

    private TextView titleText;
    private TextView destimeText;
    private TextView describeText;
    private TextView readNumsText;
    private TextView zanNumsText;
    private TextView slideIndexText;
    private TextView indexText;
    private TextView zanButton;

    private int contentHeight;
    private RelativeLayout bottomLayout;
    private Activity activity;
    private LinearLayout friendsLayout;
    private ImageView copyrightIcon;

    /**
     * The activity must already have its layout set, since every view is looked up through it
     * during initViews.
     */
    public ThreeModeDetailBar(Activity activity,
                              View.OnClickListener onClickListener) {
        this.activity = activity;
        initViews(onClickListener);
    }

    /**
     * 测量底部的高度
     */
    private void updateBottomHeight() {
        // Collapsed panel height: two title lines, one time line, four description lines and the
        // share row. Example: line heights 60, 40 and 45 with a 120px row give 120+40+180+120 =
        // 460. The share row is measured here, since it has not been laid out yet when this runs
        // from the constructor.
        friendsLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentHeight = titleText.getLineHeight() * 2 + destimeText.getLineHeight() + describeText.getLineHeight() * 4 + friendsLayout.getMeasuredHeight();
        ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
        params.height = contentHeight;
        bottomLayout.setLayoutParams(params);
    }


    /**
     * 初始化view
     */
    private void initViews(View.OnClickListener onClickListener) {
        /* 初始化数据 */
        backButton = findView(R.id.three_newsdetail_top_back);
        BgTool.setTextBgIcon(activity, backButton,
                R.string.txicon_top_back_48, R.color.color_ffffff);
        backButton.setOnClickListener(onClickListener);

        moreButton = findView(R.id.three_newsdetail_top_more);
        BgTool.setTextBgIcon(activity, moreButton,
                R.string.txicon_three_more, R.color.color_ffffff);
        moreButton.setOnClickListener(onClickListener);

        writeLayout = findView(R.id.newsdetail_bottom_operation_write_layout);
        writeLayout.setOnClickListener(onClickListener);

        writeButton = findView(R.id.detail_mode_write);
        BgTool.setTextColorAndIcon(activity, writeButton,
                R.string.text_icon_comment_microphone, R.color.color_838383, true);

        initText = findView(R.id.detail_mode_init);
        initText.setText(R.string.write_comment);

        emojiButton = findView(R.id.detail_mode_emoji);
        BgTool.setTextColorAndIcon(activity, emojiButton,
                R.string.text_icon_comment_emoji, R.color.color_838383, true);
        // The emoji view appears only when system comments are on. INVISIBLE keeps its space so
        // the bar layout does not change.
        if (ActivityUtils.isOpenSysComment(activity)) {
            emojiButton.setVisibility(View.VISIBLE);
        } else {
            emojiButton.setVisibility(View.INVISIBLE);
        }


        commentsButton = findView(R.id.threemode_comments);
        commentsButton.setOnClickListener(onClickListener);
        // Hidden until showComments supplies a count.
        commentsButton.setVisibility(View.INVISIBLE);

        imageLoadButton = findView(R.id.tv_imageload);
        imageLoadButton.setOnClickListener(onClickListener);

        messageButton = findView(R.id.three_mode_iv);
        BgTool.setTextBgIcon(activity, messageButton,
                R.string.txicon_three_msg, R.color.color_ffffff);
        messageButton.setOnClickListener(onClickListener);

        BgTool.setTextBgIcon(activity, imageLoadButton,
                R.string.txicon_three_dowanload, R.color.color_ffffff);
        writeLayout.setBackgroundDrawable(ActivityUtils.createShape(activity,
                R.color.color_1f2423, R.color.color_1f2423, 50));

        titleText = findView(R.id.three_txtitle);

        destimeText = findView(R.id.three_destime);
        // Hidden, yet updateBottomHeight still adds its line height. A line height comes from the
        // font, not from visibility, so the panel keeps room for this line.
        destimeText.setVisibility(View.GONE);
        destimeLine = findView(R.id.three_destimeline);
        destimeLine.setVisibility(View.GONE);


        describeText = findView(R.id.three_describe);
        readNumsText = findView(R.id.three_readnums);
        zanNumsText = findView(R.id.three_zannums);

        zanButton = findView(R.id.three_zan);
        BgTool.setTextBgIcon(activity, zanButton,
                R.string.txicon_zan, R.color.color_454d4b);
        zanButton.setOnClickListener(onClickListener);

        TextView friends = findView(R.id.three_wxfriends);
        friends.setOnClickListener(onClickListener);

        slideIndexText = findView(R.id.three_slideindex);
        bottomLayout = findView(R.id.rl_picthreebottom);
        copyrightIcon = findView(R.id.three_iv_yc);
        friendsLayout = findView(R.id.ll_friends);
        indexText = findView(R.id.three_index);
        // Must run after every view above is found, because it reads the title, time and
        // description views, the share row and the panel.
        updateBottomHeight();

    }

    /**
     * A non-empty infoType keeps the write bar's space (INVISIBLE) but removes the message and
     * more buttons (GONE). Nothing here restores them.
     */
    private void applyInfoTypeVisibility(GalleryDeailEntity entity) {
        if (entity != null) {
            /** infoType 不为空时隐藏操作按钮 **/
            if (!StringUtils.isEmpty(entity.getInfoType())) {
                writeLayout.setVisibility(View.INVISIBLE);
                messageButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
            }
        }
    }

    protected <T extends View> T findView(int id) {
        return (T) activity.findViewById(id);
    }


    public void showComments(String comments) {
        commentsButton.setText(comments);
        commentsButton.setVisibility(View.VISIBLE);
    }

    /**
     * Resetting to contentHeight collapses any expansion that shrinkBottom made on the previous
     * page.
     */
    public void showPageInfo(String describesText, int index, int size) {
        bottomLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
        params.height = contentHeight;
        bottomLayout.setLayoutParams(params);
        describeText.setText(describesText);
        slideIndexText.setText(size + "");
        indexText.setText(index + "");
    }

    /**
     * entity must be non-null: only applyInfoTypeVisibility checks for null, and the lines after
     * it dereference entity directly.
     */
    public void bindEntity(GalleryDeailEntity entity) {
        applyInfoTypeVisibility(entity);
        bottomLayout.setVisibility(View.VISIBLE);
        titleText.setText(entity.getTitle());
        describeText.setText(entity.getDescription());
        // The pv value fills the read_number format string, and the digg count is shown as plain
        // digits.
        readNumsText.setText(String.format(activity.getString(R.string.read_number), entity.getPv()));
        zanNumsText.setText(entity.getDigg() + "");
        if (entity.getEnablecopyright() == 1) {
            copyrightIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Subtracts dy from the current height and applies the result only if it stays above
     * contentHeight. With contentHeight 460 at height 460, dy -100 gives 560 and is applied. A
     * later dy 150 would give 410, which is rejected, leaving 560 rather than clamping to 460.
     */
    public void shrinkBottom(int dy) {
        ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
        int height = params.height;
        height = height - dy;
        if (height > contentHeight) {
            params.height = height;
            bottomLayout.setLayoutParams(params);
        }
    }

    public void setBottomTouchListener(View.OnTouchListener onTouchListener) {
        bottomLayout.setOnTouchListener(onTouchListener);
    }

    /**
     * Shows the given count and switches to the filled icon; this class has no method to switch
     * back.
     */
    public void showZanned(int zannums) {
        zanNumsText.setText(zannums + "");
        BgTool.setTextBgIcon(activity, zanButton,
                R.string.txicon_zan_had, R.color.color_454d4b);
    }
}
