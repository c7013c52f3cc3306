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
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.ahwang.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search words panel of the news search: a title and the words kept under SEARCH_HOT_WORDS
 * ("$"-joined, newest first) in rows of three. A tapped word moves to the front and is passed to
 * the OnSearchItemClickListener. Without words the panel shows nothing.
 */
public class HotWordsView extends LinearLayout {
    private static final String KEY = "SEARCH_HOT_WORDS";
    private static final int COLUMNS = 3;
    private static final int MAX_WORDS = 9;
    private OnSearchItemClickListener listener;

    public HotWordsView(Context context) {
        this(context, null);
    }

    public HotWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = DensityUtil.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        showWords();
    }

    public void setOnSearchItemClickListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows (with the words re-read) or hides the panel. */
    public void setHotWordsViewVisible(int visibility) {
        if (visibility == VISIBLE)
            showWords();
        setVisibility(visibility);
    }

    private List<String> readWords() {
        String saved = XmlUtils.getInstance(getContext()).getKeyStringValue(KEY, "");
        List<String> words = new ArrayList<>();
        if (!TextUtils.isEmpty(saved))
            words.addAll(Arrays.asList(saved.split("\\$")));
        return words;
    }

    private void showWords() {
        removeAllViews();
        List<String> words = readWords();
        if (words.isEmpty())
            return;
        Context context = getContext();
        TextView title = new TextView(context);
        title.setText(R.string.hot_words_title);
        title.setTextSize(15);
        title.setTextColor(0xFF333333);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int margin = DensityUtil.dip2px(context, 5);
        LinearLayout row = null;
        for (int i = 0; i < words.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            LayoutParams params = new LayoutParams(0, DensityUtil.dip2px(context, 32), 1);
            params.setMargins(margin, margin, margin, margin);
            row.addView(createWordView(words.get(i)), params);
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
                moveToFront(word);
                if (listener != null)
                    listener.onSearchItemClick(word);
            }
        });
        return wordView;
    }

    private void moveToFront(String word) {
        List<String> words = readWords();
        words.remove(word);
        words.add(0, word);
        while (words.size() > MAX_WORDS)
            words.remove(words.size() - 1);
        XmlUtils.getInstance(getContext()).saveKey(KEY, TextUtils.join("$", words));
    }

    /** A tapped word, to search for. */
    public interface OnSearchItemClickListener {
        void onSearchItemClick(String keyword);
    }
}
