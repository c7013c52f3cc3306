/*
 * Fills BaseSlideNewsFragment's hooks for a personal news feed on a header/footer RecyclerView.
 * initView runs the base setup that provides refreshView and headerView, then builds the adapter.
 * getItem, getItems, getHeaderCount, onDataLoaded and resetData all delegate to that adapter, so
 * none may run before initView. Loaded pages are appended, and resetData empties the adapter.
 */
package app.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.PersonalNewsAdapter2;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.cmstopcloud.librarys.views.refresh.HeaderFooterRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class FivePersonalFragment extends BaseSlideNewsFragment<RecyclerViewWithHeaderFooter> implements HeaderFooterRecyclerAdapter.OnItemClickListener {

    private RecyclerViewWithHeaderFooter recyclerView;
    private PersonalNewsAdapter2 newsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_personal;
    }

    @Override
    protected NewItem getItem(int position) {
        return newsAdapter.getItem(position);
    }

    @Override
    protected List<NewItem> getItems() {
        return newsAdapter.getItems();
    }

    @Override
    protected int getHeaderCount() {
        return newsAdapter.getHeaderCount();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new FiveSlideNewsView(currentActivity);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        recyclerView = refreshView.getRefreshableView();
        newsAdapter = new PersonalNewsAdapter2(currentActivity, recyclerView, this);
        newsAdapter.setOnItemClickListener(this);
        // The base header view is wrapped in a fresh LinearLayout, and the recycler takes that
        // wrapper as its header before the adapter is attached.
        LinearLayout linearLayout = new LinearLayout(currentActivity);
        linearLayout.addView(headerView);
        recyclerView.addHeaderView(linearLayout);
        recyclerView.setAdapter(newsAdapter);
        // The scroll listener goes on the refresh container and is given the recycler and the
        // shared image loader.
        refreshView.setOnScrollListener(
                new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
    }

    @Override
    protected void onDataLoaded(List<PersonalNewItem> items) {
        newsAdapter.addData(items);
    }

    @Override
    protected void resetData() {
        newsAdapter.clearData();
    }

    @Override
    public void onItemClick(int position, View view) {
        // Swaps the adapter's (position, view) order for the base click handler.
        onNewsItemClick(view, position);
    }
}
