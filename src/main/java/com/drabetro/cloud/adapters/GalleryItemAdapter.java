/*
 * setData stores the selection and shows the video list. updateSelected replaces only the
 * selection and redraws, so the check marks follow the picker without rebuilding the list. The
 * selection is kept by reference.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.VideoEntity;

import java.util.List;
import java.util.Locale;

/**
 * Video picker grid: thumbnail and duration of each video; selected videos (same path as one in
 * the selection) carry a check mark.
 */
public class GalleryItemAdapter extends BaseListAdapter<VideoEntity> {
    private List<VideoEntity> selected;

    public void setData(Context context, List<VideoEntity> videos, List<VideoEntity> selected) {
        this.selected = selected;
        resetItems(context, videos);
    }

    public void updateSelected(List<VideoEntity> selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    /**
     * Compares paths rather than objects, so a copy of a video still matches. Selection entries
     * with a null path never match, and a null selection marks nothing.
     */
    private boolean isSelected(VideoEntity video) {
        if (selected != null) {
            for (VideoEntity s : selected) {
                if (s.getPath() != null && s.getPath().equals(video.getPath())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.act_gallery_item, parent, false);
        }
        VideoEntity video = getItem(position);
        ((ImageView) convertView.findViewById(R.id.act_gi_thumb)).setImageBitmap(video.getBitmap());
        // Duration is in milliseconds. Example: 125000 ms gives 125 s, shown as "02:05". Minutes
        // are not capped, so 6000 s shows "100:00".
        long seconds = video.getDuration() / 1000;
        ((TextView) convertView.findViewById(R.id.act_gi_duration)).setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        // Set on every bind so that a recycled cell does not keep the mark of a previous video.
        convertView.findViewById(R.id.act_gi_check).setVisibility(isSelected(video) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
