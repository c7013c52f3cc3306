/*
 * Shows a right-aligned dialog with a vertical list of dates beside a pager of program pages, and
 * keeps the highlighted date and the visible page in step. Both read the data that onCreate takes
 * from the fragment arguments. Tapping a date moves the pager through showProgram. Each page
 * change then marks that date through selectDate, which updates every date's selected flag,
 * refreshes the list and scrolls to it. initDateList must run before initProgramPager, because the
 * pager setup calls selectDate, which uses the date adapter and list.
 */
package com.drabetro.cloud.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.TvBroadcastDateAdapter;
import com.drabetro.cloud.adapters.TvBroadcastPagerAdapter;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;

import java.util.ArrayList;

public class TvBroadcastProgramDialog extends DialogFragment {

    private ArrayList<TvBroadcastDateEntity> dateEntities;
    private TvBroadcastItemEntity programItem;
    private TvBroadcastPagerAdapter programPagerAdapter;
    private SlideViewPager programViewPager;
    private RecyclerView dateRecyclerView;
    /**
     * Index shared by the date list and the pager. It starts from the "position" argument and is
     * updated by both selectDate and showProgram.
     */
    private int selectedPosition;
    private TvBroadcastDateAdapter dateAdapter;

    private void initDateList(View view) {
        dateRecyclerView = (RecyclerView) view.findViewById(R.id.date_recyclerview);
        dateAdapter = new TvBroadcastDateAdapter(getContext(), dateEntities, 2);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        dateRecyclerView.setLayoutManager(manager);
        dateRecyclerView.setAdapter(dateAdapter);
        dateAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only moves the pager; the date highlight follows from onPageSelected when the
                // page actually changes.
                showProgram(position);
            }
        });
    }

    private void initProgramPager(View view) {
        programViewPager = (SlideViewPager) view.findViewById(R.id.program_viewpager);
        programViewPager.setScanScroll(false);
        programPagerAdapter = new TvBroadcastPagerAdapter(getChildFragmentManager(), dateEntities, programItem, 2);
        programViewPager.setAdapter(programPagerAdapter);
        programViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectDate(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens the pager at the position from the arguments; for example, position 3 shows the
        // fourth page and marks the fourth date.
        showProgram(selectedPosition);
        // At position 0 the pager does not change page, so no page-selected callback marks the date.
        selectDate(selectedPosition);
    }

    private void selectDate(int position) {
        selectedPosition = position;
        // Exactly one date ends up selected when position is in range; a position past the end
        // leaves none selected.
        for (int i = 0; i < dateEntities.size(); i++) {
            dateEntities.get(i).setSelected(i == position);
        }
        dateAdapter.notifyDataSetChanged();
        dateRecyclerView.scrollToPosition(position);
    }

    private void showProgram(int position) {
        selectedPosition = position;
        programViewPager.setCurrentItem(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set with these keys; a missing "position" reads as 0, the Bundle
        // default.
        programItem = (TvBroadcastItemEntity) getArguments().getSerializable("itemEntity");
        dateEntities = (ArrayList<TvBroadcastDateEntity>) getArguments().getSerializable("dateEntities");
        selectedPosition = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = LayoutInflater.from(getContext()).inflate(R.layout.tvb_program_dialog_fragment_layout, container);
        View contentContainer = mainView.findViewById(R.id.content_container);
        ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
        // Content width is fixed at seven twelfths of the screen width, for example 1080 * 7 / 12
        // = 630 pixels.
        layoutParams.width = DeviceUtils.getScreenWidth(getContext()) * 7 / 12;
        contentContainer.setLayoutParams(layoutParams);
        initDateList(mainView);
        initProgramPager(mainView);
        return mainView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With dimAmount at 0, FLAG_DIM_BEHIND gives no visible darkening, and alpha 0.8 makes the
        // whole dialog window partly see-through. This is set in onStart, when the dialog's window
        // exists.
        layoutParams.dimAmount = 0.0f;
        layoutParams.alpha = 0.8f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimRight);
        // A transparent background and right gravity make the dialog act as a side panel that
        // slides in with AnimRight.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.RIGHT;
        window.setAttributes(windowParams);
        return dialog;
    }

}
