/*
 * Shows the member's subscribed official accounts in a pull-to-refresh swipe list, loaded page by
 * page through CTMediaCloudRequest with an optional search keyword. Refresh, load-more, search and
 * resume all share pageIndex, noMorePages and searchKeyword. Each successful response replaces or
 * appends rows in appendPlatforms, then advances pageIndex in updateNextPage. Swiping a row
 * reveals an unsubscribe button, and the row is removed once the server confirms. The time of the
 * last successful load is kept in XmlUtils under "PLATFORM_MY_SUBSCRIPTION", in seconds, and shown
 * as the list's refresh time.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import app.common.core.stats.AnalyticsManager;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.PlatformSubscribeAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformListEntity;
import com.drabetro.cloud.officialaccount.views.IOSSearchView;
import com.drabetro.cloud.officialaccount.views.OfficialAccountTitleView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.swipelistview.PullToRefreshSwipeMenuListView;
import com.drabetro.swipelistview.refresh.listener.XListViewListener;
import com.drabetro.swipelistview.swipemenu.bean.SwipeMenu;
import com.drabetro.swipelistview.swipemenu.bean.SwipeMenuItem;
import com.drabetro.swipelistview.swipemenu.interfaces.OnMenuItemClickListener;
import com.drabetro.swipelistview.swipemenu.interfaces.SwipeMenuCreator;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的公众帐号列表
 * 
 */
public class MySubscriptionActivity extends BaseFragmentActivity implements XListViewListener,
		AdapterView.OnItemClickListener, IOSSearchView.SearchViewListener {
	private OfficialAccountTitleView titleView;
	/**
	 * Backing list shared with the adapter and the search view; onItemClick reads it at position -
	 * 1.
	 */
	private List<PlatformDetailEntity> platforms;
	private PullToRefreshSwipeMenuListView listView;
	private PlatformSubscribeAdapter adapter;
	private IOSSearchView searchView;
	/**
	 * The page to request next. nextPageIndex mirrors it after each successful page of the full
	 * list so onSearchCancel can restore paging.
	 */
	private int pageIndex = 1;
	/**
	 * Fixed page size sent with every request.
	 */
	private int pageSize = 20;
	private String searchKeyword;
	/**
	 * Handle of the latest request, cancelled when a search starts and when the activity is
	 * destroyed.
	 */
	private OpenCmsClient requestHandle;
	/**
	 * Set once the server reports no next page or returns an empty later page; while it is true,
	 * onLoadMore stops requesting.
	 */
	private boolean noMorePages;
	private int nextPageIndex = 1;
	/** The full list's noMorePages, kept while a search pages through its own results. */
	private boolean noMorePagesBeforeSearch;
	private LoadingView loadingView;
	/**
	 * Stored in seconds since the epoch, not milliseconds.
	 */
	private long lastRefreshTime;

	@Override
	protected int getLayoutId() {
		return R.layout.aty_my_subscription;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		platforms = new ArrayList<>();
	}

	@Override
	protected void initView() {
		titleView = findView(R.id.title_layout);
		titleView.setHeadTitle(getResources().getString(R.string.my_subscribtion));
		listView = findView(R.id.listView);
		adapter = new PlatformSubscribeAdapter(this, platforms);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setFastScrollEnabled(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		searchView = findView(R.id.search_view);
		searchView.bindListView(listView, adapter);
		searchView.setSearchViewListener(this);
		loadingView = findView(R.id.loading_view);
		loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
		loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
			@Override
			public void onFailedClick() {
				// A retry after failure starts over from page 1 with whatever keyword is current.
				pageIndex = 1;
				loadSubscriptions();
			}
		});
	}

	@Override
	protected void afterViewInit() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(MySubscriptionActivity.this);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// A single red cancel-follow button, 120 dp wide, is shown for every row.
				deleteItem.setWidth(dpToPx(120));
				deleteItem.setTitle(getString(R.string.attention_cancel));
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				unsubscribeAt(position);
			}

		});

		// Defaults to 0 when nothing has been saved; the seconds value is multiplied by 1000 for
		// the formatter.
		lastRefreshTime = XmlUtils.getInstance(this).getKeyLongValue("PLATFORM_MY_SUBSCRIPTION", 0);
		String freshDatetime = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
		listView.setRefreshTime(freshDatetime);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh drops any search and reloads page 1; the old rows are replaced only when
		// a non-empty page 1 arrives.
		pageIndex = 1;
		searchKeyword = "";
		loadingView.startLoading();
		loadSubscriptions();
	}

	@Override
	public void onSearch(String searchValue) {
		searchKeyword = searchValue;
		// Cancelling the in-flight request keeps an older page's response from being mixed into
		// the search results.
		cancelApiRequest(requestHandle);
		pageIndex = 1;
		loadSubscriptions();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelApiRequest(requestHandle);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is shifted by one to index platforms; an account whose isblack is 1
		// gets a toast instead of its detail page.
		if (platforms.get(position - 1).getIsblack() == 1) {
			ToastUtils.show(this, getResources().getString(R.string.platform_isblack));
		} else {
			Intent intent = new Intent(this, PublicPlatformDetailActivity.class);
			intent.putExtra("accountid", platforms.get(position - 1).getAccountId());
			startActivity(intent);
			AnimationUtil.setActivityAnimation(this, 0);
		}
	}

	@Override
	public void onLoadMore() {
		if (!noMorePages) {
			loadSubscriptions();
		} else {
			listView.setHasMore(false);
		}
	}

	@Override
	public void onSearchStart() {
		// Keeps the full list's end-of-paging flag so that onSearchCancel can restore it.
		noMorePagesBeforeSearch = noMorePages;
	}

	@Override
	public void onSearchCancel() {
		if (searchView.getPreList().size() > 0) {
			loadingView.stopLoading();
		}
		// Restores the page index and end of paging recorded before the search began, and the
		// full list's requests.
		pageIndex = nextPageIndex;
		noMorePages = noMorePagesBeforeSearch;
		listView.setHasMore(!noMorePages);
		searchKeyword = "";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads from scratch: both page counters go back to 1 and the rows are
		// cleared before the request.
		pageIndex = 1;
		nextPageIndex = 1;
		platforms.clear();
		adapter.notifyDataSetChanged();
		loadingView.startLoading();
		loadSubscriptions();
	}

	private void loadSubscriptions() {
		// pageIndex and searchKeyword are read when the request is made, and the callbacks read
		// pageIndex again when the response arrives.
		requestHandle = CTMediaCloudRequest.getInstance().requestOAMySubscribe(AccountUtils.getMemberId(this),
				pageIndex, pageSize, searchKeyword, PlatformListEntity.class,
				new CmsSubscriber<PlatformListEntity>(this) {

					@Override
					public void onSuccess(PlatformListEntity data) {
						finishRefresh(true);
						// Null or empty data shows the empty state on page 1; a later page ends
						// paging and keeps the loaded rows. The refresh time is saved on any success.
						if (data == null || data.getData() == null || data.getData().size() <= 0) {
							// For example, an empty page 3 ends paging and keeps rows from pages 1
							// and 2, while an empty page 1 shows the empty view.
							if (pageIndex > 1) {
								noMorePages = true;
								listView.setHasMore(false);
							} else {
								loadingView.showEmpty();
							}
						} else {
							loadingView.stopLoading();
							// Logged for every non-empty page, including pages loaded with an
							// empty keyword.
							AnalyticsManager.getInstance().trackEvent(MySubscriptionActivity.this, "search", searchKeyword, "10001", "", "", 308, null);
							// Order matters: appendPlatforms clears the rows when pageIndex is
							// still 1, and only then does updateNextPage advance it; swapping the
							// two calls would never clear the list.
							appendPlatforms(data);
							updateNextPage(data);
						}
					}

					@Override
					public void onFailure(String msg) {
						// A failure does not update the saved refresh time, and it shows the
						// failed view whatever rows are loaded.
						finishRefresh(false);
						loadingView.showFailed();
					}
				});
	}

	private void updateNextPage(PlatformListEntity data) {
		// Example: searching "abc" on page 1 with a next page moves pageIndex to 2, while
		// nextPageIndex keeps the full list's value for onSearchCancel.
		if (data.isNextpage()) {
			pageIndex += 1;
			if (TextUtils.isEmpty(searchKeyword)) {
				nextPageIndex = pageIndex;
			}
		}
	}

	private void appendPlatforms(PlatformListEntity data) {
		ArrayList<PlatformDetailEntity> entities = data.getData();
		if (entities != null) {
			// Page 1 replaces the list; later pages append to it.
			if (pageIndex == 1) {
				platforms.clear();
			}
			platforms.addAll(entities);
			adapter.notifyDataSetChanged();
			// Load-more is re-enabled here and switched off again just below when the response has
			// no next page.
			noMorePages = false;
			listView.setHasMore(true);
		}

		// This runs even when the entity list is null, so the end of paging follows isNextpage
		// alone.
		if (!data.isNextpage()) {
			noMorePages = true;
			listView.setHasMore(false);
		}
	}

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private void unsubscribeAt(final int position) {
		PlatformDetailEntity platform = platforms.get(position);
		CTMediaCloudRequest.getInstance().unsubscribeOA(AccountUtils.getMemberId(this), platform.getAccountId(),
				PlatformCommon.class, new CmsSubscriber<PlatformCommon>(this) {
					@Override
					public void onSuccess(PlatformCommon data) {
						// The position is the one captured when the swipe menu was tapped.
						onUnsubscribed(data, position);
					}

					@Override
					public void onFailure(String msg) {
						showToast(R.string.attention_cancel_fail);
					}
				});
	}

	private void onUnsubscribed(PlatformCommon data, int position) {
		// Only a data value of 1 counts as success; any other value shows the failure toast and
		// keeps the row.
		if (data.getData() == 1) {
			platforms.remove(position);
			adapter.notifyDataSetChanged();
			showToast(R.string.attention_cancel_success);
		} else {
			showToast(R.string.attention_cancel_fail);
		}
	}

	private void finishRefresh(boolean saveRefreshTime) {
		// Both indicators are stopped, because either a pull-refresh or a load-more may have
		// started the request.
		listView.stopRefresh();
		listView.stopLoadMore();
		if (saveRefreshTime) {
			saveRefreshTime();
		}
	}

	private void saveRefreshTime() {
		String freshDatetime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
		// Saved in seconds, matching the multiplication by 1000 when the value is read back in
		// afterViewInit.
		lastRefreshTime = System.currentTimeMillis() / 1000;
		XmlUtils.getInstance(this).saveKey("PLATFORM_MY_SUBSCRIPTION", lastRefreshTime);
		listView.setRefreshTime(freshDatetime);
	}

}
