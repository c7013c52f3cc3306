// Stand-in for com.recyclerviewpager.LoopRecyclerViewPager, a customised copy of lsjwzh's
// RecyclerViewPager (with autoplay) that no registry serves.
package com.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that snaps page by page and loops. With at least {@link #getMinLoopStartCount()}
 * items the adapter is wrapped with one copy of the last item in front and one copy of the first
 * item behind, so adapter position p + 1 shows page p; settling on a copy jumps to the page it
 * copies. Pages reported to the listener and by getCurrentPosition are indices into the real items.
 */
public class LoopRecyclerViewPager extends RecyclerView {

    /** Told whenever the current page changes, and after every jump. */
    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

    private static final int MIN_LOOP_START_COUNT = 2;

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private Adapter inner;
    private OnPageChangedListener listener;
    private int currentPage;
    private long autoPlayInterval = 3000;
    private boolean autoPlaying;
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (getActualItemCount() > 1)
                smoothScrollToPage(currentPage + 1);
            postDelayed(this, autoPlayInterval);
        }
    };

    public LoopRecyclerViewPager(Context context) {
        this(context, null);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        inner = adapter;
        currentPage = 0;
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.listener = listener;
    }

    public int getActualItemCount() {
        return inner == null ? 0 : inner.getItemCount();
    }

    public int getMinLoopStartCount() {
        return MIN_LOOP_START_COUNT;
    }

    /** The current page, an index into the real items. */
    public int getCurrentPosition() {
        return currentPage;
    }

    /** Animates to a page; -1 and getActualItemCount() reach the copies at the two ends. */
    public void smoothScrollToPage(int page) {
        smoothScrollToPosition(looping() ? page + 1 : page);
    }

    /** Jumps without animation to adapter position page + offset and reports the page. */
    public void jumpToPage(int page, int offset) {
        scrollToPosition(page + offset);
        changePage(page);
    }

    public void setAutoPlayInterval(long interval) {
        if (interval > 0)
            autoPlayInterval = interval;
    }

    public void startAutoPlay() {
        if (autoPlaying)
            return;
        autoPlaying = true;
        postDelayed(autoPlay, autoPlayInterval);
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        removeCallbacks(autoPlay);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || getLayoutManager() == null)
            return;
        View snapView = snapHelper.findSnapView(getLayoutManager());
        int position = snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
        if (position == NO_POSITION)
            return;
        int count = getActualItemCount();
        if (looping() && (position == 0 || position == count + 1))
            scrollToPosition(position == 0 ? count : 1);
        if (realPosition(position) != currentPage)
            changePage(realPosition(position));
    }

    private void changePage(int page) {
        int old = Math.min(currentPage, Math.max(getActualItemCount() - 1, 0));
        currentPage = page;
        if (listener != null)
            listener.onPageChanged(old, page);
    }

    private boolean looping() {
        return getActualItemCount() >= MIN_LOOP_START_COUNT;
    }

    private int realPosition(int adapterPosition) {
        int count = getActualItemCount();
        return looping() ? (adapterPosition - 1 + count) % count : adapterPosition;
    }

    /** Shows the inner adapter's items with the two loop copies around them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private class LoopAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        LoopAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    currentPage = 0;
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            int count = adapter.getItemCount();
            return count >= MIN_LOOP_START_COUNT ? count + 2 : count;
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(realPosition(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            adapter.onBindViewHolder(holder, realPosition(position));
        }
    }
}
