/*
 * Shows a program list for the date and channel item passed in the arguments, and hands the
 * loading and list filling to TvProgramListHelper. initData reads the date entity, the item entity
 * and a style flag. initView wires the pull-to-refresh list and the loading view into the helper,
 * then paints white or black backgrounds by style. afterViewInit starts loading through the list's
 * pull-refresh path, and pull-down and the failed-view retry both call the helper's loadData.
 * onDestroy releases the helper if it was created.
 */
package app.fragments;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.helpers.TvProgramListHelper;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

public class TvBroadcastProgramFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private TvBroadcastDateEntity dateEntity;
    private LoadingView loadingView;
    private PullToRefreshListView refreshListView;
    /**
     * Owns loading and list binding; this fragment only forwards refresh and retry requests to it.
     */
    private TvProgramListHelper programAdapter;
    private ListView listView;
    private TvBroadcastItemEntity itemEntity;
    // 1: white list background, otherwise black
    private int style = 1;
    @Override
    protected int getLayoutId() {
        return R.layout.tvb_program_list_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            dateEntity = (TvBroadcastDateEntity) getArguments().getSerializable("dateEntity");
            itemEntity = (TvBroadcastItemEntity) getArguments().getSerializable("itemEntity");
            // Defaults to 1, the white style, when the argument is absent.
            style = getArguments().getInt("style",1);
        }
        if(dateEntity!=null&&itemEntity==null){

        }
    }

    @Override
    protected void initView(View contentView) {
        refreshListView = findView(R.id.program_refresh_listview);
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setOnRefreshListener(this);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // The helper is assigned a few lines below; this listener only fires later, by
                // which time it is set.
                programAdapter.loadData();
            }
        });
        // Either entity may be null when no arguments were supplied.
        programAdapter = new TvProgramListHelper(currentActivity, dateEntity,itemEntity);
        programAdapter.setStyle(style);
        programAdapter.setRefreshListView(refreshListView);
        programAdapter.setLoadingView(loadingView);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        // A BitmapDrawable with no bitmap draws nothing, so rows show no visible selection
        // highlight.
        listView.setSelector(new BitmapDrawable());
        // The header content view may not be found, so it is painted only when present.
        View headerView =  findView(R.id.pull_to_refresh_header_content);
        // Style 1 makes only the list white; any other value paints the header, the container and
        // the list black.
        if(style == 1){
            listView.setBackgroundColor(Color.WHITE);
        }else{
            if(headerView != null){
                headerView.setBackgroundColor(Color.BLACK);
            }
            refreshListView.setBackgroundColor(Color.BLACK);
            listView.setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    protected void afterViewInit() {
        // Loads through the pull-refresh path rather than calling loadData directly;
        // onPullDownToRefresh is where loadData is called.
        refreshListView.doPullRefreshing(true, 50);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        programAdapter.loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper can be null if the fragment is destroyed before initView ran.
        if(programAdapter!=null){
            programAdapter.destroy();
        }
    }
}
