/*
 * Has no constructor of its own. setData supplies the context and the folder list together, and
 * until then the list is empty, so getItemView, which needs the context, is never reached.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.VideoUploadActivity;

import java.util.List;

/**
 * Video folders of the picker: thumbnail, name and number of videos.
 */
public class GalleryGroupAdapter extends BaseListAdapter<VideoUploadActivity.VideoFolder> {

    public void setData(Context context, List<VideoUploadActivity.VideoFolder> folders) {
        resetItems(context, folders);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.act_gallery_group, parent, false);
        }
        VideoUploadActivity.VideoFolder folder = getItem(position);
        ((ImageView) convertView.findViewById(R.id.act_gg_thumb)).setImageBitmap(folder.getThumbnail());
        ((TextView) convertView.findViewById(R.id.act_gg_name)).setText(folder.getName() + " (" + folder.getVideos().size() + ")");
        return convertView;
    }
}
