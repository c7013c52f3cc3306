package com.drabetro.cloud.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.MyFeedbackItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of "my feedback": type, content and date of each feedback.
 */
public class MyFeedbackAdapter extends BaseAdapter {
    private Context context;
    private final List<MyFeedbackItemEntity> list = new ArrayList<>();

    public MyFeedbackAdapter(Context context) {
        this.context = context;
    }

    public void setList(Context context, List<MyFeedbackItemEntity> items) {
        this.context = context;
        list.clear();
        appendToList(items);
    }

    public void appendToList(List<MyFeedbackItemEntity> items) {
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyFeedbackItemEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.act_feedback_item, parent, false);
        }
        MyFeedbackItemEntity item = list.get(position);
        ((TextView) convertView.findViewById(R.id.act_fb_type)).setText(item.getType_name());
        ((TextView) convertView.findViewById(R.id.act_fb_content)).setText(item.getContent());
        ((TextView) convertView.findViewById(R.id.act_fb_date)).setText(item.getCreatedDate());
        return convertView;
    }
}
