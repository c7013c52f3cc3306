/*
 * Supplies a RecyclerView item decoration that spaces grid tiles. For each child it looks up the
 * child's adapter position and the grid's column count, then sets only the left and top offsets,
 * so the first column and the first row sit flush against the edges.
 */
package com.drabetro.cloud.feedback;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The feedback home screen's grid spacing, which the feedback detail's image grid uses. Nothing in
 * this program opens a feedback home screen, so only this part of it is here.
 */
public class FeedBackHomeActivity {

    /**
     * Gaps between the tiles of a grid: horizontal between columns, vertical between rows.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int horizontal;
        private final int vertical;

        public GridSpacingItemDecoration(int horizontal, int vertical) {
            this.horizontal = horizontal;
            this.vertical = vertical;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // For a view no longer in the adapter this is -1; -1 % spanCount is then -1 (or 0 with
            // one column), so such a view gets the left gap and no top gap.
            int position = parent.getChildAdapterPosition(view);
            // Falls back to one column for layouts that are not grids, which also avoids a modulo
            // by zero.
            int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                    ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
            // With 3 columns, position 4 gives 4 % 3 = 1, which is not the first column, so it
            // gets the left gap.
            outRect.left = position % spanCount == 0 ? 0 : horizontal;
            // In a 3-column grid, positions 0 to 2 form the first row and get no top gap; position
            // 3 onward gets one.
            outRect.top = position < spanCount ? 0 : vertical;
        }
    }
}
