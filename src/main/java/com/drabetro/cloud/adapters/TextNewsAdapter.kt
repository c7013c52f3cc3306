/*
 * Binds each NewItem into a text_news_item row: the title goes into a scrolling MarqueeTextView,
 * an icon loads through Glide, and the title color depends on isFirstPage.
 */
package com.drabetro.cloud.adapters

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.ahwang.R
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.views.MarqueeTextView

class TextNewsAdapter : BaseQuickAdapter<NewItem, BaseViewHolder>(R.layout.text_news_item) {

    override fun convert(holder: BaseViewHolder, item: NewItem) {
        holder.getView<MarqueeTextView>(R.id.txt_title).text = item.title
        // The icon loads only when top_view_icon is non-empty; otherwise iv_icon is not touched.
        if (!TextUtils.isEmpty(item.top_view_icon)) {
            com.bumptech.glide.Glide.with(context).load(item.top_view_icon).into(holder.getView<ImageView>(R.id
                    .iv_icon))
        }
        // Both branches set a color, so a recycled row never keeps the previous item's title
        // color.
        if (item.isFirstPage) {
            holder.getView<MarqueeTextView>(R.id.txt_title).setTextColor(Color.WHITE)
        } else {
            holder.getView<MarqueeTextView>(R.id.txt_title).setTextColor(Color.parseColor("#333333"))
        }
    }
}
