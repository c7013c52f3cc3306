/*
 * Extends ListView with two touch gestures and two paging triggers, driven from
 * onInterceptTouchEvent and onTouchEvent. A down records the touched row and closes every other
 * open menu. The first move beyond the touch slop picks a mode: a horizontal move swipes that
 * row's menu, and a downward move pulls the header when the list is at its top. After that the
 * list's own handling is cancelled, and moves scroll the row or stretch the header. On release the
 * row snaps open or shut, or a refresh starts once the pull has passed the threshold. The adapter
 * is wrapped so that each row carries its own menu, and coming to rest at the end starts load
 * more; callers end both with stopRefresh and stopLoadMore.
 */
package com.drabetro.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.drabetro.ahwang.R;
import com.drabetro.swipelistview.refresh.listener.XListViewListener;
import com.drabetro.swipelistview.swipemenu.bean.SwipeMenu;
import com.drabetro.swipelistview.swipemenu.bean.SwipeMenuItem;
import com.drabetro.swipelistview.swipemenu.interfaces.OnMenuItemClickListener;
import com.drabetro.swipelistview.swipemenu.interfaces.SwipeMenuCreator;

/**
 * ListView whose rows reveal a swipe menu (built by a SwipeMenuCreator) when swiped left, with a
 * header that refreshes when pulled down and a footer that loads more when the list comes to rest
 * at its end. The header takes list position 0, so item click positions are data index + 1;
 * menu click positions are data indexes.
 */
public class PullToRefreshSwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger travel is divided by this, so the header grows by half the distance pulled.
     */
    private static final float FRICTION = 2f;
    /**
     * Values of touchMode: none until a move decides, then pull or swipe until the up or cancel
     * that ends the gesture.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_PULL = 1;
    private static final int MODE_SWIPE = 2;

    private TextView headerLabel;
    private TextView footerLabel;
    /**
     * Distance in px that a move must exceed before decideMode commits to a mode.
     */
    private int touchSlop;
    /**
     * 60dp in px; a pull whose header padding passes this refreshes on release. On a density-2
     * screen it is 120px, which takes 240px of finger travel because of FRICTION.
     */
    private int refreshThreshold;
    private XListViewListener listViewListener;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * The caller's listener; the list stays registered as its own scroll listener and forwards
     * events to this one.
     */
    private OnScrollListener scrollListener;
    /**
     * Pull-to-refresh is on by default, while loading more stays off until
     * setPullLoadEnable(true).
     */
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean hasMore = true;
    /**
     * Set when a refresh or load starts and cleared only by stopRefresh or stopLoadMore. While
     * either is set no load more starts, and refreshing also blocks a new pull.
     */
    private boolean refreshing;
    private boolean loading;
    private String refreshTime;
    /**
     * Position of the last down; decideMode and the swipe and pull offsets are all measured from
     * it.
     */
    private float downX;
    private float downY;
    private int touchMode;
    /**
     * Header top padding for the current pull, in px; it is reset to 0 when the gesture ends.
     */
    private float pullDistance;
    /**
     * Row under the last down, or null over the header, the footer or empty space; only this row
     * can be swiped in the gesture.
     */
    private SwipeMenuLayout touchedRow;
    /**
     * The row's scrollX at the down, so dragging a menu that is already open continues from its
     * open offset.
     */
    private int touchedRowStartScroll;

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        headerLabel = createLabel(context);
        footerLabel = createLabel(context);
        // The header and footer carry no data (null) and are not selectable, so taps on them never
        // count as item clicks.
        addHeaderView(wrap(context, headerLabel), null, false);
        addFooterView(wrap(context, footerLabel), null, false);
        // Goes to super because this class's setOnScrollListener only stores the caller's
        // listener, and the list itself must get scroll events to trigger load more.
        super.setOnScrollListener(this);
    }

    private TextView createLabel(Context context) {
        TextView label = new TextView(context);
        // 10dp on every side; startRefresh relies on the top padding equalling the bottom to undo
        // a pull.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        label.setGravity(Gravity.CENTER);
        // Both labels start hidden, so the header and footer take no space until they are needed.
        label.setVisibility(GONE);
        return label;
    }

    /** Header and footer rows keep their list position; hiding the label inside collapses them. */
    private static View wrap(Context context, TextView label) {
        LinearLayout holder = new LinearLayout(context);
        holder.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list only sees the wrapper, so every row view is a SwipeMenuLayout, and null clears
        // the adapter without wrapping. ListView adds its own header/footer wrapper outside this
        // one, so the positions that reach MenuAdapter are data indexes.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stored here; the list stays registered as its own listener (see init) and forwards
        // each event to this one.
        scrollListener = listener;
    }

    public void setXListViewListener(XListViewListener listener) {
        listViewListener = listener;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // The footer text depends on pullLoadEnable, so it is redrawn here.
        updateFooter();
    }

    /** With false no more loading starts and the footer says there is no more data. */
    public void setHasMore(boolean more) {
        hasMore = more;
        updateFooter();
    }

    /** Time text shown in the header while refreshing. */
    public void setRefreshTime(String time) {
        refreshTime = time;
        // Redraws the header text at once, so a new time shows even while a refresh is running.
        updateHeader(refreshing ? R.string.ptr_refreshing : R.string.ptr_pull_to_refresh);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loading;
    }

    public void stopRefresh() {
        refreshing = false;
        // The top padding was already reset in startRefresh, so hiding the label is enough to
        // collapse the header.
        headerLabel.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    private void startRefresh() {
        refreshing = true;
        // Sets the top padding back to the bottom padding (both 10dp from createLabel), removing
        // the stretch from the pull so the header shows at its normal height while refreshing.
        headerLabel.setPadding(headerLabel.getPaddingLeft(), headerLabel.getPaddingBottom(), headerLabel.getPaddingRight(), headerLabel.getPaddingBottom());
        updateHeader(R.string.ptr_refreshing);
        headerLabel.setVisibility(VISIBLE);
        // The flag is set before the callback, so a listener that calls stopRefresh at once leaves
        // the list idle.
        if (listViewListener != null)
            listViewListener.onRefresh();
    }

    private void startLoadMore() {
        // Set before the footer update and the callback, so the footer shows the loading text and
        // a stopLoadMore made inside onLoadMore ends the load.
        loading = true;
        updateFooter();
        if (listViewListener != null)
            listViewListener.onLoadMore();
    }

    private void updateHeader(int statusRes) {
        String status = getContext().getString(statusRes);
        // Without a refresh time only the status shows; with one, the formatted last-updated text
        // follows on a second line.
        headerLabel.setText(TextUtils.isEmpty(refreshTime) ? status
                : status + "\n" + getContext().getString(R.string.ptr_last_updated, refreshTime));
    }

    private void updateFooter() {
        // The loading text wins over the no-more text. With paging off nothing shows, even when
        // hasMore is false.
        if (loading) {
            footerLabel.setText(R.string.ptr_loading);
            footerLabel.setVisibility(VISIBLE);
        } else if (pullLoadEnable && !hasMore) {
            footerLabel.setText(R.string.ptr_no_more_data);
            footerLabel.setVisibility(VISIBLE);
        } else {
            footerLabel.setVisibility(GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load more starts only when scrolling has stopped, paging is on, more data exists,
        // nothing is in flight, at least one data row exists besides the header and footer, and
        // the last position (the footer) is visible. For example, 10 data rows give getCount 12,
        // so position 11 must be on screen.
        if (scrollState == SCROLL_STATE_IDLE && pullLoadEnable && hasMore && !loading && !refreshing
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= getCount() - 1)
            startLoadMore();
        // The caller's listener hears every state change after the list's own check.
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    private boolean isAtTop() {
        // Position 0 is the header, so the list is at its top when the header comes first and its
        // top is not above the top padding; an empty list also counts.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchMode = MODE_NONE;
        // Maps the touch to a list position and then to a child index by subtracting the first
        // visible position, since children exist only for visible rows.
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        // The header and footer holders are LinearLayouts, so touching them leaves no row to
        // swipe.
        SwipeMenuLayout row = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        // Touching anywhere else closes an open menu.
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c instanceof SwipeMenuLayout && c != row)
                ((SwipeMenuLayout) c).close();
        }
        touchedRow = row;
        touchedRowStartScroll = row == null ? 0 : row.getScrollX();
    }

    /** Decides from a move whether it starts a row swipe or a pull-down. */
    private void decideMode(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // A horizontal move wins when it passes the slop, is larger than the vertical move and the
        // row has a measured menu; a row with no menu items has width 0 and never swipes.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && touchedRow != null && touchedRow.menuWidth() > 0)
            touchMode = MODE_SWIPE;
        else if (dy > touchSlop && dy > Math.abs(dx) && pullRefreshEnable && !refreshing && isAtTop())
            touchMode = MODE_PULL;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down and the mode decision are also handled here, because while a child consumes the
        // events the list's onTouchEvent does not see them.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            onDown(ev);
        else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchMode == MODE_NONE)
            decideMode(ev);
        // Once a mode is chosen the list takes the gesture from its children, so later moves reach
        // onTouchEvent; until then child views get events as usual.
        return super.onInterceptTouchEvent(ev) || touchMode != MODE_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Runs for downs that no child took; when it runs twice for the same down it
                // records the same values.
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_NONE) {
                    decideMode(ev);
                    if (touchMode != MODE_NONE)
                        cancelSuper(ev);
                }
                if (touchMode == MODE_SWIPE) {
                    // The new scroll is the start offset minus the finger's travel, clamped to
                    // 0..menuWidth. For example, from 0 with the finger 80px left (dx -80) and a
                    // 200px menu, scrollX becomes 80; moving right past the start clamps to 0.
                    int x = (int) (touchedRowStartScroll - (ev.getX() - downX));
                    touchedRow.scrollTo(Math.max(0, Math.min(x, touchedRow.menuWidth())), 0);
                    // Returning without calling super keeps the list from scrolling during a
                    // swipe.
                    return true;
                }
                if (touchMode == MODE_PULL) {
                    // Only downward travel counts, and it is halved by FRICTION: 300px down gives
                    // 150px of header padding, which is past a 120px threshold.
                    pullDistance = Math.max(0, ev.getY() - downY) / FRICTION;
                    headerLabel.setPadding(headerLabel.getPaddingLeft(), (int) pullDistance, headerLabel.getPaddingRight(), headerLabel.getPaddingBottom());
                    // The text switches to release-to-refresh as soon as the pull passes the
                    // threshold, and switches back if the finger moves up again.
                    updateHeader(pullDistance > refreshThreshold ? R.string.ptr_release_to_refresh : R.string.ptr_pull_to_refresh);
                    headerLabel.setVisibility(VISIBLE);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchMode == MODE_SWIPE) {
                    // Released past half the menu width the row snaps open, otherwise shut; with a
                    // 200px menu it opens from scrollX 101.
                    if (touchedRow.getScrollX() > touchedRow.menuWidth() / 2)
                        touchedRow.open();
                    else
                        touchedRow.close();
                } else if (touchMode == MODE_PULL) {
                    // A cancel never refreshes, even past the threshold; only a real release does.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullDistance > refreshThreshold)
                        startRefresh();
                    else
                        headerLabel.setVisibility(GONE);
                }
                // After a swipe or pull the up or cancel is consumed, so super never sees the end
                // of a gesture it was already told was cancelled.
                if (touchMode != MODE_NONE) {
                    touchMode = MODE_NONE;
                    pullDistance = 0;
                    return true;
                }
                break;
            default:
                break;
        }
        // With no mode the list scrolls, presses and clicks like a plain ListView.
        return super.onTouchEvent(ev);
    }

    /** Ends the list's own handling of the gesture (press state, scrolling). */
    private void cancelSuper(MotionEvent ev) {
        // A copy of the current event with its action changed, recycled afterwards because obtain
        // takes it from a pool.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /** A row: the adapter's view with its menu laid out to its right, revealed by scrolling. */
    private class SwipeMenuLayout extends ViewGroup {
        /**
         * The adapter's row view, kept so MenuAdapter can hand it back to the app adapter as
         * convertView.
         */
        final View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        /**
         * Data index, set on every bind; menu clicks report it.
         */
        int position;

        SwipeMenuLayout(View content, final SwipeMenu menu) {
            super(PullToRefreshSwipeMenuListView.this.getContext());
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            // One TextView button per menu item, in menu order, each as wide as the item's width
            // in px and as tall as the row.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setBackground(item.getBackground());
                button.setGravity(Gravity.CENTER);
                // A copy of i, so each button reports its own index.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads position at click time, so a recycled row reports its current data
                        // index; the menu then closes.
                        if (menuItemClickListener != null)
                            menuItemClickListener.onMenuItemClick(position, SwipeMenuLayout.this.menu, index);
                        close();
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(menuView);
            // AbsListView params let the list lay the row out at full width and at its own height.
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        /**
         * Known only after measuring; until the row is measured it is 0, which blocks swiping in
         * decideMode.
         */
        int menuWidth() {
            return menuView.getMeasuredWidth();
        }

        void open() {
            // Scrolling by the menu width moves the content off to the left and brings in the
            // menu, which is laid out just past the right edge.
            scrollTo(menuWidth(), 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // The content keeps its fixed layout height when it has one, otherwise it takes its
            // natural height. The menu is then forced to that height so its buttons fill the row.
            int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = content.getMeasuredHeight();
            // The menu is measured with no width limit, so its width is the sum of its button
            // widths.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            // The menu starts at the row's right edge, out of view until the row scrolls.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        }
    }

    /** Wraps each row of the app's adapter into a SwipeMenuLayout. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when the app adapter returns the same content view it
            // was given. Otherwise the old row drops its content and a new row and menu are built
            // around the returned view.
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null || row.content != content) {
                if (row != null)
                    row.removeView(row.content);
                // Each new row gets its own menu filled by the creator; without a creator the menu
                // stays empty and the row cannot swipe.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null)
                    menuCreator.create(menu);
                row = new SwipeMenuLayout(content, menu);
            }
            // Rebinding always starts closed, so a recycled row never shows a menu left open at
            // another position.
            row.close();
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        /**
         * This and the methods below delegate unchanged, so the app adapter's view types, ids and
         * observers drive recycling of the wrapped rows.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
