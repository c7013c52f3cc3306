/*
 * Covers content with a white, clickable FrameLayout holding a centred spinner and a centred
 * message, hidden at first. Every state change goes through show, which sets the loading and
 * failed flags and picks which children are visible. The many aliases (startLoading, loadFailed,
 * showError, showSuccess, stopLoading, hideLoading and others) only forward to showLoading,
 * showFailed, showEmpty or showContent. A tap on the cover calls the failed listener only while
 * the failed flag is set.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.ahwang.R;

/**
 * Cover shown over a screen's content while it loads: a spinner while loading, a "tap to retry"
 * text after a failure, a "no data" text when empty. Showing the content hides the cover.
 */
public class LoadingView extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView messageView;
    private OnFailedClickListener failedClickListener;
    /**
     * Set by show and showContent, and also writable through setIsLoading without changing what is
     * on screen.
     */
    private boolean loading;
    /**
     * True only after a show with base_load_failed; it gates the retry tap.
     */
    private boolean failed;
    private int noDataRes = R.string.base_no_data;

    public interface OnFailedClickListener {
        void onFailedClick();
    }

    /** Retry callback under its other name; it is an OnFailedClickListener. */
    public interface FailedClickListener extends OnFailedClickListener {
        void onRetry();

        @Override
        default void onFailedClick() {
            onRetry();
        }
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Being clickable, the cover takes taps itself in every state, so they do not pass through
        // to the content below.
        setClickable(true);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setTextColor(0xFF999999);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failed && failedClickListener != null) {
                    failedClickListener.onFailedClick();
                }
            }
        });
        setVisibility(GONE);
    }

    private void show(boolean isLoading, int messageRes) {
        loading = isLoading;
        // The failed state is inferred from the message id. An empty state never triggers retry
        // unless its text is base_load_failed.
        failed = messageRes == R.string.base_load_failed;
        setVisibility(VISIBLE);
        progressBar.setVisibility(isLoading ? VISIBLE : GONE);
        // A message id of 0 means spinner only; showLoading passes 0, so the text is hidden
        // instead of keeping a stale message.
        messageView.setVisibility(messageRes != 0 ? VISIBLE : GONE);
        if (messageRes != 0) {
            messageView.setText(messageRes);
        }
    }

    public void setFailedClickListener(OnFailedClickListener listener) {
        this.failedClickListener = listener;
    }

    public void showLoading() {
        show(true, 0);
    }

    public void startLoading() {
        showLoading();
    }

    public void showFailed() {
        show(false, R.string.base_load_failed);
    }

    public void loadFailed() {
        showFailed();
    }

    public void showError() {
        showFailed();
    }

    public void showEmpty() {
        show(false, noDataRes);
    }

    public void showEmptyView() {
        showEmpty();
    }

    /** Hides the cover so the content shows. */
    public void showContent() {
        loading = false;
        failed = false;
        setVisibility(GONE);
    }

    public void showSuccess() {
        showContent();
    }

    public void loadSuccess() {
        showContent();
    }

    public void stopLoading() {
        showContent();
    }

    public void hideLoading() {
        showContent();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setIsLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadingViewBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Shows the empty state with this text (also used by later showEmpty calls). */
    public void setNoDataLayout(int stringRes) {
        noDataRes = stringRes;
        showEmpty();
    }
}
