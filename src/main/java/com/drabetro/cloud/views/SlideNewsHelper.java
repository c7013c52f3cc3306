/*
 * Recognises slide news modules and shows them as a FiveSlideNewsView inside a plain LinearLayout
 * row. bindSlideNews copies the item's list, interval and component type into a SlideNewsEntity
 * and hands it to the holder. A tap on a slide opens the detail page of the news item at that
 * position.
 */
package com.drabetro.cloud.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class SlideNewsHelper {

    public static boolean isSlideNewsModule(NewItem newItem) {
        // Only module type "1" counts as a slide module; newItem must not be null.
        return !TextUtils.isEmpty(newItem.getModule_type()) && "1".equals(newItem.getModule_type());
    }

    public static RecyclerViewWithHeaderFooter.ItemViewHolder createSlideNewsHolder(ViewGroup parent) {
        // A bare container; its only child is added on each bind.
        LinearLayout view = new LinearLayout(parent.getContext());
        return new SlideNewsHolder(view);
    }

    public static void bindSlideNews(RecyclerViewWithHeaderFooter.ItemViewHolder holder, NewItem newItem) {
        if (holder instanceof SlideNewsHolder) {
            SlideNewsEntity slidesEntity = new SlideNewsEntity();
            slidesEntity.setLists(newItem.getLists());
            slidesEntity.setQtime(newItem.getInterval());

            // The component type is parsed as an int. If it is empty, the entity's type stays at
            // its default; a non-numeric value makes Integer.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(newItem.getComponent_type())) {
                slidesEntity.setType(Integer.valueOf(newItem.getComponent_type()));
            }
            ((SlideNewsHolder) holder).bindSlides(slidesEntity);
        }
    }

    static class SlideNewsHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {

        public SlideNewsHolder(View itemView) {
            super(itemView);
        }

        public void bindSlides(SlideNewsEntity slidesEntity) {
            // Each bind builds a new slide view, and removeAllViews drops the previous one, so the
            // row never holds two.
            FiveSlideNewsView slideNewsView = new FiveSlideNewsView(itemView.getContext());
            // The tapped position indexes the same list the view was given through setData.
            slideNewsView.setSingleTouchListener(position -> ActivityUtils.startNewsDetailActivity(itemView.getContext(), new Intent(),
                    new Bundle(), slidesEntity.getLists().get(position), true));
            if (itemView instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) itemView;
                layout.removeAllViews();
                layout.addView(slideNewsView);
                slideNewsView.setData(slidesEntity);
            }
        }
    }

}
