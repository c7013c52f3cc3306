/*
 * Provides a play button that reads the current article aloud through VoiceReadService.
 * bindWebView registers this view as the JavaScript object "VoiceReadClient". A click while not
 * playing runs script that sends the HTML of the page's "content_size" element back to getContent,
 * which filters it and starts the service with the text and the news item. A click while playing
 * posts an action event instead. State events received through EventBus between attach and detach
 * switch the button between its static and animated images.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.service.VoiceReadService;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.common.VoiceReadStateEvent;

import de.greenrobot.event.EventBus;

/**
 * 语音播报播放按钮
 */
public class VoiceReadPlayView extends RelativeLayout implements View.OnClickListener {

    private AppCompatImageView playButton;

    /**
     * Set true once reading is started here, or when syncPlayState finds that this item is the
     * current one.
     */
    private boolean isPlaying = false;

    private NewItem newItem;

    private CmsWebView webView;

    public VoiceReadPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VoiceReadPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.voice_read_play_view, this);
        playButton = (AppCompatImageView) findViewById(R.id.voice_read_play_btn);
        playButton.setImageResource(R.drawable.voice_read_play_anim4);
        playButton.setOnClickListener(this);
        isPlaying = false;
    }

    public void bindWebView(NewItem newItem, CmsWebView webView) {
        this.newItem = newItem;
        this.webView = webView;
        // This name must match the object the script in requestContent calls, or the content never
        // comes back.
        webView.addJavascriptInterface(this, "VoiceReadClient");
    }

    public void syncPlayState() {
        // Needs bindWebView first, because newItem is dereferenced here. When the service reports
        // reading, a state-1 event built here starts the animation without waiting for the
        // service.
        if (newItem.equals(VoiceReadService.currentNewItem)) {
            isPlaying = true;
            if (VoiceReadService.isReading) {
                onVoiceReadStateChanged(new VoiceReadStateEvent(1, 102));
            }
        }
    }

    /**
     * Called from page script on the WebView's JavaScript thread, not the UI thread. It runs
     * filterHtml with three patterns in turn: tags, then entity references, then whitespace
     * characters.
     */
    @JavascriptInterface
    public void getContent(String text) {
        text = ActivityUtils.filterHtml(text, "<[^>]*>");
        text = ActivityUtils.filterHtml(text, "&[a-z]*;");
        text = ActivityUtils.filterHtml(text, "\\s");
        startVoiceRead(text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is by method name, so onVoiceReadStateChanged must stay public with this
        // exact name and parameter type; onDetachedFromWindow undoes it.
        EventBus.getDefault().register(this, "onVoiceReadStateChanged", VoiceReadStateEvent.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_read_play_btn:
                if (isPlaying) {
                    EventBus.getDefault().post(new EBAudioVoiceActionEntity(2, 102));
                } else {
                    requestContent();
                }
                break;
        }
    }

    public void onVoiceReadStateChanged(VoiceReadStateEvent event) {
        switch (event.state) {
            case 2:
            case 3:
                playButton.setImageResource(R.drawable.voice_read_play_anim4);
                break;
            case 1:
                playButton.setImageResource(R.drawable.voice_read_play_anim);
                // The animated drawable set just above must be an AnimationDrawable, or this cast
                // fails.
                AnimationDrawable animationDrawable = (AnimationDrawable) playButton.getDrawable();
                animationDrawable.start();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void requestContent() {
        if (webView != null) {
            // Does nothing before bindWebView; the result arrives later, asynchronously, in
            // getContent.
            webView.loadUrl("javascript:VoiceReadClient.getContent(document.getElementById(\"content_size\").innerHTML)");
        }
    }

    private void startVoiceRead(String content) {
        Intent intent = new Intent();
        intent.putExtra("content", content);
        intent.putExtra("newItem", newItem);
        VoiceReadService.start(getContext(), intent);
        // Marked as playing as soon as the service is asked to start, before any state event
        // arrives.
        isPlaying = true;
    }
}
