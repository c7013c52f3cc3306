/*
 * Shows news items as cards in a RecyclerView, reusing the horizontal news card layout, with a
 * thumbnail, title, a type badge with a count, source and publish time. NewsViewHolder sizes the
 * image once from the screen width so two cards fit across. bindData fills the fields on each bind
 * and sets visibility in both directions, because holders are recycled. Taps go to the listener
 * given to the constructor through BaseViewHolder2.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.ImageLoaderUtils;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.util.DeviceUtils;

public class NewsSimpleAdapter extends BaseRecyclerAdapter<NewItem> {

    private BaseRecyclerAdapter.OnItemClickListener2 clickListener;

    public NewsSimpleAdapter(Context context, BaseRecyclerAdapter.OnItemClickListener2 clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        NewsViewHolder viewHolder = (NewsViewHolder) holder;
        viewHolder.bindData(items.get(position));
    }


    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_news, parent, false);
        return new NewsViewHolder(view, clickListener);
    }


    class NewsViewHolder extends BaseViewHolder2 {
        private LinearLayout layoutContainer;
        private ImageView thumbView;
        private TextView titleView;
        private ImageView typeIcon;
        private RelativeLayout thumbContainer;
        private TextView countView;
        private TextView sourceView;
        private TextView timeView;
        private LinearLayout typeContainer;
        private ImageView videoIcon;

        public NewsViewHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener2 listener) {
            super(itemView, listener);
            layoutContainer = (LinearLayout) itemView.findViewById(R.id.layout);
            thumbView = (ImageView) itemView.findViewById(R.id.iv_img);
            thumbContainer = (RelativeLayout) itemView.findViewById(R.id.rl_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            sourceView = (TextView) itemView.findViewById(R.id.tv_source);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            countView = (TextView) itemView.findViewById(R.id.tv_num);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_type);
            typeContainer = (LinearLayout) itemView.findViewById(R.id.ll_tv_type);
            videoIcon = (ImageView) itemView.findViewById(R.id.iv_is_video);
            int screenWidth = DeviceUtils.getScreenWidth(context);
            int padding = getDimenPixels(30);
            // Example: a 1080 px screen with a 30dp dimen of 90 px gives (1080 - 90) / 2 = 495 px
            // wide and 495 * 95 / 171 = 275 px high. Both the container and the image get this
            // size.
            int itemWidth = (screenWidth - padding) / 2;
            // Edits the layout params the inflated layout already has instead of making new ones,
            // so their type and their other settings, such as margins, are kept.
            ViewGroup.LayoutParams layoutParams = thumbContainer.getLayoutParams();
            layoutParams.width = itemWidth;
            int itemHeight = itemWidth * 95 / 171;
            layoutParams.height = itemHeight;
            thumbContainer.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams thumbParams = thumbView.getLayoutParams();
            thumbParams.width = itemWidth;
            thumbParams.height = itemHeight;
            thumbView.setLayoutParams(thumbParams);
        }


        /**
         * Resolves a dimen named DIMEN_<id>DP by name at run time. A missing name makes
         * getIdentifier return 0 and the lookup throw, so the method returns 0; the constructor's
         * width then becomes the full screen width divided by two.
         */
        protected int getDimenPixels(int id) {
            Resources r = context.getResources();
            int resourceId = r.getIdentifier("DIMEN_" + id + "DP", "dimen", context.getPackageName());
            try {
                return r.getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }


        public void bindData(NewItem item) {
            if (item == null) {
                return;
            }
            ImageLoaderUtils.displayImage(item.getThumb(), thumbView, ImageOptionsUtils.getDefaultId(ImageOptionsUtils.TYPE_FOUR_THREE));
            titleView.setText(item.getTitle());
            // appid picks the type badge. 2, 4 and 5 set an icon and a count: play time for 2 and
            // 4, number of thumbs for 5, and 4 also shows the video mark. 1, 3, 8, 10, 11 and 12
            // hide the badge row. Other values show the row without an icon change. The video
            // mark shows for 4 only.
            typeContainer.setVisibility(View.VISIBLE);
            // Both resets come before the switch, so a recycled holder does not keep the badge or
            // the video mark from its previous item.
            videoIcon.setVisibility(View.GONE);
            switch (item.getAppid()) {
                case 2:
                    com.bumptech.glide.Glide.with(context).load(R.drawable.photo_type_icon).into(typeIcon);
                    countView.setText(item.getPalytime() + "");
                    break;
                case 4:
                    com.bumptech.glide.Glide.with(context).load(R.drawable.video_type_icon).into(typeIcon);
                    countView.setText(item.getPalytime() + "");
                    videoIcon.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    com.bumptech.glide.Glide.with(context).load(R.drawable.audio_type_icon).into(typeIcon);
                    // Case 5 shows the size of the thumbs list, so such an item must carry a
                    // non-null list.
                    countView.setText(item.getThumbs().size() + "");
                    break;
                case 1:
                case 3:
                case 8:
                case 10:
                case 11:
                case 12:
                    typeContainer.setVisibility(View.GONE);
                    break;
                // For appid values not listed, typeIcon and countView are not touched, so a
                // recycled holder keeps showing the icon and count of the item it bound before.
                default:
            }

            // Source and time are each hidden when empty or null, since TextUtils.isEmpty treats
            // null as empty.
            if (!TextUtils.isEmpty(item.getSource())) {
                sourceView.setText(item.getSource());
                sourceView.setVisibility(View.VISIBLE);
            } else {
                sourceView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getPublished())) {
                timeView.setText(item.getPublished());
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }

        }
    }

}
