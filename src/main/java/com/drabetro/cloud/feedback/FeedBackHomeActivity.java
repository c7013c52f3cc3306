package com.drabetro.cloud.feedback;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;

/**
 * Feedback home: leads to the list of my feedback.
 */
public class FeedBackHomeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_bound_regist;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.act_regist_title)).setTitle(R.string.my_feedback);
        findViewById(R.id.act_regist_tip).setVisibility(View.GONE);
        View open = findViewById(R.id.act_regist_login);
        ((TextView) open).setText(R.string.my_feedback);
        open.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MyFeedbackActivity.class));
    }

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
            int position = parent.getChildAdapterPosition(view);
            int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                    ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
            outRect.left = position % spanCount == 0 ? 0 : horizontal;
            outRect.top = position < spanCount ? 0 : vertical;
        }
    }
}
