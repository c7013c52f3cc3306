/*
 * initData builds the date list once, and initView wires the date strip, the pager and the buttons
 * to that same list. afterViewInit starts the stream whose URI initView set. The dates list is
 * shared state: the pager listener rewrites its selected flags, the strip redraws from it, and the
 * programme dialog receives the whole list. Playback stops in onDestroy.
 */
package com.drabetro.cloud.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cmstopcloud.librarys.utils.BgTool;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.TvBroadcastDateAdapter;
import com.drabetro.cloud.adapters.TvBroadcastPagerAdapter;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.BroadcastSharePopup;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.views.TvBroadcastProgramDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A TV or radio channel (extras "itemEntity", "type" 1 TV / 2 radio): plays its stream and shows
 * the programme guide from five days ago to tomorrow, today selected, in a date strip over one
 * page per date. The programme button opens the guide as a side dialog, the title's right button
 * the share panel.
 */
public class TvBroadcastDetailActivity extends BaseFragmentActivity {
    /**
     * Number of dates shown: five past days, today and tomorrow.
     */
    private static final int DAYS = 7;
    /**
     * Index of today in dates: 7 - 2 = 5, which leaves one day after it.
     */
    private static final int TODAY = DAYS - 2;
    private TvBroadcastItemEntity itemEntity;
    private final ArrayList<TvBroadcastDateEntity> dates = new ArrayList<>();
    private VideoView videoView;
    private ViewPager pager;
    private TvBroadcastDateAdapter dateAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_tv_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        itemEntity = (TvBroadcastItemEntity) getIntent().getSerializableExtra("itemEntity");
        // The weekday label is formatted in the Chinese locale, so it shows the short Chinese day
        // name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat weekFormat = new SimpleDateFormat("EEE", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        // Starts at today minus 5. Each loop step then adds one day, so index 0 is five days ago,
        // index 5 is today and index 6 is tomorrow.
        day.add(Calendar.DAY_OF_MONTH, -TODAY);
        for (int i = 0; i < DAYS; i++) {
            TvBroadcastDateEntity date = new TvBroadcastDateEntity();
            date.setDate(dateFormat.format(day.getTime()));
            date.setWeek(weekFormat.format(day.getTime()));
            // Only today starts selected. This is the strip's first highlight, because the page
            // listener is added only after the first setCurrentItem.
            date.setSelected(i == TODAY);
            dates.add(date);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.act_tv_title)).setTitle(itemEntity.getName());
        TextView share = findViewById(R.id.title_right);
        share.setVisibility(View.VISIBLE);
        BgTool.setTextColorAndIcon(this, share, R.string.text_icon_share);
        share.setOnClickListener(this);
        findViewById(R.id.act_tv_program_btn).setOnClickListener(this);
        videoView = (VideoView) findViewById(R.id.act_tv_video);
        videoView.setVideoURI(Uri.parse(itemEntity.getUrl()));
        RecyclerView dateList = findViewById(R.id.act_tv_dates);
        dateList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        dateAdapter = new TvBroadcastDateAdapter(this, dates, 1);
        // pager is assigned a few lines below, but a tap can only arrive after initView returns,
        // so it is set by then. Changing the page then fires onPageSelected, which moves the
        // highlight.
        dateAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                pager.setCurrentItem(position);
            }
        });
        dateList.setAdapter(dateAdapter);
        pager = (ViewPager) findViewById(R.id.act_tv_programs);
        pager.setAdapter(new TvBroadcastPagerAdapter(getSupportFragmentManager(), dates, itemEntity, 1));
        // Opens on today's page. The listener is not attached yet, so this call leaves the
        // selection flags as initData set them.
        pager.setCurrentItem(TODAY);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Exactly one date stays selected, the one at the new page index, whether the page
                // was reached by a swipe or by a tap on the strip.
                for (int i = 0; i < dates.size(); i++) {
                    dates.get(i).setSelected(i == position);
                }
                dateAdapter.notifyDataSetChanged();
            }
        });
        // Scrolls the horizontal strip so that today's cell is in view.
        dateList.scrollToPosition(TODAY);
    }

    @Override
    protected void afterViewInit() {
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        // Any other click comes from the share button in the title, the only other view registered
        // here.
        if (v.getId() == R.id.act_tv_program_btn) {
            Bundle args = new Bundle();
            args.putSerializable("itemEntity", itemEntity);
            args.putSerializable("dateEntities", dates);
            // The dialog opens at the page currently shown, which is not always today.
            args.putInt("position", pager.getCurrentItem());
            TvBroadcastProgramDialog dialog = new TvBroadcastProgramDialog();
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "program");
        } else {
            NewsDetailEntity entity = new NewsDetailEntity();
            entity.setTitle(itemEntity.getName());
            // The share entry reuses the stream URL as its link and the channel thumbnail as its
            // picture.
            entity.setShare_url(itemEntity.getUrl());
            entity.setShare_image(itemEntity.getThumb());
            BroadcastSharePopup popup = new BroadcastSharePopup(this);
            popup.initView();
            popup.setShareData(entity, false, false);
            popup.show(v);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the stream before the activity is torn down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
