/*
 * Shows rule entries in a list, each row with a name and a count. It uses the view holder pattern,
 * so recycled rows skip inflation and view lookups.
 */
package com.drabetro.cloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.RuleEntity;

public class RuleListAdapter extends BaseListAdapter<RuleEntity> {

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        RuleViewHolder ruleViewHolder = null;
        if (convertView == null) {
            ruleViewHolder = new RuleViewHolder();
            convertView = View.inflate(context, R.layout.myintegarl_item_lv, null);
            ruleViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_myintegarl_item_lv_name);
            ruleViewHolder.numView = (TextView) convertView.findViewById(R.id.tv_myintegarl_item_lv_num);
            // The holder is stored on the row view's tag. The else branch relies on every reused
            // row having been built here.
            convertView.setTag(ruleViewHolder);
        } else {
            ruleViewHolder = (RuleViewHolder) convertView.getTag();
        }
        RuleEntity item = items.get(position);
        // A null item leaves in place whatever texts the recycled row showed before.
        if (item != null) {
            ruleViewHolder.nameView.setText(item.getName());
            ruleViewHolder.numView.setText(item.getCount());
        }

        return convertView;
    }

    private class RuleViewHolder {
        public TextView nameView;
        public TextView numView;
    }


}
