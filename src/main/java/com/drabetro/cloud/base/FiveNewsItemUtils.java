/*
 * Maps each news list entry to a numeric view type, then creates and fills the matching row holder
 * for a RecyclerViewWithHeaderFooter list. getNewsItemStyle picks the code from the item's fields.
 * getViewHolder turns a code into a holder, and bindItem uses the same code again to cast that
 * holder and hand it the item, so the three switches must stay in step. Several codes are handed
 * to helper classes. The rest use the nested holders, which combine a title view, picture views, a
 * bottom bar and a read mark, and RollingNewsHolder also wires its own clicks to open other
 * screens.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.HorizontalMoreNewsActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.AutoRollView;
import com.drabetro.cloud.views.FiveNewsHolders;
import com.drabetro.cloud.views.FiveNewsItemBottomView;
import com.drabetro.cloud.views.FiveNewsItemCenterView;
import com.drabetro.cloud.views.FiveNewsItemTopView;
import com.drabetro.cloud.views.HorizontalNewsUtils;
import com.drabetro.cloud.views.HorizontalNewsHelper;
import com.drabetro.cloud.views.NewsItemReadedMarkView;
import com.drabetro.cloud.views.PlatformNewsItemHolder;
import com.drabetro.cloud.views.ShortVideoHelper;
import com.drabetro.cloud.views.SlideNewsHelper;
import com.drabetro.cloud.views.HorizontalVideoHelper;
import com.drabetro.cloud.views.SpecialSlideHelper;
import com.drabetro.cloud.views.SpecialTypeHolders;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class FiveNewsItemUtils {
    /**
     * Named view-type codes; the other codes used below (6, 8, 9, 10, 13, 14, 15, 103) appear only
     * as literals and must be kept identical across the three switches.
     */
    public static final int GALLERY = 0;
    public static final int RIGHT_PIC = 1;
    public static final int BIG_PIC = 2;
    public static final int PLATFORM_ATTENTION = 4;
    public static final int ROLLING_NEWS = 5;

    /**
     * Fills a holder that must have been created by getViewHolder for this same style code,
     * because most branches cast it to a concrete class and a mismatch throws ClassCastException;
     * the style is recomputed here from the item rather than passed in.
     */
    public static void bindItem(RecyclerViewWithHeaderFooter recyclerView, RecyclerViewWithHeaderFooter.ItemViewHolder holder, final NewItem newItem) {
        switch (getNewsItemStyle(newItem)) {
            case PLATFORM_ATTENTION:
                ((PlatformNewsItemHolder) holder).bindData(newItem);
                break;
            case 8:
                SlideNewsHelper.bindSlideNews(holder, newItem);
                break;
            case ROLLING_NEWS:
                ((RollingNewsHolder) holder).bindData(newItem);
                break;
            case 103:
                ShortVideoHelper.bindShortVideo(holder, newItem);
                break;
            case 9:
                HorizontalVideoHelper.bindHorizontalVideo(holder, newItem);
                break;
            case GALLERY:
                ((GalleryViewHolder) holder).bindData(recyclerView, newItem);
                break;
            case BIG_PIC:
                ((BigPicViewHolder) holder).bindData(recyclerView, newItem);
                break;
            case 15:
                SpecialTypeHolders.bindSubgroup((RecyclerViewWithHeaderFooter.BaseViewHolder) holder, newItem);
                break;
            case 10:
                FiveNewsHolders.HolderFactory.bind(holder, newItem);
                break;
            case 13:
                SpecialSlideHelper.bindSpecialItem((RecyclerViewWithHeaderFooter.BaseViewHolder) holder, newItem);
                break;
            case 6:
                HorizontalNewsHelper.bindHorizontalNews(holder, newItem);
                break;
            case 14:
                HorizontalNewsUtils.bindHorizontalNews((RecyclerViewWithHeaderFooter.BaseViewHolder) holder, newItem);
                break;
            // Covers RIGHT_PIC and every code not listed, matching the default of getViewHolder,
            // which builds a RightPicViewHolder.
            default:
                ((RightPicViewHolder) holder).bindData(recyclerView, newItem);
                break;
        }
    }

    /**
     * The tests run in a fixed order and the first match wins, so an item satisfying several
     * predicates gets the earliest code and reordering them changes which layout items receive;
     * for example an item with appid 309 becomes PLATFORM_ATTENTION even if it is also a slide
     * module.
     */
    public static int getNewsItemStyle(NewItem newItem) {
        if (newItem.getAppid() == 309) {
            return PLATFORM_ATTENTION;
        }
        if (SlideNewsHelper.isSlideNewsModule(newItem)) {
            return 8;
        }

        // Rolling news needs module_type "4" or "5" together with component_type "1"; module_type
        // "4" with component_type "2" falls through to the later tests.
        if (!TextUtils.isEmpty(newItem.getModule_type()) && ("4".equals(newItem.getModule_type()) || "5".equals(newItem.getModule_type())) && "1".equals(newItem.getComponent_type()))
            return ROLLING_NEWS;
        if (ShortVideoHelper.isShortVideoItem(newItem))
            return 103;
        if (HorizontalVideoHelper.isHorizontalVideoModule(newItem))
            return 9;
        if (SpecialTypeHolders.isSpecialType(newItem))
            return 15;
        if (SpecialSlideHelper.isSpecialSlide(newItem))
            return 13;
        if (HorizontalNewsUtils.isHorizontalNewsItem(newItem))
            return 14;
        if (HorizontalNewsHelper.isHorizontalNewsItem(newItem))
            return 6;

        // Only items no earlier helper claims reach the thumbnail ratio, which chooses among the
        // three built-in picture layouts.
        if (FiveNewsHolders.HolderFactory.isTextNews(newItem))
            return 10;
        // default shares the branch of case 1, so any ratio other than 0 or 2, for example 3 or
        // -1, gives RIGHT_PIC.
        switch (newItem.getThumb_ratio()) {
            default:
            case 1:
                return RIGHT_PIC;
            case 0:
                return GALLERY;
            case 2:
                return BIG_PIC;
        }
    }

    /**
     * Rows are inflated with attachToRoot false so the RecyclerView attaches them itself; every
     * code getNewsItemStyle returns has a case here, and unknown codes fall to the right-picture
     * layout just as in bindItem.
     */
    public static RecyclerViewWithHeaderFooter.ItemViewHolder getViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case GALLERY:
                return new GalleryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.five_news_item_sytle_gallery_pic, parent, false));
            case BIG_PIC:
                return new BigPicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.five_news_item_sytle_big_pic, parent, false));
            case 10:
                return FiveNewsHolders.HolderFactory.createHolder(parent);
            case 9:
                return HorizontalVideoHelper.createHorizontalVideoHolder(parent);
            case 14:
                return HorizontalNewsUtils.createHorizontalNewsHolder(parent);
            case 6:
                return HorizontalNewsHelper.createHorizontalNewsViewHolder(parent);
            case PLATFORM_ATTENTION:
                return new PlatformNewsItemHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_list_paltform, parent, false));
            case ROLLING_NEWS:
                return new RollingNewsHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.five_news_item_rolling_news, parent, false));
            case 15:
                return SpecialTypeHolders.createViewHolder(parent);
            case 8:
                return SlideNewsHelper.createSlideNewsHolder(parent);
            case 103:
                return ShortVideoHelper.createShortVideoViewHolder(parent);
            case 13:
                return SpecialSlideHelper.createViewHolder(parent);
            default:
                return new RightPicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.five_news_item_sytle_right_pic, parent, false));
        }
    }

    /**
     * Holder for GALLERY rows (thumb_ratio 0); its child views are looked up once in the
     * constructor and reused on every bind.
     */
    public static class GalleryViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private FiveNewsItemTopView topView;
        private FiveNewsItemCenterView gallery1;
        private FiveNewsItemCenterView gallery2;
        private FiveNewsItemCenterView gallery3;
        protected FiveNewsItemBottomView bottomView;
        private NewsItemReadedMarkView markView;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            topView = (FiveNewsItemTopView) itemView.findViewById(R.id.news_item_top);
            gallery1 = (FiveNewsItemCenterView) itemView.findViewById(R.id.news_item_gallery1);
            gallery2 = (FiveNewsItemCenterView) itemView.findViewById(R.id.news_item_gallery2);
            gallery3 = (FiveNewsItemCenterView) itemView.findViewById(R.id.news_item_gallery3);
            bottomView = (FiveNewsItemBottomView) itemView.findViewById(R.id.news_item_bottom);
            markView = itemView.findViewById(R.id.news_item_mark);
        }

        /**
         * Every child view is set again on each bind, so nothing from the previous item stays on a
         * recycled holder.
         */
        public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem newsItem) {
            topView.setNewsItem(newsItem);
            gallery1.setNewsItem(recyclerView, newsItem, this);
            gallery2.setNewsItem(recyclerView, newsItem, this);
            gallery3.setNewsItem(recyclerView, newsItem, this);
            bottomView.setNewsItem(recyclerView, newsItem, this);
            markView.setNewsItem(newsItem);
        }
    }

    /**
     * Holder for BIG_PIC rows (thumb_ratio 2), built like the gallery holder but with a single
     * centre view.
     */
    public static class BigPicViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private FiveNewsItemTopView topView;
        private FiveNewsItemCenterView bigPicView;
        protected FiveNewsItemBottomView bottomView;
        private final NewsItemReadedMarkView markView;

        public BigPicViewHolder(View itemView) {
            super(itemView);
            topView = (FiveNewsItemTopView) itemView.findViewById(R.id.news_item_top);
            bigPicView = (FiveNewsItemCenterView) itemView.findViewById(R.id.news_item_big_pic);
            bottomView = (FiveNewsItemBottomView) itemView.findViewById(R.id.news_item_bottom);
            markView = itemView.findViewById(R.id.news_item_mark);
        }

        public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem newsItem) {
            topView.setNewsItem(newsItem);
            bigPicView.setNewsItem(recyclerView, newsItem, this);
            bottomView.setNewsItem(recyclerView, newsItem, this);
            markView.setNewsItem(newsItem);
        }
    }

    /**
     * Holder for RIGHT_PIC rows and the fallback for unknown codes; besides binding it repositions
     * the bottom bar depending on whether there is a thumbnail and how many lines the title takes.
     */
    public static class RightPicViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private FiveNewsItemTopView topView;
        private FiveNewsItemCenterView rightPicView;
        protected FiveNewsItemBottomView bottomView;
        private final NewsItemReadedMarkView markView;

        public RightPicViewHolder(View itemView) {
            super(itemView);
            topView = (FiveNewsItemTopView) itemView.findViewById(R.id.news_item_top);
            rightPicView = (FiveNewsItemCenterView) itemView.findViewById(R.id.news_item_right_pic);
            bottomView = (FiveNewsItemBottomView) itemView.findViewById(R.id.news_item_bottom);
            markView = itemView.findViewById(R.id.news_item_mark);
        }

        public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem newsItem) {
            topView.setNewsItem(newsItem);
            rightPicView.setNewsItem(recyclerView, newsItem, this);
            bottomView.setNewsItem(recyclerView, newsItem, this);
            markView.setNewsItem(newsItem);
            // The same params object is edited in place and the holder is recycled, so each branch
            // clears the rules the other sets (addRule with anchor 0 removes a rule); without
            // that, a LEFT_OF or BELOW from an earlier item would remain.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            // With no thumbnail the bar goes straight under the title with a 25dp top margin.
            if (TextUtils.isEmpty(newsItem.getThumb())) {
                layoutParams.topMargin = bottomView.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_25DP);
                layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.news_item_top);
            } else {
                // The title's line count is only valid after layout, so the choice is deferred to
                // a posted runnable, which applies the params again once it has decided.
                topView.post(new Runnable() {
                    @Override
                    public void run() {
                        // One or two title lines leave room beside the picture, so the bar sits
                        // left of it along the parent bottom; three or more lines, for example a
                        // 3-line title, move it below the picture with a 5dp margin.
                        if (topView.getLineCount() < 3) {
                            layoutParams.addRule(RelativeLayout.BELOW, 0);
                            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.news_item_right_pic);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        } else {
                            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                            layoutParams.topMargin = bottomView.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.news_item_right_pic);
                        }
                        bottomView.setLayoutParams(layoutParams);
                    }
                });
            }
            // Applies the current rules at once; for rows with a thumbnail the posted runnable
            // later replaces them after measuring the title.
            bottomView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holder for ROLLING_NEWS rows: an auto-scrolling headline list, an optional more button and
     * an icon loaded with Glide.
     */
    public static class RollingNewsHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {

        /**
         * Kept for Glide, the theme colour lookup and starting activities from the click handlers.
         */
        private Context context;
        private AutoRollView auto_rolling;
        private ImageView iv_more;
        private ImageView live_icon_view;

        public RollingNewsHolder(Context context, View view) {
            super(view);
            this.context = context;
            auto_rolling = (AutoRollView) view.findViewById(R.id.auto_rolling);
            iv_more = (ImageView) view.findViewById(R.id.iv_more);
            live_icon_view = (ImageView) view.findViewById(R.id.live_icon_view);
        }

        public void bindData(final NewItem newItem) {
            // Removes any click listener left on the recycled row, so taps are handled only by the
            // rolling list and the more button.
            itemView.setOnClickListener(null);
            auto_rolling.setNewsList(newItem.getLists(), false);
            AppData.getInstance().getSplashStartEntity(context);
            // The more button shows only when show_more is exactly "1"; null, empty or any other
            // value hides it with GONE, which also frees its space.
            if (!TextUtils.isEmpty(newItem.getShow_more()) && "1".equals(newItem.getShow_more())) {
                iv_more.setVisibility(View.VISIBLE);
            } else {
                iv_more.setVisibility(View.GONE);
            }
            iv_more.setBackgroundResource(R.drawable.kuaixun_more);
            // The more icon is tinted with the theme colour through a colour filter.
            iv_more.setColorFilter(ActivityUtils.getThemeColor(context));
            Glide.with(context).load(newItem.getIcon_url()).into(
                    live_icon_view);

            // Listeners are recreated on each bind and capture this bind's newItem, so a recycled
            // holder opens the current item; position is an index into newItem.getLists(), which
            // is passed whole to the detail screen.
            auto_rolling.setOnItemClickListener(new AutoRollView.AutoRollItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    ActivityUtils.startNewsDetailActivity(context, position, newItem.getLists());
                }
            });
            iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title and the item's content id travel under the literal keys "title"
                    // and "list_id", so renaming a key here must be matched wherever it is read.
                    Intent intent = new Intent(context, HorizontalMoreNewsActivity.class);
                    intent.putExtra("title", newItem.getTitle());
                    intent.putExtra("list_id", newItem.getContent_id());
                    context.startActivity(intent);
                }
            });
        }
    }
}
