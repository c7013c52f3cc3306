package com.drabetro.cloud.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.TvBroadcastPagerAdapter;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.TitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A TV or radio channel (extras "itemEntity", "type" 1 TV / 2 radio): plays its stream and shows
 * the program guide of the last seven days, today selected.
 */
public class TvBroadcastDetailActivity extends BaseFragmentActivity {
    private static final int DAYS = 7;
    private TvBroadcastItemEntity itemEntity;
    private final ArrayList<TvBroadcastDateEntity> dates = new ArrayList<>();
    private VideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_tv_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        itemEntity = (TvBroadcastItemEntity) getIntent().getSerializableExtra("itemEntity");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat weekFormat = new SimpleDateFormat("EEE", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1 - DAYS);
        for (int i = 0; i < DAYS; i++) {
            TvBroadcastDateEntity date = new TvBroadcastDateEntity();
            date.setDate(dateFormat.format(day.getTime()));
            date.setWeek(weekFormat.format(day.getTime()));
            date.setSelected(i == DAYS - 1);
            dates.add(date);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.act_tv_title)).setTitle(itemEntity.getName());
        videoView = (VideoView) findViewById(R.id.act_tv_video);
        videoView.setVideoURI(Uri.parse(itemEntity.getUrl()));
        ViewPager pager = (ViewPager) findViewById(R.id.act_tv_programs);
        pager.setAdapter(new TvBroadcastPagerAdapter(getSupportFragmentManager(), dates, itemEntity, 1));
        pager.setCurrentItem(DAYS - 1);
    }

    @Override
    protected void afterViewInit() {
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
