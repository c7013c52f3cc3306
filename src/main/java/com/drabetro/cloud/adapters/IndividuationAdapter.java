/*
 * Each row uses the platform's two-line list item: the first line is the module title, and the
 * second holds its news titles joined by line breaks. The context comes from the constructor, and
 * the modules come from the inherited list, which getList returns.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * Modules of the personalised page: the module title and the titles of its news.
 */
public class IndividuationAdapter extends BaseListAdapter<IndividuationListEntity> {
    private VideoPlayListener videoPlayListener;

    /** Receives the rows that hold a video player. */
    public interface VideoPlayListener {
        /**
         * Implementations receive the row position, its view, the view type, the height of the
         * video area and whether it should play automatically.
         */
        void onVideoItem(int position, View convertView, int itemViewType, int videoLayoutH, boolean isAutoPlay);
    }

    public IndividuationAdapter(Context context) {
        this.context = context;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        this.videoPlayListener = listener;
    }

    public List<IndividuationListEntity> getList() {
        return getItems();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        IndividuationListEntity item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getTitle());
        StringBuilder titles = new StringBuilder();
        // A module with a null news list shows an empty second line.
        if (item.getLists() != null) {
            for (NewItem news : item.getLists()) {
                // A line break goes before every title except the first. Example: titles A and B
                // give A, a line break, then B.
                titles.append(titles.length() == 0 ? "" : "\n").append(news.getTitle());
            }
        }
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(titles);
        return convertView;
    }
}
