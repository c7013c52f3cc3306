/*
 * Binds news items to a horizontally scrolling row of cards, each with a thumbnail loaded through
 * Glide and a title shown in full-width characters. onCreateViewHolder inflates the card, and
 * HorizontalViewHolder sizes it once from the screen width so about two and a half cards fit
 * across. bindItem then sets the right padding by position and fills in the image and the text.
 * Taps reach the listener passed to the constructor through BaseViewHolder2.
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

import androidx.recyclerview.widget.RecyclerView;

import app.device.ScreenUtils;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.NewItem;

/**
 * 横滑图片适配器
 */
public class NewsHorizontalAdapter extends BaseRecyclerAdapter<NewItem> {


    private RecyclerView recyclerView;
    private OnItemClickListener2 clickListener;

    public NewsHorizontalAdapter(Context context, OnItemClickListener2 clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }


    /**
     * 半角转换为全角
     *
     * @param input 半角字符串.
     * @return 全角字符串
     */
    public static String toFullWidth(String input) {
        // A space becomes the ideographic space U+3000, and every other char below 127 is shifted
        // up by 65248; for example 'A' (65) becomes 65313, 'Ａ'. Chars from 127 upward are left as
        // they are.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '　';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);

            }
        }
        return new String(c);
    }

    protected int getDimenPixels(int id) {
        Resources r = context.getResources();
        // Looks up a dimen by a name such as DIMEN_32DP. If no such resource exists, getIdentifier
        // gives 0 and getDimensionPixelSize throws, so the method logs the error and returns 0.
        int resourceId = r.getIdentifier("DIMEN_" + id + "DP", "dimen", context.getPackageName());
        try {
            return r.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        HorizontalViewHolder viewHolder = (HorizontalViewHolder) holder;
        viewHolder.bindItem(items.get(position), position);
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_news, parent, false);

        return new HorizontalViewHolder(view, clickListener);
    }

    class HorizontalViewHolder extends BaseViewHolder2 {
        private LinearLayout layoutContainer;
        private ImageView thumbView;
        private TextView titleView;
        private RelativeLayout thumbContainer;
        private int paddingEdge;
        private int paddingInner;

        public HorizontalViewHolder(View itemView, OnItemClickListener2 listener) {
            super(itemView, listener);
            paddingEdge = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
            paddingInner = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_8DP);
            layoutContainer = (LinearLayout) itemView.findViewById(R.id.layout);
            thumbView = (ImageView) itemView.findViewById(R.id.iv_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            thumbContainer = (RelativeLayout) itemView.findViewById(R.id.rl_image);
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int padding = getDimenPixels(32);
            // Example: on a 1080 px wide screen with a 32dp dimen of 96 px, the width is (1080 -
            // 96) / 2.5 = 393 px and the height is 393 * 95 / 172 = 217 px, which keeps a 172:95
            // shape.
            int itemWidth = (int) ((screenWidth - padding) / 2.5F);
            int itemHeight = itemWidth * 95 / 172;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            thumbContainer.setLayoutParams(layoutParams);
            // The title gets the same width as the image, so a long title wraps under the card
            // instead of widening it.
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(titleParams);
        }

        public void bindItem(NewItem item, int position) {
            if (item == null) {
                return;
            }
            // Only the right edge is padded: the first and the last item get the wider
            // paddingEdge, and those in between get paddingInner. With a single item, position 0
            // takes the first branch.
            if (0 == position) {
                //第一个控件
                layoutContainer.setPadding(0, 0, paddingEdge, 0);
            } else if (items.size() > 1 && position == (items.size() - 1)) {
                //最后一个控件
                layoutContainer.setPadding(0, 0, paddingEdge, 0);
            } else {
                layoutContainer.setPadding(0, 0, paddingInner, 0);
            }
            if (!TextUtils.isEmpty(item.getThumb())) {
                com.bumptech.glide.DrawableRequestBuilder glideRequest = com.bumptech.glide.Glide.with(context)
                        .load(item.getThumb());
                glideRequest.placeholder(R.drawable.default_live_icon);
                glideRequest.into(thumbView);
            } else {
                com.bumptech.glide.Glide.clear(thumbView);
                thumbView.setImageResource(R.drawable.default_live_icon);
            }

            titleView.setText(toFullWidth(item.getTitle()));
        }
    }

    public void setRecyclerView(RecyclerView rv) {
        recyclerView = rv;
    }

}
