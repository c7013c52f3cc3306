/*
 * Shows a special-topic page as a header/footer RecyclerView backed by SpecialNewsAdapter, and
 * supplies the list hooks of the detail fragment base. initView adds the base header view,
 * attaches the adapter, registers this fragment for adapter and item-click callbacks, and installs
 * a video-aware scroll listener. Loaded items reach the adapter together with the topic entity and
 * style. scrollTo finds a section row by its title and converts the data index to a list position
 * by adding the header view count.
 */
package app.fragments;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.SpecialNewsAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.NewsListListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

/**
 * 
 * @description 专题
 */
public class SpecialNewsFragment extends NewsDetailFragment<RecyclerViewWithHeaderFooter> implements NewsListListener,
		SpecialNewsAdapter.AdapterListener, BaseRecyclerAdapter.OnItemClickListener {

	private RecyclerViewWithHeaderFooter recyclerView;
	private SpecialNewsAdapter adapter;

	@Override
	public void onItemClick(int position, View view) {
		handleItemClick(view, position);
	}

	@Override
	protected NewItem getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	protected List<NewItem> getItems() {
		return adapter.getDataList();
	}

	@Override
	protected int getHeaderCount() {
		// Returns the adapter's data size; scrolling takes its header offset from getHeaderOffset
		// instead.
		return adapter.getDataSize();
	}

	protected int getHeaderOffset() {
		// Number of header views ahead of the data; it turns data indices into list positions.
		return adapter.getHeaderViewCount();
	}

	@Override
	protected BaseSlideNewsView createSlideView() {
		return new FiveSlideNewsView(currentActivity);
	}

	// collects the positions of all items the adapter reports as tracked
	@Override
	public void updateItemPositions() {
		// Cleared first so that repeated calls do not stack positions. The stored values are data
		// indices with no header offset.
		itemPositions.clear();
		int count = adapter.getDataSize();
		for (int i = 0; i < count; i++) {
			NewItem newItem = adapter.getItem(i);
			if (adapter.isTrackedItem(newItem)) {
				itemPositions.add(i);
			}
		}
	}

	@Override
	protected void initView(View contentView) {
		super.initView(contentView);
		recyclerView = pullToRefreshView.getRefreshableView();
		recyclerView.addHeaderView(headerView);
		adapter = new SpecialNewsAdapter(currentActivity, recyclerView);
		recyclerView.setAdapter(adapter);
		adapter.setAdapterListener(this);
		adapter.setOnItemClickListener(this);
		// The scroll listener is set once here, with no first-page condition.
		pullToRefreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView,imageLoader,true,true));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDataLoaded(List<NewItem> items) {
		// specialEntity and specialStyle come from the base fragment and travel with every data
		// set.
		adapter.setData(items, specialEntity, specialStyle);
	}

	@Override
	protected void scrollTo(int pos, String title) {
		List<NewItem> news = adapter.getDataList();
		// Picks the first row that has an empty content id and the given title; if none matches,
		// the caller's pos is kept. title must be non-null whenever the list is non-empty.
		for (int i = 0; i < news.size(); i++) {
			if (TextUtils.isEmpty(news.get(i).getContentid()) && title.equals(news.get(i).getTitle())) {
				pos = i;
				break;
			}
		}
		((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos+getHeaderOffset(), 0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.five_fragment_special;
	}

}
