/*
 * Inflates R.layout.tiktok_view into itself and keeps a reference only to the cover image. As an
 * IControlComponent, it hands itself to the video controller through getView and reacts to
 * onPlayStateChanged.
 */
package com.drabetro.cloud.tiktok.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drabetro.ahwang.R;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * Overlay of one short video page: the cover (iv_thumb), the type label (tv_type) and the summary
 * (txt_content). The cover shows until the video plays and again once the player goes idle.
 */
public class TikTokView extends FrameLayout implements IControlComponent {
    private ImageView thumb;

    public TikTokView(Context context) {
        this(context, null);
    }

    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tiktok_view, this, true);
        thumb = findViewById(R.id.iv_thumb);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Only STATE_PLAYING and STATE_IDLE change the cover; every other state leaves it as it
        // was.
        if (playState == VideoView.STATE_PLAYING) {
            thumb.setVisibility(GONE);
        } else if (playState == VideoView.STATE_IDLE) {
            thumb.setVisibility(VISIBLE);
        }
    }
}
