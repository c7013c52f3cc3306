/*
 * Builds one horizontal meta row under a news row's title and fills it from a NewItem. The
 * constructor creates a padded tag container (an icon text followed by a tag text), then three
 * grey single-line texts for source, time and comment count, added in that order so they sit left
 * to right. The three setNewsItem overloads ignore the recycler view and holder and all lead to
 * bind. bind lets ActivityUtils.setNewsItemTag style the tag and shows each text only when it is
 * non-empty.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.DensityUtil;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;

/**
 * Meta row of a standard news row: the type tag (ad, gallery, video, audio, special, live), the
 * source, the publish time and the comment count; empty parts are hidden.
 */
public class FiveNewsItemBottomView extends LinearLayout {
    private final LinearLayout tagLayout;
    private final TextView tagText;
    private final TextView tagIconText;
    private final TextView sourceView;
    private final TextView timeView;
    private final TextView commentView;

    public FiveNewsItemBottomView(Context context) {
        this(context, null);
    }

    public FiveNewsItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(0, DensityUtil.dip2px(context, 6), 0, 0);
        int padding = DensityUtil.dip2px(context, 3);
        tagLayout = new LinearLayout(context);
        tagLayout.setPadding(padding, 0, padding, 0);
        tagIconText = new TextView(context);
        tagText = new TextView(context);
        tagText.setTextSize(10);
        tagLayout.addView(tagIconText);
        tagLayout.addView(tagText);
        LayoutParams tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagParams.rightMargin = DensityUtil.dip2px(context, 6);
        addView(tagLayout, tagParams);
        sourceView = createText(context);
        timeView = createText(context);
        commentView = createText(context);
    }

    /**
     * Creates, styles and appends one meta text to this row, so the call order in the constructor
     * fixes the on-screen order: source, then time, then comments.
     */
    private TextView createText(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(12);
        view.setTextColor(0xFF999999);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil.dip2px(context, 8);
        addView(view, params);
        return view;
    }

    /**
     * The recycler view and holder are not read; every overload binds the same way for its holder
     * type.
     */
    public void setNewsItem(RecyclerViewWithHeaderFooter recyclerView, NewItem newItem, FiveNewsItemUtils.GalleryViewHolder holder) {
        bind(newItem);
    }

    public void setNewsItem(RecyclerViewWithHeaderFooter recyclerView, NewItem newItem, FiveNewsItemUtils.BigPicViewHolder holder) {
        bind(newItem);
    }

    public void setNewsItem(RecyclerViewWithHeaderFooter recyclerView, NewItem newItem, FiveNewsItemUtils.RightPicViewHolder holder) {
        bind(newItem);
    }

    private void bind(NewItem newItem) {
        // Reset to visible on every bind because rows are recycled; setNewsItemTag then decides
        // the tag for this item.
        tagLayout.setVisibility(VISIBLE);
        // Items with a poster id and has_ident are ads.
        int tagAppId = newItem.getPoster_id() != 0 && newItem.isHas_ident() ? -2 : newItem.getAppid();
        ActivityUtils.setNewsItemTag(getContext(), tagLayout, tagText, tagIconText, tagAppId, R.color.color_ffffff);
        setText(sourceView, newItem.getSource());
        setText(timeView, newItem.getPublished());
        // Only a positive count is shown, as the number followed by R.string.comment, so 12
        // becomes "12" plus that text; 0 or a negative count passes null, which setText turns into
        // GONE.
        setText(commentView, newItem.getComments() > 0 ? newItem.getComments() + getContext().getString(R.string.comment) : null);
    }

    /**
     * Null or empty text hides the view with GONE, so it takes no space and the following meta
     * items close up.
     */
    private void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
