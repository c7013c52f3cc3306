/*
 * Hosts a horizontal RecyclerView of slide cards fed by FiveSlideAdapter, with a PagerSnapHelper
 * so that a swipe settles on one card. bindData stores the entity, hands its lists to the adapter
 * and hides the whole view when the adapter is left empty. Auto-advance runs on a main-looper
 * Handler: startLoop schedules loopTask after LOOP_DELAY, and the task reposts itself. stopLoop,
 * or detaching from the window, removes the pending task.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.FiveSlideAdapter;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.TabSelectListener;

/**
 * Slide header of the five template: a horizontal, page-snapping row of slide cards
 * (FiveSlideAdapter) that moves to the next card every 4 s while looping.
 */
public class FiveSlideNewsView extends BaseSlideNewsView {
    private static final long LOOP_DELAY = 4000;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final FiveSlideAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SlideNewsEntity slideEntity;
    /**
     * Reposts itself on every run, even with zero or one card, so ticking continues until stopLoop
     * removes it; with fewer than two cards each tick only waits.
     */
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getItemCount();
            if (count > 1) {
                // The next position wraps to 0 after the last card: with 5 cards and card 4 first
                // visible, (4 + 1) % 5 = 0 scrolls back to the start.
                int next = (layoutManager.findFirstVisibleItemPosition() + 1) % count;
                recyclerView.smoothScrollToPosition(next);
            }
            handler.postDelayed(this, LOOP_DELAY);
        }
    };

    public FiveSlideNewsView(Context context) {
        this(context, null);
    }

    public FiveSlideNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveSlideNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new FiveSlideAdapter(context);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(SlideNewsEntity entity) {
        bindData(entity);
    }

    @Override
    public void bindData(SlideNewsEntity entity) {
        slideEntity = entity;
        // A null entity passes a null list to the adapter.
        adapter.setItems(getContext(), entity == null ? null : entity.getLists());
        // Visibility follows the adapter count after the update, so a null or empty list hides the
        // header.
        setVisibility(hasData() ? VISIBLE : GONE);
    }

    @Override
    public boolean hasData() {
        return adapter.getItemCount() > 0;
    }

    @Override
    public void startLoop() {
        // Removing first keeps at most one pending task, so repeated startLoop calls do not stack
        // extra advances.
        handler.removeCallbacks(loopTask);
        handler.postDelayed(loopTask, LOOP_DELAY);
    }

    @Override
    public void stopLoop() {
        handler.removeCallbacks(loopTask);
    }

    @Override
    public SlideNewsEntity getSlideEntity() {
        return slideEntity;
    }

    /** Must be set before the first setData: the adapter hands it to holders when it makes them. */
    @Override
    public void setSingleTouchListener(final TabSelectListener listener) {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick2(View v, int position) {
                // The tapped view is dropped; only the adapter position reaches the listener.
                listener.onTabSelected(position);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop before detaching, so the main-looper handler no longer advances a view
        // that has left the window.
        stopLoop();
        super.onDetachedFromWindow();
    }
}
