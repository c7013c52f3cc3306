/*
 * Lays out three equal-width text buttons in the order action, reload, share, each wired to this
 * view's onClick. onClick dispatches on which view was tapped to the bound BottomViewCallback;
 * with no callback bound, no button does anything. Share builds a plain-text ACTION_SEND intent
 * from the callback's item and opens it in a chooser titled with the item title.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.NewItem;

/**
 * Bottom bar of the older detail pages: an action button (the page decides what it does), a
 * reload button and a share button that sends the page's item title and link. A page gives its
 * handlers through a BottomViewCallback bound to this bar.
 */
public class OldNewsDetailBottomView extends LinearLayout implements View.OnClickListener {
    private final TextView actionView;
    private final TextView reloadView;
    private final TextView shareView;
    private BottomViewCallback callback;

    /** Handlers of the bar; each defaults to nothing. */
    public abstract class BottomViewCallback {
        /** The item shown by the page (shared by the share button). */
        public NewItem getNewItem() {
            return null;
        }

        public void onReload() {
        }

        public void onBottomAction() {
        }
    }

    public OldNewsDetailBottomView(Context context) {
        this(context, null);
    }

    public OldNewsDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFFF7F7F7);
        actionView = addButton(context, R.string.base2_bottom_action);
        reloadView = addButton(context, R.string.base2_bottom_reload);
        shareView = addButton(context, R.string.base2_bottom_share);
    }

    private TextView addButton(Context context, int textRes) {
        TextView button = new TextView(context);
        // Converts 12dp to pixels by hand with the display density, truncated; at density 2.75
        // this gives 33 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(0, pad, 0, pad);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFF333333);
        button.setText(textRes);
        button.setOnClickListener(this);
        // Zero width with weight 1 gives each of the three buttons a third of the bar.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setBottomViewCallback(BottomViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        // Buttons are matched by reference, so only the three views made in the constructor react.
        if (v == actionView) {
            callback.onBottomAction();
        } else if (v == reloadView) {
            callback.onReload();
        } else if (v == shareView) {
            NewItem item = callback.getNewItem();
            if (item == null) {
                // With no item, the share tap is dropped.
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text is the title, a space, then share_url; the item's url takes its
            // place only when share_url is null, so an empty share_url is kept.
            intent.putExtra(Intent.EXTRA_TEXT, item.getTitle() + " " + (item.getShare_url() == null ? item.getUrl() : item.getShare_url()));
            getContext().startActivity(Intent.createChooser(intent, item.getTitle()));
        }
    }
}
