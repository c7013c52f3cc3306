/*
 * Does for a RecyclerView what PauseOnScrollListener does for a ListView: the image loader is
 * paused or resumed from the scroll state. Every scrolled event asks IjkVideoPlayerManager to
 * release a video that has left the list.
 */
package com.zt.player;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Scroll listener for news lists: pauses image loading while scrolling / flinging (as chosen)
 * and releases the playing video once it is scrolled out of the list.
 */
public class RecyclerViewVideoOnScrollListener extends RecyclerView.OnScrollListener {

    private final RecyclerView recyclerView;
    private final ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public RecyclerViewVideoOnScrollListener(RecyclerView recyclerView, ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this.recyclerView = recyclerView;
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        if (imageLoader == null)
            return;
        // Idle always resumes. Dragging pauses only when pauseOnScroll is set, and any other state
        // (settling after a fling) pauses only when pauseOnFling is set; otherwise the loader is
        // left as it is.
        if (newState == RecyclerView.SCROLL_STATE_IDLE)
            imageLoader.resume();
        else if (newState == RecyclerView.SCROLL_STATE_DRAGGING ? pauseOnScroll : pauseOnFling)
            imageLoader.pause();
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        // Uses the RecyclerView from the constructor, not rv, and runs even when dx and dy are
        // both 0.
        IjkVideoPlayerManager.getInstance().releaseIfScrolledOut(recyclerView);
    }
}
