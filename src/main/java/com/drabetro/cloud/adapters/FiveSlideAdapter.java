/*
 * Binds news items into slide cards that show a thumbnail, a title, a hidden source line, a type
 * badge and, for video items, a play icon. onCreateViewHolder inflates each card and hands it the
 * click listener stored by setOnItemClickListener. onBindViewHolder fills the card from the item
 * at that position and leaves the badge to setBadge. The listener is copied into each holder when
 * the holder is created, so setOnItemClickListener must be called before holders are made for the
 * listener to reach them.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.makeramen.roundedimageview.RoundedImageView;

import app.device.ImageLoaderUtils;

public class FiveSlideAdapter extends BaseRecyclerAdapter<NewItem> {

    protected BaseRecyclerAdapter.OnItemClickListener2 listener;

    public FiveSlideAdapter(Context context) {
        this.context = context;
    }

    /**
     * Items with a nonzero poster id show the ad label only when has_ident is true, and otherwise
     * hide the badge. Other items are labelled by appid: appid 4 gets the video label and appid -9
     * the stick label, and any appid not listed hides the badge.
     */
    private void setBadge(NewItem item, TextView badge) {
        // set default badge
        badge.setVisibility(View.VISIBLE);
        boolean isAD = item.isHas_ident();
        if (item.getPoster_id() != 0) {
            if (isAD) {
                badge.setText(R.string.ad);
            } else {
                badge.setVisibility(View.GONE);
            }
        } else {
            switch (item.getAppid()) {
                case -9:
                    badge.setText(R.string.stick);
                    break;
                case 10:
                    badge.setText(R.string.special);
                    break;
                case 1:
                    badge.setText(R.string.hot_article);
                    break;
                case 3:
                    badge.setText(R.string.link);
                    break;
                case 4:
                    badge.setText(R.string.video);
                    break;
                case 5:
                    badge.setText(R.string.audio);
                    break;
                case 8:
                    badge.setText(R.string.vote);
                    break;
                case 2:
                    badge.setText(R.string.gallery);
                    break;
                case 13:
                    badge.setText(R.string.survey);
                    break;
                case 12:
                    badge.setText(R.string.activity);
                    break;
                case 11:
                    badge.setText(R.string.live);
                    break;
                case 308:
                    badge.setText(R.string.platform_account);
                    break;
                case 700:
                    badge.setText(R.string.political_official_account);
                    break;
                default:
                    badge.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseViewHolder2 holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds FiveSlideViewHolder.
        FiveSlideViewHolder viewHolder = (FiveSlideViewHolder) holder;
        NewItem item = items.get(position);
        // A null entry leaves the recycled card showing whatever it last held.
        if (item == null)
            return;
        viewHolder.title.setText(item.getTitle());
        // The source text is still filled in, with the editor-recommendation string when the item
        // has none, even though the line stays hidden.
        viewHolder.source.setVisibility(View.GONE);
        viewHolder.source.setText(TextUtils.isEmpty(item.getSource()) ? context.getString(R.string.editor_recommendation) : item.getSource());
        ImageLoaderUtils.displayImage(item.getThumb(), viewHolder.image, ImageOptionsUtils.getDefaultId(ImageOptionsUtils.TYPE_SIXTEEN_NINE));
        setBadge(item, viewHolder.tag);
        // Appid 4 is the same value setBadge labels as video, so video items get both the badge
        // and the play icon.
        if (item.getAppid() == 4) {
            viewHolder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseRecyclerAdapter.BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.five_slide_view_item, parent, false);
        return new FiveSlideViewHolder(view, listener);
    }

    public class FiveSlideViewHolder extends BaseRecyclerAdapter.BaseViewHolder2 {

        private RoundedImageView image;
        private TextView title;
        private TextView tag;
        private TextView source;
        private ImageView videoIcon;

        public FiveSlideViewHolder(View view, OnItemClickListener2 listener) {
            super(view, listener);
            image = (RoundedImageView) view.findViewById(R.id.five_slide_image);
            title = (TextView) view.findViewById(R.id.five_slide_title);
            tag = (TextView) view.findViewById(R.id.five_slide_tag);
            source = (TextView) view.findViewById(R.id.five_slide_source);
            videoIcon = (ImageView) view.findViewById(R.id.iv_is_video);
        }

    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

}
