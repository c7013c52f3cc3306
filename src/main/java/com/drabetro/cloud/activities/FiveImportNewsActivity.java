package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;

/**
 * Important (pushed) news screen opened from the "me" page and the home header. The server
 * offers only the count of unread important news, so the list shows its empty state.
 */
public class FiveImportNewsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_empty_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.act_empty_title)).setTitle(titleRes());
    }

    @Override
    protected void afterViewInit() {
        ((LoadingView) findViewById(R.id.act_empty_loading)).showEmpty();
    }

    protected int titleRes() {
        return R.string.act_important_news;
    }

    @Override
    public void onClick(View v) {
    }
}
