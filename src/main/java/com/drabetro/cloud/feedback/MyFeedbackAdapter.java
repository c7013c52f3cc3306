/*
 * Binds a list of MyFeedbackItemEntity rows to item views inflated from act_feedback_item, filling
 * each row's type, content and date texts. The context given to the constructor, or replaced by
 * setList, is the one used to inflate rows. So setList swaps both the context and the items, while
 * appendToList only adds rows.
 */
package com.drabetro.cloud.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.entities.MyFeedbackItemEntity;

import java.util.List;

/**
 * Rows of "my feedback": type, content and date of each feedback.
 */
public class MyFeedbackAdapter extends BaseListAdapter<MyFeedbackItemEntity> {

    public MyFeedbackAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setList(Context context, List<MyFeedbackItemEntity> items) {
        this.context = context;
        setItems(items);
    }

    public void appendToList(List<MyFeedbackItemEntity> items) {
        appendItems(items);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its three texts are overwritten, so every
        // field a row shows must be set here for each position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.act_feedback_item, parent, false);
        }
        MyFeedbackItemEntity item = getItem(position);
        ((TextView) convertView.findViewById(R.id.act_fb_type)).setText(item.getType_name());
        ((TextView) convertView.findViewById(R.id.act_fb_content)).setText(item.getContent());
        ((TextView) convertView.findViewById(R.id.act_fb_date)).setText(item.getCreatedDate());
        return convertView;
    }
}
