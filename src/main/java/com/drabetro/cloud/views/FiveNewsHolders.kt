/*
 * Builds and binds the RecyclerView row for text news components, those whose component_type is
 * "5". createHolder inflates five_news_item_text_news and wraps it in TextNewsViewHolder, which
 * the caller later passes with an item to the factory's bind. That holder nests a vertical
 * RecyclerView driven by one TextNewsAdapter and shows a category title with either a Glide-loaded
 * icon or a theme-colored vertical line. It fills the inner list from the item's lists, and
 * tapping an inner row opens the news detail screen for that row's NewItem.
 */
package com.drabetro.cloud.views

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drabetro.ahwang.R
import com.drabetro.cloud.adapters.TextNewsAdapter
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.NewItem
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter

class FiveNewsHolders {

    companion object HolderFactory {
        fun createHolder(parent: ViewGroup): RecyclerViewWithHeaderFooter.ItemViewHolder {
            val context = parent.context
            val view = LayoutInflater.from(context) .inflate(R.layout.five_news_item_text_news, parent,false)
            return TextNewsViewHolder(parent.context, view)
        }

        /**
         * Returns true only when component_type is the string "5"; null or any other value gives
         * false.
         */
        fun isTextNews(newItem: NewItem): Boolean {
            val componentType = newItem.component_type
            return componentType != null && componentType == "5"
        }

        /**
         * Only TextNewsViewHolder instances are bound; a null holder or any other type is ignored,
         * while a null item is passed on to the holder's bind, which returns early.
         */
        fun bind(holder: RecyclerViewWithHeaderFooter.ItemViewHolder?, item: NewItem?) {
            when {
                holder is FiveNewsHolders.HolderFactory.TextNewsViewHolder -> {
                    holder.bind(item)
                }
            }
        }

        // 文字新闻组件的列表项
        class TextNewsViewHolder(
                private val mContext: Context,
                itemView: View
        ) : RecyclerViewWithHeaderFooter.ItemViewHolder(itemView) {

            private val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_text_news)
            private val adapter = TextNewsAdapter()
            private val titleView: TextView = itemView.findViewById(R.id.txt_category_title)
            private val iconView: ImageView = itemView.findViewById(R.id.iv_category_thumb)
            private val iconLayout: RelativeLayout = itemView.findViewById(R.id.rl_category_layout)
            private val verticalLine: View = itemView.findViewById(R.id.vertical_line)
            // The icon load of the last bind, cleared when the holder is bound again.
            private var iconTarget: SimpleTarget<Bitmap>? = null

            init {
                val linearLayoutManager = LinearLayoutManager(mContext) // 1.布局管理者
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL) //2.设置滚动方向
                recyclerView.layoutManager = linearLayoutManager
                // One adapter is created per holder and reused across binds; each bind only swaps
                // its data.
                recyclerView.adapter = adapter
            }


            private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent = Intent()
                val bundle = Bundle()
                // The position indexes the inner adapter's data, which bind fills from item.lists,
                // so the row's NewItem is read from there.
                val newItem = adapter.data[position] as NewItem
                ActivityUtils.startNewsDetailActivity(mContext, intent, bundle, newItem, true)

            }

            fun bind(item: NewItem?) {
                // A null item, null lists or an empty lists returns before any view is changed, so
                // the views keep what they showed before.
                if (item == null || item.lists == null || item.lists.size == 0)
                    return
                // The row itself gets no click listener; taps are handled only by the inner list's
                // item click listener set below.
                itemView.setOnClickListener(null)
                titleView.text = item.title
                // Cancels the previous bind's icon load so a late result for an earlier item is
                // not drawn into this reused holder.
                iconTarget?.let { com.bumptech.glide.Glide.clear(it) }
                if (!TextUtils.isEmpty(item.icon_url)) {
                    iconLayout.visibility = View.VISIBLE
                    verticalLine.visibility = View.GONE

                   var request = com.bumptech.glide.Glide.with(mContext).load(item.icon_url).asBitmap()
                    request.placeholder(R.drawable.default_bg)
                    request.error(R.drawable.default_bg)
                    // The returned target is kept in iconTarget so the next bind can clear it.
                    iconTarget = request.into(
                            object : SimpleTarget<Bitmap>() {
                                override  fun onResourceReady(
                                        bitmap: Bitmap?,
                                        transition: GlideAnimation<in Bitmap>?) {
                                        val width = bitmap?.width
                                        val height = bitmap?.height
                                        // Height is fixed at DIMEN_20DP and width follows the
                                        // bitmap's ratio: a 300x100 bitmap with vHeight 60 px
                                        // gives 300f / 100 * 60 = 180 px.
                                        val vHeight = mContext.resources.getDimension(R.dimen.DIMEN_20DP).toInt()
                                        // A null bitmap or one with a zero side shows default_bg
                                        // instead, which also keeps the division below from using
                                        // a zero height.
                                        if (width != null && width > 0 && height != null && height > 0) {
                                            // 高度固定，宽度按图片比例缩放
                                            val params = iconView.layoutParams
                                            params.height = vHeight
                                            params.width = (width.toFloat() / height * vHeight).toInt()
                                            iconView.setImageBitmap(bitmap)
                                        } else {
                                            iconView.setImageResource(R.drawable.default_bg)
                                        }
                                    }

                            }
                    )

                } else {
                    // Without an icon, the vertical line takes its place and is tinted with the
                    // theme color.
                    iconLayout.visibility = View.GONE
                    verticalLine.visibility = View.VISIBLE
                    verticalLine.setBackgroundColor(ActivityUtils.getThemeColor(mContext))
                }
                // The listener is set again on every bind and forwards to onItemClick with the
                // adapter it receives.
                adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
                // Replaces the inner list's whole data with item.lists.
                adapter.setNewData(item.lists)
            }
        }

    }
}
