/*
 * Backs the options list of an article pop-up menu, each entry a label and an icon. Without caller
 * data it builds a default set whose entries depend on whether commenting is allowed and whether
 * the font size option is wanted. setCollected later swaps the label of the entry at index 1
 * between collect and uncollect.
 */
package com.drabetro.cloud.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.PopArticleItemEntity;

import java.util.ArrayList;
import java.util.List;

	public class PopArticleAdapter extends BaseListAdapter<PopArticleItemEntity> {

	private boolean showFontSize;
	private boolean canComment;

	/**
	 * @param showFontSize  是否显示字体设置
	 */
	public PopArticleAdapter(Context context, List<PopArticleItemEntity> data,boolean showFontSize) {
		this.showFontSize = showFontSize;
		// The context must be an Activity or this cast throws. Both flags are set before
		// createDefaultItems, which reads them.
		this.canComment = ActivityUtils.isCanComment((Activity) context);
		if (data == null) {
			data = createDefaultItems(context);
			resetItems(context, data);
		} else {
			resetItems(context, data);
		}
	}

	/**
	 * Example: with commenting off and showFontSize true, the list is zan, collect, text size,
	 * screen light. With commenting on, share and comment come between collect and text size,
	 * making six entries. Collect is always at index 1.
	 */
	private List<PopArticleItemEntity> createDefaultItems(final Context context) {
		List<PopArticleItemEntity> data = new ArrayList<PopArticleItemEntity>();
		data.add(new PopArticleItemEntity(context.getString(R.string.zan), R.drawable.pop_good,0));
		data.add(new PopArticleItemEntity(context.getString(R.string.collect), R.drawable.pop_favorites,1));

		if (canComment) {
			data.add(new PopArticleItemEntity(context.getString(R.string.share), R.drawable.pop_share,2));
			data.add(new PopArticleItemEntity(context.getString(R.string.comment), R.drawable.pop_comment,3));
		}
		if (showFontSize) {
			data.add(new PopArticleItemEntity(context.getString(R.string.change_textsize), R.drawable.pop_fontsize ,4));
		}else{
			data.add(new PopArticleItemEntity(context.getString(R.string.change_download), R.drawable.pop_down,4));
		}
		data.add(new PopArticleItemEntity(context.getString(R.string.change_screen_light), R.drawable.pop_light,5));
		return data;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		PopItemViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new PopItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ppw_comment_item, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivAppIcon);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tvAppName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PopItemViewHolder) convertView.getTag();
		}
		viewHolder.nameView.setText(items.get(position).getName());
		// The icon is decoded on every bind from the resource id returned by the entity's getId.
		viewHolder.icon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), items.get(position).getId()));
		return convertView;
	}

	public void setCollected(boolean isCollect) {
		if(isCollect){
			// Index 1 holds the collect entry in the default list. A caller-supplied list needs it
			// there and at least two entries; otherwise set overwrites a different entry or
			// throws.
			items.set(1, new PopArticleItemEntity(context.getString(R.string.uncollect), R.drawable.pop_favorites,1));
		}else{
			items.set(1, new PopArticleItemEntity(context.getString(R.string.collect), R.drawable.pop_favorites,1));
		}
		notifyDataSetChanged();
	}

	class PopItemViewHolder {
		ImageView icon;
		TextView nameView;
	}
}
