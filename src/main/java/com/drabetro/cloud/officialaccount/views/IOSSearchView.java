/*
 * Builds a horizontal bar in code: a rounded single-line EditText that takes the spare width, and
 * a hidden cancel label. Focus, editor-action and click listeners drive the private startSearch
 * and cancelSearch steps. Those steps share preList with the bound list adapter and call the
 * SearchViewListener. bindListView and setSearchViewListener may be called at any time; until they
 * are, each step skips the missing adapter, list or listener.
 */
package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.DensityUtil;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.PlatformSubscribeAdapter;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.swipelistview.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS-style search bar above a subscription list. Focusing the box starts a search: the rows shown
 * so far are kept (getPreList) and pull-to-refresh is off. The keyboard's search key sends the
 * keyword; "cancel" puts the kept rows back, clears the box and turns pull-to-refresh on again.
 */
public class IOSSearchView extends LinearLayout {
    private final EditText inputView;
    private final TextView cancelView;
    /**
     * Copy of the adapter rows taken when a search starts. The field is final and cleared in
     * place, so getPreList always hands out the same list object, across every search.
     */
    private final List<PlatformDetailEntity> preList = new ArrayList<>();
    private PullToRefreshSwipeMenuListView listView;
    private PlatformSubscribeAdapter adapter;
    private SearchViewListener listener;

    public IOSSearchView(Context context) {
        this(context, null);
    }

    public IOSSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The bar itself takes the first focus, so the box starts a search only when tapped.
        setFocusable(true);
        setFocusableInTouchMode(true);
        int padding = DensityUtil.dip2px(context, 8);
        setPadding(padding, padding, padding, padding);
        inputView = new EditText(context);
        inputView.setSingleLine(true);
        inputView.setTextSize(14);
        inputView.setHint(context.getString(R.string.txicon_search) + " " + context.getString(R.string.input_search_content));
        inputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputView.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFEEEEEE);
        background.setCornerRadius(DensityUtil.dip2px(context, 15));
        inputView.setBackgroundDrawable(background);
        // Width 0 with weight 1 lets the box fill whatever width the cancel label leaves.
        addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cancelView = new TextView(context);
        cancelView.setText(R.string.cancel);
        cancelView.setTextSize(15);
        cancelView.setPadding(padding, 0, 0, 0);
        // Hidden until a search starts; its visibility also acts as the in-search flag that the
        // focus listener checks.
        cancelView.setVisibility(GONE);
        addView(cancelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Regaining focus while the cancel label is showing does not restart the search,
                // so preList is not overwritten by the search results on screen.
                if (hasFocus && cancelView.getVisibility() != VISIBLE)
                    startSearch();
            }
        });
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action sends the trimmed text, not only the search action; an empty
                // box sends an empty string.
                if (listener != null)
                    listener.onSearch(inputView.getText().toString().trim());
                hideKeyboard();
                // Returning true marks the action as handled.
                return true;
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSearch();
            }
        });
    }

    /** The list whose rows a search replaces and a cancel restores. */
    public void bindListView(PullToRefreshSwipeMenuListView listView, PlatformSubscribeAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    /** The rows shown when the current search started. */
    public List<PlatformDetailEntity> getPreList() {
        return preList;
    }

    private void startSearch() {
        // Cleared first, so a second search start never appends to an older copy.
        preList.clear();
        if (adapter != null)
            preList.addAll(adapter.getItems());
        if (listView != null)
            listView.setPullRefreshEnable(false);
        cancelView.setVisibility(VISIBLE);
        if (listener != null)
            listener.onSearchStart();
    }

    private void cancelSearch() {
        // The box is emptied and unfocused before the rows come back, so the next tap on it counts
        // as a new search start.
        inputView.setText("");
        inputView.clearFocus();
        hideKeyboard();
        cancelView.setVisibility(GONE);
        if (adapter != null)
            adapter.setItems(new ArrayList<>(preList));
        if (listView != null)
            listView.setPullRefreshEnable(true);
        if (listener != null)
            listener.onSearchCancel();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    /** Search events of the bar. */
    public interface SearchViewListener {
        void onSearch(String searchValue);

        void onSearchStart();

        void onSearchCancel();
    }
}
