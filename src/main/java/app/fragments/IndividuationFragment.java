/*
 * Backs BaseListFragment with a ListView and an IndividuationAdapter of IndividuationListEntity
 * rows, using card-style slide views. Items are read from the adapter, and bindData replaces its
 * whole list. Video rows come back through onVideoItem to the base's handleVideoItem. initView
 * must run before any of these, as it creates the adapter.
 */
package app.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.IndividuationAdapter;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.CardSlideNewsView;
import com.zt.player.ListVideoOnScrollListener;

import java.util.List;

public class IndividuationFragment extends BaseListFragment<ListView> implements
        IndividuationAdapter.VideoPlayListener {
    private ListView listView;
    private IndividuationAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.individuation_fragment;
    }

    @Override
    protected IndividuationListEntity getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    protected List<IndividuationListEntity> getItems() {
        return adapter.getList();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new CardSlideNewsView(currentActivity);
    }

    @Override
    protected void bindData(List<IndividuationListEntity> items) {
        adapter.setList(currentActivity, items);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = refreshView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnScrollListener(
                new ListVideoOnScrollListener(imageLoader, true, true, listView));
        // A BitmapDrawable with no bitmap draws nothing, so pressed rows show no selector
        // highlight.
        listView.setSelector(new BitmapDrawable());
        adapter = new IndividuationAdapter(currentActivity);
        // Lets the adapter's video callbacks reach handleVideoItem through this fragment.
        adapter.setVideoPlayListener(this);
        // The header is wrapped in a LinearLayout and added before setAdapter, the order ListView
        // needs on older Android versions for headers to show.
        LinearLayout linearLayout = new LinearLayout(currentActivity);
        linearLayout.addView(headerView);
        listView.addHeaderView(linearLayout);
        listView.setAdapter(adapter);
    }

    @Override
    public void onVideoItem(int position, View convertView, int itemViewType, int videoLayoutH,
            boolean isAutoPlay) {
        handleVideoItem(position, convertView, itemViewType, videoLayoutH, isAutoPlay);
    }
}
