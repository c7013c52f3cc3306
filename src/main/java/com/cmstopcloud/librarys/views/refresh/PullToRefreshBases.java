/*
 * Wraps a subclass-made scrolling view between a header label and a footer label, and turns
 * vertical drags at its edges into refresh and load requests. Touches first pass through
 * onInterceptTouchEvent, which watches the finger until a drag longer than the touch slop starts
 * at an edge the subclass reports as ready. From then on onTouchEvent takes them, stretching the
 * header or showing the footer, and on release it decides whether to start. The refreshing,
 * loading and hasMoreData flags are shared by the touch path, the programmatic calls and the
 * owner's completion calls, and both labels are redrawn from them. Subclasses supply the view and
 * the two edge checks, and call onScrolledToEnd.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.ahwang.R;

/**
 * Pull-to-refresh wrapper: a vertical LinearLayout with a header label, the refreshable view and a
 * footer label. Pulling down from the top (or doPullRefreshing) starts a refresh and calls
 * onPullDownToRefresh; pulling up at the end, or scrolling to the end when scroll loading is on,
 * starts loading and calls onPullUpToRefresh. The owner ends each with onPullDownRefreshComplete
 * or onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBases<T extends View> extends LinearLayout {

    /**
     * Receives the start of each refresh or load. The callee must end it later with the matching
     * completion call, or no further start of that kind happens.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }

    /**
     * Divides the finger's travel, so the header grows half as fast as the finger moves.
     */
    private static final float FRICTION = 2f;

    protected T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    /**
     * Minimum travel before a move counts as a drag, so taps and jitter stay with the content.
     */
    private final int touchSlop;
    /**
     * This is 60 dp in pixels. At density 2 it is 120 px, which after FRICTION takes 240 px of
     * finger travel to pass.
     */
    private final int refreshThreshold;
    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    /**
     * Cleared by the owner through setHasMoreData(false). Every refresh that starts sets it back
     * to true.
     */
    private boolean hasMoreData = true;
    /**
     * True from a started refresh until onPullDownRefreshComplete. It blocks new refreshes and any
     * load.
     */
    private boolean refreshing;
    /**
     * True from a started load until onPullUpRefreshComplete. It blocks a second load.
     */
    private boolean loading;
    private CharSequence lastUpdatedLabel;
    /**
     * Y of the last ACTION_DOWN. Both touch handlers measure the drag from it.
     */
    private float downY;
    /** 1 while dragging down from the top, -1 while dragging up at the end, 0 otherwise. */
    private int dragDirection;
    /**
     * Friction-reduced length of the current drag. It is reset to 0 when the gesture ends.
     */
    private float dragDistance;

    public PullToRefreshBases(Context context) {
        this(context, null);
    }

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = createLabel(context);
        footerView = createLabel(context);
        // createRefreshableView runs inside this constructor, before any subclass field
        // initializer, so implementations must not rely on their own initialized fields.
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the content all the height the two labels leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Labels start hidden. Only the drag code and the state code below show them.
     */
    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The content is scrolled to its top. */
    protected abstract boolean isReadyForPullDown();

    /** The content is scrolled to its end. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public boolean isPullLoadEnabled() {
        return pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
        updateFooter();
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    /** With false no more loading is started and the footer says there is no more data. */
    public void setHasMoreData(boolean hasMore) {
        hasMoreData = hasMore;
        updateFooter();
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public boolean isPullRefreshing() {
        return refreshing;
    }

    public boolean isPullLoading() {
        return loading;
    }

    /** Time text shown under the header status. */
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
        // Redraws the header at once with the status that matches the current state, so a new
        // label shows even in the middle of a refresh.
        updateHeader(getContext().getString(refreshing ? R.string.ptr_refreshing : R.string.ptr_pull_to_refresh));
    }

    /**
     * Starts a refresh after delayMillis, as if the user had pulled down.
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // Posting to the main looper runs the start on the UI thread, whichever thread calls this.
        // If a refresh is already running when the delay ends, the call does nothing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        // Only hides the header. The last-updated label is left for the owner to set.
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        updateFooter();
    }

    /** Starts a pull-down refresh unless one is running. A refresh assumes more data again. */
    protected void startRefreshing() {
        if (refreshing)
            return;
        refreshing = true;
        // A refresh reloads from the start, so an earlier no-more-data footer is cleared here.
        hasMoreData = true;
        updateFooter();
        // Sets the top padding back to the bottom padding, which undoes the stretch the drag
        // added. createLabel gives both paddings the same value.
        headerView.setPadding(headerView.getPaddingLeft(), headerView.getPaddingBottom(), headerView.getPaddingRight(), headerView.getPaddingBottom());
        updateHeader(getContext().getString(R.string.ptr_refreshing));
        headerView.setVisibility(VISIBLE);
        // The listener is called after the header shows, synchronously on the current thread.
        if (refreshListener != null)
            refreshListener.onPullDownToRefresh(this);
    }

    /** Starts loading the next page unless busy or out of data. */
    protected void startLoading() {
        // A load never overlaps a refresh. While hasMoreData is false every load is refused, so
        // the no-more-data footer stays.
        if (loading || refreshing || !hasMoreData)
            return;
        loading = true;
        updateFooter();
        if (refreshListener != null)
            refreshListener.onPullUpToRefresh(this);
    }

    /** Called by subclasses when the content was scrolled to its end. */
    protected void onScrolledToEnd() {
        if (scrollLoadEnabled)
            startLoading();
    }

    private void updateHeader(String status) {
        // TextUtils.isEmpty treats a null label as empty too, so then the status stands alone.
        // Otherwise the label goes on a second line.
        headerView.setText(TextUtils.isEmpty(lastUpdatedLabel) ? status
                : status + "\n" + getContext().getString(R.string.ptr_last_updated, lastUpdatedLabel));
    }

    private void updateFooter() {
        // Loading wins over no-more-data. The no-more-data text shows only when some load mode is
        // on: with both load modes off, the footer stays hidden even after setHasMoreData(false).
        if (loading) {
            footerView.setText(R.string.ptr_loading);
            footerView.setVisibility(VISIBLE);
        } else if (!hasMoreData && (scrollLoadEnabled || pullLoadEnabled)) {
            footerView.setText(R.string.ptr_no_more_data);
            footerView.setVisibility(VISIBLE);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears any earlier direction, so it starts unclaimed.
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // dy is positive when the finger moved down. Pull-down is tested first, so it wins
                // when both edges are ready, as with a short or empty list. Once set, the
                // direction holds until the gesture ends.
                if (!refreshing && pullRefreshEnabled && dy > touchSlop && isReadyForPullDown())
                    dragDirection = 1;
                else if (!loading && pullLoadEnabled && hasMoreData && dy < -touchSlop && isReadyForPullUp())
                    dragDirection = -1;
                break;
            default:
                break;
        }
        // Returning true takes the gesture away from the content, which then receives
        // ACTION_CANCEL. The rest of the gesture goes to onTouchEvent.
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that arrive here without a claimed drag, such as touches on the labels, get the
        // normal LinearLayout handling.
        if (dragDirection == 0)
            return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // For example, a finger 300 px below downY gives a distance of 150. At density 2
                // that passes the 120 px threshold, and the header says release to refresh.
                dragDistance = Math.abs(ev.getY() - downY) / FRICTION;
                if (dragDirection > 0) {
                    headerView.setPadding(headerView.getPaddingLeft(), (int) dragDistance, headerView.getPaddingRight(), headerView.getPaddingBottom());
                    updateHeader(getContext().getString(dragDistance > refreshThreshold ? R.string.ptr_release_to_refresh : R.string.ptr_pull_to_refresh));
                    headerView.setVisibility(VISIBLE);
                } else {
                    footerView.setText(R.string.ptr_pull_to_load);
                    footerView.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel never starts anything, however far the drag went. A drag that was too
                // short just restores the labels.
                boolean pulledFarEnough = ev.getActionMasked() == MotionEvent.ACTION_UP && dragDistance > refreshThreshold;
                if (dragDirection > 0) {
                    if (pulledFarEnough)
                        startRefreshing();
                    else
                        headerView.setVisibility(GONE);
                } else {
                    if (pulledFarEnough)
                        startLoading();
                    else
                        updateFooter();
                }
                // Clearing the direction lets the next ACTION_DOWN be judged afresh.
                dragDirection = 0;
                dragDistance = 0;
                return true;
            default:
                return true;
        }
    }
}
