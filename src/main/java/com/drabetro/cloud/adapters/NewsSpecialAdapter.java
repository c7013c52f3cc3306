/*
 * Shows special-topic news items in a recycler list, each as a cover image with a title, an
 * auto-rolling strip of the topic's sub-items and an optional "more" link. The holder sizes its
 * card and image from the screen width once, at creation. bindData fills them per item. A tap on a
 * rolled sub-item opens the news detail screen, and a tap on "more" opens
 * HorizontalMoreNewsActivity with the topic's title and content id.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.ImageLoaderUtils;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.HorizontalMoreNewsActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.AutoRollView;
import com.drabetro.ctmediacloud.util.DeviceUtils;

public class NewsSpecialAdapter extends BaseRecyclerAdapter<NewItem> {

    private OnItemClickListener2 itemClickListener;

    public NewsSpecialAdapter(Context context, OnItemClickListener2 itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        // Every holder comes from onCreateViewHolder below, so the cast to SpecialViewHolder holds
        // at every position.
        SpecialViewHolder viewholder = (SpecialViewHolder) holder;
        viewholder.bindData(items.get(position));
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.special_view_item, parent, false);
        return new SpecialViewHolder(view, itemClickListener);
    }

    class SpecialViewHolder extends BaseViewHolder2 {

        private LinearLayout layout;
        private ImageView image;
        private TextView title;
        private AutoRollView autoRollView;
        private LinearLayout moreLayout;

        public SpecialViewHolder(View itemView, OnItemClickListener2 itemListener) {
            super(itemView, itemListener);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            image = (ImageView) itemView.findViewById(R.id.iv_img);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            autoRollView = (AutoRollView) itemView.findViewById(R.id.auto_rolling);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.ll_more);
            // 1.2 items per screen width, height kept at 320:180
            float width = (DeviceUtils.getScreenWidth(context) - toPixels(30)) / 1.2f;
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.width = (int) width;
            // The cast applies before the multiply, so the math is integer: 825 * 180 / 320 =
            // 148500 / 320, which truncates to 464 px.
            params.height = (int) width * 180 / 320;
            layout.setLayoutParams(params);

            ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.width = (int) width;
            lp.height = (int) width * 180 / 320;
            image.setLayoutParams(lp);
        }

        /**
         * Reads a dimen resource named DIMEN_<n>DP from the app's package. If no such resource
         * exists, the lookup yields id 0, the size lookup throws, and the method returns 0, so the
         * width above then uses the full screen width.
         */
        protected int toPixels(int dpNumber) {
            Resources resources = context.getResources();
            int id = resources.getIdentifier("DIMEN_" + dpNumber + "DP", "dimen", context.getPackageName());
            try {
                return resources.getDimensionPixelSize(id);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        public void bindData(NewItem item) {
            if (item == null) return;

            // The more row shows only when show_more is exactly "1"; null, empty or any other
            // value hides it.
            if (!TextUtils.isEmpty(item.getShow_more()) && "1".equals(item.getShow_more())) {
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so a recycled holder opens the list for the
            // item it currently shows.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, HorizontalMoreNewsActivity.class);
                    intent.putExtra("title", item.getSpecial_title());
                    intent.putExtra("list_id", item.getContent_id());
                    intent.putExtra("is_special_list", "1");
                    context.startActivity(intent);
                }
            });
            autoRollView.setData(item.getList(), true);
            ImageLoaderUtils.displayImage(item.getThumb(), image, ImageOptionsUtils.getListOptions(ImageOptionsUtils.TYPE_FOUR_THREE));
            title.setText(item.getTitle());
            // i indexes item.getList(), the same list given to setData above, and is passed with
            // that list to the detail screen.
            autoRollView.setOnItemClickListener(new AutoRollView.AutoRollItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    ActivityUtils.startNewsDetailActivity(context, i, item.getList());
                }
            });
        }
    }
}
