/*
 * Embeds a video player with a thumbnail cover, a title and a related-category area, sized from
 * the screen width at 16:9. The thumbnail and play icon cover the player until the icon is tapped,
 * which hides both and starts playback. Full-screen callbacks from the player resize the video
 * area and hide or restore the views around it, notifying an optional LandViewCallback first.
 * Viewing statistics are sent when playback completes and again on release, using the values from
 * setStatsInfo and the URL from setVideoData.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.ScreenUtils;
import app.common.core.stats.AnalyticsManager;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zt.player.BaseIjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPendantView extends LinearLayout implements BaseIjkVideoView.FullScreenListener, IMediaPlayer.OnCompletionListener {

    private LivePlayerView playerView;

    private int screenWidth;
    private ImageView thumbView;
    private ImageView playIconView;
    private TextView titleView;

    private View relatedCategoryLayout;
    private View videoLayout;

    /**
     * Set by setVideoData and read only when statistics are reported; it is null until then.
     */
    private String videoUrl;

    private int playerHeight, playerWidth;

    /**
     * The statistics fields stay null until setStatsInfo is called, and are sent as they are.
     */
    private String statsId;

    private String statsTitle;

    private String statsUrl;

    private LandViewCallback landViewCallback;

    public VideoPendantView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPendantView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        LayoutInflater.from(getContext()).inflate(R.layout.video_pendant_layout, this);
        playerView = (LivePlayerView) findViewById(R.id.view_localVideo);
        // Player width is the screen width less a 20dp margin, and height keeps 16:9: with a
        // 1080-pixel screen and a 60-pixel margin, width is 1020 and height is 1020 * 9 / 16 = 573
        // after truncation.
        playerWidth = (screenWidth - getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP));
        playerHeight = (playerWidth * 9) / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(playerWidth, (playerWidth * 9) / 16);
        playerView.setLayoutParams(layoutParams);
        playerView.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        playerView.setPlayerSize(playerWidth, playerHeight);
        playerView.setOnCompletionListener(this);
        playerView.setFullScreenListener(this);
        thumbView = (ImageView) findViewById(R.id.thumb_view);
        // The thumbnail gets the same size, so it covers the player exactly until playback starts.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(playerWidth, (playerWidth * 9) / 16);
        thumbView.setLayoutParams(layoutParams1);
        thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
        playIconView = (ImageView) findViewById(R.id.play_icon_view);
        playIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playIconView.setVisibility(View.GONE);
                thumbView.setVisibility(View.GONE);
                playerView.startPlay();
            }
        });
        titleView = (TextView) findViewById(R.id.title);
        relatedCategoryLayout = findViewById(R.id.related_category_layout);
        videoLayout = findViewById(R.id.video_layout);
    }

    @Override
    public void afterExitFullWindow() {

    }


    @Override
    public void beforeExitFullWindow() {
        if (landViewCallback != null) {
            landViewCallback.onBeforeExit();
        }
        // Restores the inline layout: the video area wraps its content again, and the views hidden
        // on entering full screen come back.
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        videoLayout.setLayoutParams(layoutParams);
        relatedCategoryLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        playerView.getBackBtn().setVisibility(View.GONE);
    }

    @Override
    public void afterStartFullWindow() {

    }

    @Override
    public void beforeStartFullWindow() {
        // The callback runs before any layout change, so the host can prepare first.
        if (landViewCallback != null) {
            landViewCallback.onBeforeStart();
        }
        // Makes the video area fill its parent and hides the title and related categories, the
        // reverse of beforeExitFullWindow.
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoLayout.setLayoutParams(layoutParams);
        relatedCategoryLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        playerView.getBackBtn().setVisibility(View.VISIBLE);
    }

    public void setVideoData(String videoTitle, String videoUrl, String videoThumbUrl) {
        playerView.setVideoBackVisibility(View.GONE);
        titleView.setText(videoTitle);
        ImageLoader.getInstance().displayImage(videoThumbUrl, thumbView, ImageOptionsUtils.getListOptions(8));
        // The player only receives the source here; playback starts from the play icon. The URL is
        // kept for statistics.
        playerView.setVideoSource(videoUrl, videoTitle, false);
        this.videoUrl = videoUrl;
    }

    public void toggleFullScreen() {
        if (playerView != null) {
            playerView.handleFullScreenBtnClick();
        }
    }

    public boolean isFullScreen() {
        return playerView != null && playerView.isFullScreen();
    }

    public void release() {
        // Statistics are sent before onDestroy, so the player's position and buffer count are read
        // while it still exists.
        this.reportStats();
        playerView.onDestroy(true);
    }

    public void pause() {
        playerView.pausePlay();
    }

    public void setStatsInfo(String statsId, String statsTitle, String statsUrl) {
        this.statsId = statsId;
        this.statsTitle = statsTitle;
        this.statsUrl = statsUrl;
    }

    private void reportStats() {
        if (playerView != null) {
            // Sends the current position, play ratio and buffer count, with the numbers turned
            // into strings, together with the stored stats fields.
            AnalyticsManager.getInstance().sendVideoStats(getContext(), statsId, statsTitle, statsUrl, "news", videoUrl, "video", "" + playerView.getCurrentPosition(), playerView.getVideoPlayRation(),
                    "" + playerView.getBufferCount());
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Completion also reports, so a video played to the end and then released sends statistics
        // twice.
        this.reportStats();
    }

    public void setLandViewCallback(LandViewCallback landViewCallback) {
        this.landViewCallback = landViewCallback;
    }

    /**
     * Lets the host react just before the player enters or leaves full screen.
     */
    public interface LandViewCallback {
        void onBeforeExit();

        void onBeforeStart();
    }
}
