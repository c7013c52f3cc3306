/*
 * Lists video folders in a ListView: the adapter is made in initData, the list in initView, and
 * afterViewInit joins them. setVideoGroups needs initData done, since it goes straight to the
 * adapter.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.adapters.GalleryGroupAdapter;
import com.drabetro.cloud.base.BaseFragment;

import java.util.List;

public class GalleryGroupFragment extends
        BaseFragment {

    private ListView listView;
    private GalleryGroupAdapter groupAdapter;
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallerygroup;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        groupAdapter = new GalleryGroupAdapter();
    }

    @Override
    protected void afterViewInit() {
        listView.setAdapter(groupAdapter);
        // A listener handed over before the view existed was only stored; it is attached here.
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }

    }

    @Override
    protected void initView(View view) {
        listView = (ListView) findView(R.id.gallerygroup_list);
    }

    @Override
    public void onClick(View v) {

    }

    public void setVideoGroups(List<VideoUploadActivity.VideoFolder> videoGroups) {
        groupAdapter.setData(currentActivity, videoGroups);
    }


    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // Once the list exists, a new listener takes effect at once; a null listener is stored but
        // leaves any earlier one attached.
        if (listView != null && itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }

}
