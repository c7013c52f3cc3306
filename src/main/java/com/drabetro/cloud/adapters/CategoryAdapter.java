/*
 * Shows a list of strings as clickable text rows and reports a tap as the row's position to a
 * listener. getItemView inflates a row once, keeps a CategoryViewHolder in the view's tag and
 * rebinds it on reuse. setData replaces the list through the base class's resetItems.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.ahwang.R;

import java.util.List;

public class CategoryAdapter extends BaseListAdapter<String> {

	private CategoryClickListener clickListener;

	public CategoryAdapter(Context context) {
		this.context = context;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder viewHodler = null;
		// A recycled row already carries its holder in the tag, so only a fresh row is inflated
		// and has its label looked up.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.special_category_item, null);
			viewHodler = new CategoryViewHolder(convertView);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (CategoryViewHolder) convertView.getTag();
		}
		viewHodler.bind(position);
		return convertView;
	}

	public void setData(List<String> list) {
		resetItems(context, list);
	}

	public void setClickListener(CategoryClickListener listener) {
		clickListener = listener;
	}

	class CategoryViewHolder {
		TextView label;

		public CategoryViewHolder(View root) {
			label = (TextView) root.findViewById(androidx.core.R.id.text);
		}

		public void bind(final int position) {
			label.setText(items.get(position));
			label.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is read at tap time, so one set after binding still gets the
					// call; with none set, taps do nothing.
					if (clickListener != null) {
						clickListener.onCategoryClick(position);
					}
				}
			});
		}
	}

	public interface CategoryClickListener {
		public void onCategoryClick(int position);
	}
}
