/*
 * Shows videos in a grid and forwards taps to a GalleryItemClickListener as bare positions.
 * setVideos may come before or after the grid is built, and the stored lists reach the adapter
 * either way. setSelectedVideos replaces the second list and passes it to the adapter's
 * updateSelected.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.GalleryItemAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.VideoEntity;

import java.util.ArrayList;
import java.util.List;

public class GalleryItemFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    private GridView gridView;
    /**
     * Starts empty, so a grid built before setVideos gets an empty list instead of null; videos
     * stays null until it is set.
     */
    private List<VideoEntity> videoList = new ArrayList<VideoEntity>();
    private GalleryItemAdapter adapter;
    private ArrayList<VideoEntity> videos;
    private VideoGalleryFragment.GalleryItemClickListener itemClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_galleryitem;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new GalleryItemAdapter();
    }

    @Override
    protected void afterViewInit() {

        gridView.setAdapter(adapter);
    }

    @Override
    protected void initView(View view) {
        // Assumes initData has already created the adapter.
        gridView = (GridView) findView(R.id.galleryitem_grid);
        // Hands over the list that setVideos stored last.
        adapter.setData(currentActivity, videoList, videos);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Without a listener, taps do nothing.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    /**
     * The list is kept for initView (a view built later gets it too), and once the adapter exists
     * the data also goes straight to it.
     */
    public void setVideos(List<VideoEntity> videoList, ArrayList<VideoEntity> videos) {
        this.videos = videos;
        this.videoList = videoList;
        if (adapter != null) {
            adapter.setData(currentActivity, videoList, videos);
        }

    }

    public void setItemClickListener(VideoGalleryFragment.GalleryItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedVideos(ArrayList<VideoEntity> videos) {
        // The adapter is called without a null check, so initData must have run first.
        this.videos = videos;
        adapter.updateSelected(videos);
    }
}
