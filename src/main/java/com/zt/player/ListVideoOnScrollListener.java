/*
 * Subclasses the image loader's PauseOnScrollListener so a ListView can keep its image pausing
 * while also dropping an off-screen video. The pausing is left to the parent class. Each scroll
 * callback then asks IjkVideoPlayerManager to check the list.
 */
package com.zt.player;

import android.widget.AbsListView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * ListView scroll listener: pauses image loading while scrolling / flinging (as chosen) and
 * releases the playing video once it is scrolled out of the list.
 */
public class ListVideoOnScrollListener extends PauseOnScrollListener {

    private final ListView listView;

    public ListVideoOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, ListView listView) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Runs after the parent's handling on every onScroll call, and passes the list given to
        // the constructor rather than the view argument.
        IjkVideoPlayerManager.getInstance().releaseIfScrolledOut(listView);
    }
}
