package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.VideoUploadActivity;

import java.util.List;

/**
 * Video folders of the picker: thumbnail, name and number of videos.
 */
public class GalleryGroupAdapter extends BaseAdapter {
    private Context context;
    private List<VideoUploadActivity.VideoFolder> folders;

    public void setData(Context context, List<VideoUploadActivity.VideoFolder> folders) {
        this.context = context;
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public VideoUploadActivity.VideoFolder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.act_gallery_group, parent, false);
        }
        VideoUploadActivity.VideoFolder folder = folders.get(position);
        ((ImageView) convertView.findViewById(R.id.act_gg_thumb)).setImageBitmap(folder.getThumbnail());
        ((TextView) convertView.findViewById(R.id.act_gg_name)).setText(folder.getName() + " (" + folder.getVideos().size() + ")");
        return convertView;
    }
}
