/*
 * Fetches hot search words once, in the constructor, through CTMediaCloudRequest, and rebuilds its
 * children when the request succeeds. showWords clears the panel, then adds a title and one
 * weighted row per three words. Each word is a rounded grey pill that passes its text to the
 * listener set by setOnSearchItemClickListener. words stays an empty array until the request
 * answers, and onFailure changes nothing.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.DensityUtil;
import com.drabetro.ahwang.R;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * Hot words panel of the news search: a title and the server's hot words (requestHotWords) in
 * rows of three; a tapped word goes to the OnSearchItemClickListener. Without words the panel
 * shows nothing.
 */
public class HotWordsView extends LinearLayout {
    private static final int COLUMNS = 3;
    private OnSearchItemClickListener listener;
    /**
     * Starts empty and is never null, because onSuccess swaps an empty array in for a null result;
     * showWords can therefore read its length directly.
     */
    private String[] words = new String[0];

    public HotWordsView(Context context) {
        this(context, null);
    }

    public HotWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = DensityUtil.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        CTMediaCloudRequest.getInstance().requestHotWords(String[].class, new CmsSubscriber<String[]>(context) {
            @Override
            public void onSuccess(String[] hotWords) {
                words = hotWords == null ? new String[0] : hotWords;
                showWords();
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * The listener is read at tap time, so it can be set before or after the words arrive.
     */
    public void setOnSearchItemClickListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the panel. */
    public void setHotWordsViewVisible(int visibility) {
        setVisibility(visibility);
    }

    private void showWords() {
        // Clearing first means a repeated success replaces the old rows instead of appending to
        // them.
        removeAllViews();
        // With no words the title is not added either, so the panel has no children at all.
        if (words.length == 0)
            return;
        Context context = getContext();
        TextView title = new TextView(context);
        title.setText(R.string.hot_words_title);
        title.setTextSize(15);
        title.setTextColor(0xFF333333);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int margin = DensityUtil.dip2px(context, 5);
        LinearLayout row = null;
        for (int i = 0; i < words.length; i++) {
            // A new row starts at every multiple of COLUMNS. Seven words give rows at 0, 3 and 6
            // holding 3, 3 and 1 words; the last row keeps a weight sum of 3, so its single word
            // takes a third of the width.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Zero width with weight 1 splits each row into equal thirds, each 32dp high with a
            // 5dp margin on every side.
            LayoutParams params = new LayoutParams(0, DensityUtil.dip2px(context, 32), 1);
            params.setMargins(margin, margin, margin, margin);
            row.addView(createWordView(words[i]), params);
        }
    }

    private View createWordView(final String word) {
        TextView wordView = new TextView(getContext());
        wordView.setText(word);
        wordView.setTextSize(14);
        wordView.setTextColor(0xFF222222);
        wordView.setGravity(Gravity.CENTER);
        wordView.setSingleLine(true);
        wordView.setEllipsize(TextUtils.TruncateAt.END);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF4F4F4);
        background.setCornerRadius(DensityUtil.dip2px(getContext(), 16));
        wordView.setBackgroundDrawable(background);
        wordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before a listener is set is dropped.
                if (listener != null)
                    listener.onSearchItemClick(word);
            }
        });
        return wordView;
    }

    /** A tapped word, to search for. */
    public interface OnSearchItemClickListener {
        void onSearchItemClick(String keyword);
    }
}
