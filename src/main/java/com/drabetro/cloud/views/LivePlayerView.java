/*
 * Extends BaseIjkVideoView with one back button placed at the top start corner, hidden at first.
 * Callers show the button through setVideoBackVisibility or reach it through getBackBtn.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zt.player.BaseIjkVideoView;

/**
 * The app's video player view: a BaseIjkVideoView with a back button in its top-left corner
 * that leaves full screen.
 */
public class LivePlayerView extends BaseIjkVideoView {

    private final ImageView backBtn;

    public LivePlayerView(Context context) {
        this(context, null);
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backBtn = new ImageView(context);
        backBtn.setImageResource(android.R.drawable.ic_menu_revert);
        backBtn.setVisibility(GONE);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside full screen the tap does nothing; in full screen it runs the player's
                // own full-screen button handler.
                if (isFullScreen())
                    handleFullScreenBtnClick();
            }
        });
        addView(backBtn, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public View getBackBtn() {
        return backBtn;
    }

    public void setVideoBackVisibility(int visibility) {
        backBtn.setVisibility(visibility);
    }
}
