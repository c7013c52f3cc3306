/*
 * Binds items into full-screen short-video pages with like, collect and comment counters, a title
 * with a trailing icon, and a thumbnail shown before playback. convert also registers each item's
 * video URL with TikTokHelper for preloading and records the holder's adapter position.
 * onViewDetachedFromWindow uses that recorded position to remove the same item's preload task. The
 * collect state drawn here comes from the is_collected and collection fields, which the collect
 * callbacks also update on visible rows.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.core.video.tiktok.TikTokHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.tiktok.component.TikTokView;
import com.cmstopcloud.librarys.utils.DensityUtil;

import java.util.List;

public class TikTokShortVideoAdapter extends BaseQuickAdapter<NewItem, TikTokShortVideoAdapter.TikTokHolder> {
    private Context context;

    /**
     * Holds the page's views. Counters and icons are reached by id through getView, while the
     * thumbnail, type and content views are found inside the TikTokView.
     */
    public class TikTokHolder extends BaseViewHolder {
        public FrameLayout container;
        public ImageView thumb;
        public TextView typeView;
        public TextView contentView;
        public TikTokView tiktokView;
        /**
         * The adapter position is saved at bind time for use when the view is detached.
         */
        public int position;

        public TikTokHolder(View itemView) {
            super(itemView);
            // The holder is set as the item view's tag so code holding only the view can get the
            // holder back.
            itemView.setTag(this);
            container = itemView.findViewById(R.id.video_container);
            tiktokView = itemView.findViewById(R.id.tiktok_View);
            thumb = tiktokView.findViewById(R.id.iv_thumb);
            typeView = tiktokView.findViewById(R.id.tv_type);
            contentView = tiktokView.findViewById(R.id.txt_content);
        }
    }

    public TikTokShortVideoAdapter(Context context, int layoutResId, List<NewItem> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(TikTokHolder baseViewHolder, NewItem item) {
        //判断是否点赞
        if (item.getIs_digg() == 1) {
            com.bumptech.glide.Glide.with(context)
                    .load(R.drawable.tiktoklike)
                    .into(((ImageView) baseViewHolder.getView(R.id.iv_like)));
        } else {
            com.bumptech.glide.Glide.with(context)
                    .load(R.drawable.tiktoklike_not)
                    .into(((ImageView) baseViewHolder.getView(R.id.iv_like)));
        }
        if (item.getIs_digg() == 1) {
            ((TextView) baseViewHolder.getView(R.id.txt_like_num)).setTextColor(context.getResources().getColor(R.color.color_ffffff));
            // When liked and the count is 0 the text shows 1, counting the user's own like; a
            // count of 5 shows 5.
            if (item.getDigg() == 0) {
                baseViewHolder.setText(R.id.txt_like_num, (item.getDigg() + 1) + "");
            } else {
                baseViewHolder.setText(R.id.txt_like_num, item.getDigg() + "");
            }
        } else {
            // Not liked with no likes shows the thumb-up label instead of 0.
            if (item.getDigg() == 0) {
                baseViewHolder.setText(R.id.txt_like_num, context.getResources().getString(R.string.thumb_up) + "");
            } else {
                baseViewHolder.setText(R.id.txt_like_num, item.getDigg() + "");
            }
            ((TextView) baseViewHolder.getView(R.id.txt_like_num)).setTextColor(context.getResources().getColor(R.color.color_ffffff));
        }

        //是否收藏
        if (item.getIs_collected() == 1) {
            com.bumptech.glide.Glide.with(context)
                    .load(R.drawable.tiktok_is_collection)
                    .into(((ImageView) baseViewHolder.getView(R.id.iv_collection)));
            ((TextView) baseViewHolder.getView(R.id.txt_collection_num)).setTextColor(context.getResources().getColor(R.color.color_ffffff));
            // The same rule as likes applies: collected with a count of 0 shows 1, and not
            // collected with 0 shows the collect label.
            if (item.getCollection() == 0) {
                baseViewHolder.setText(R.id.txt_collection_num, (item.getCollection() + 1) + "");
            } else {
                baseViewHolder.setText(R.id.txt_collection_num, item.getCollection() + "");
            }
        } else {
            if (item.getCollection() == 0) {
                baseViewHolder.setText(R.id.txt_collection_num, "" + context.getResources().getString(R.string.collect));
            } else {
                baseViewHolder.setText(R.id.txt_collection_num, item.getCollection() + "");
            }
            com.bumptech.glide.Glide.with(context)
                    .load(R.drawable.tiktok_colliction)
                    .into(((ImageView) baseViewHolder.getView(R.id.iv_collection)));
            ((TextView) baseViewHolder.getView(R.id.txt_collection_num)).setTextColor(context.getResources().getColor(R.color.color_ffffff));
        }

        //视频介绍
        SpannableString spannableString = new SpannableString(item.getTitle() + "   ");
        Drawable nav_up = context.getResources().getDrawable(R.drawable.jianjie_icon);
        // The icon bounds are 33 by 20 dp converted to pixels.
        nav_up.setBounds(0, 0, DensityUtil.dip2px(context, 33), DensityUtil.dip2px(context, 20));
        ImageSpan span = new ImageSpan(nav_up);
        // Three spaces are appended and the image span covers the last one, so the icon sits after
        // the text. A title "Hi" becomes 5 chars with the icon on index 4.
        spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) baseViewHolder.getView(R.id.txt_content)).setText(spannableString);
        baseViewHolder.setText(R.id.txt_comment_num, item.getComments() == 0 ? context.getResources().getString(R.string.comment) : (item.getComments() + ""));

        if (!TextUtils.isEmpty(item.getVideo())) {
            // The preload is keyed by URL and position; the removal in onViewDetachedFromWindow
            // passes the same URL.
            TikTokHelper.getInstance(context).addPreloadTask(item.getVideo(), baseViewHolder.getAdapterPosition());
        } else {
            // A missing video is stored as an empty string, so getVideo no longer returns null for
            // this item afterwards.
            item.setVideo("");
        }
        baseViewHolder.position = baseViewHolder.getAdapterPosition();
        com.bumptech.glide.DrawableRequestBuilder<String> stringBuilder = com.bumptech.glide.Glide.with(context)
                .load(item.getThumb());
        // A black placeholder shows until the thumbnail loads.
        stringBuilder.placeholder(android.R.color.black);
        stringBuilder.into(baseViewHolder.thumb);
    }


    @Override
    public void onViewDetachedFromWindow(TikTokHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // A saved position that the current list no longer holds has no task to remove.
        NewItem item = getItemOrNull(holder.position);
        if (item != null) {
            TikTokHelper.getInstance(holder.itemView.getContext()).removePreloadTask(item.getVideo());
        }
    }


}
