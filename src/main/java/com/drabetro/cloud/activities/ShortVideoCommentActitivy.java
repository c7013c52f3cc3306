/*
 * Shows the parent's floor comment list as a bottom sheet. It hides the regular title bar, shows
 * the popup title and sizes the window to full width and three quarters of the screen height. The
 * window slides in with a bottom animation and leaves the content behind it undimmed. It then
 * restyles the inherited comment input bar with zero margins, a 50dp height, a top divider and
 * dark icons. Only initView and the sofa icon resource are overridden.
 */
package com.drabetro.cloud.activities;

import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.device.ScreenUtils;
import app.common.core.utils.StatusBarUtils;

import com.drabetro.ahwang.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.flyco.roundview.RoundLinearLayout;

public class ShortVideoCommentActitivy extends CommentFloorListFourActivity {
    @Override
    protected void initView() {
        super.initView();
        titleLayout.setVisibility(View.GONE);
        popupTitleLayout.setVisibility(View.VISIBLE);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Each system UI visibility change reapplies the flags: sticky immersive with a stable
        // layout from KitKat on, and a stable low-profile layout before it.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                } else {
                    uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                ShortVideoCommentActitivy.this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
        window.setWindowAnimations(R.style.AnimBottom);
        params.width = ScreenUtils.getScreenWidth(this);
        // Integer division runs first, so a 1921 px screen gives 1921 / 4 = 480, times 3 = 1440
        // px.
        params.height =ScreenUtils.getScreenHeight(this)/4*3;
        window.setAttributes(params);
        // A dim amount of zero leaves whatever is behind the window at full brightness.
        window.setDimAmount(0f);

        StatusBarUtils.setStatusBarColor(this, Color.WHITE,true);
        int iconSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        BgTool.setTextColorAndIcon(this, backIcon, R.string.text_icon_back, R.color.color_222222,true);
        backIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        RoundLinearLayout view = findView(R.id.rl_video_comment);

        LinearLayout linearLayout = findView(R.id.comment_floor_inner_layout);
        // The cast requires the input bar's parent to be a RelativeLayout. Its margins are zeroed
        // and its height fixed at 50dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP);
        layoutParams.setMargins(0, 0, 0, 0);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(padding, 0, padding, 0);
        linearLayout.setBackgroundResource(R.drawable.shape_top_line_dedede);


        LinearLayout.LayoutParams voiceLayoutParams = (LinearLayout.LayoutParams) voiceIcon.getLayoutParams();

        voiceLayoutParams.setMargins(0, 0, 0, 0);
        voiceIcon.setLayoutParams(voiceLayoutParams);
        BgTool.setTextColorAndIcon(this, voiceIcon, R.string.text_icon_five_voice, R.color.color_222222,true);
        LinearLayout.LayoutParams writeLayoutParams = (LinearLayout.LayoutParams) writeCommentText.getLayoutParams();
        // The write-comment hint sits 15dp from the voice icon, in light gray at 12dp.
        writeLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        writeCommentText.setLayoutParams(writeLayoutParams);
        writeCommentText.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        writeCommentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP));
        writeCommentText.setText(R.string.comment_write_desc);
        BgTool.setTextColorAndIcon(this, emojiIcon, R.string.text_icon_five_emoji, R.color.color_222222,true);
        emojiIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        LinearLayout.LayoutParams emojiLayoutParams = (LinearLayout.LayoutParams) emojiIcon.getLayoutParams();
        emojiLayoutParams.setMargins(0, 0, 0, 0);
        emojiIcon.setLayoutParams(emojiLayoutParams);
    }

    /**
     * Replaces the parent's sofa image with this screen's drawable.
     */
    @Override
    protected int getSofaIconRes() {
        return R.drawable.new_five_load_sofa;
    }
}
