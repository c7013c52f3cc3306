/*
 * Card-styled local news list. It puts in the card adapter and slide view, starts the audio
 * service whenever the fragment or its tab resumes, and restyles the list rows on audio UI events.
 * onUpdateUI reads the previous and current positions from AudioHelper, findItemViews finds those
 * rows' tag views if they are on screen, and updateItemTags sets their style.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.BaseNewsAdapter;
import com.drabetro.cloud.adapters.CardNewsAdapter;
import com.drabetro.cloud.base.AudioHelper;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.service.AudioPlayerService;
import com.drabetro.cloud.utils.TagStyleUtil;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.CardSlideNewsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 卡片样式新闻列表
 *
 */

public class CardLocalFragment extends LocalFragment {

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // Subscribed by method name, so onUpdateUI must keep this name and its EBAudioUIEntity
        // parameter.
        EventBus.getDefault().register(this, "onUpdateUI", EBAudioUIEntity.class);
    }

    @Override
    protected BaseNewsAdapter createAdapter() {
        return new CardNewsAdapter(currentActivity, new ArrayList(), listStyle, listView);
    }


    @Override
    protected BaseSlideNewsView createSlideView() {
        return new CardSlideNewsView(currentActivity);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        startAudioService();
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        startAudioService();
    }

    private void startAudioService() {
        // Does nothing while detached from an activity.
        if (currentActivity == null) {
            return;
        }
        Intent audioServiceIntent = new Intent(currentActivity, AudioPlayerService.class);
        audioServiceIntent.putExtra("isLiveAudio", false);//是否音频直播
        audioServiceIntent.putExtra("isContinue", true);//启动后需要继续播放音频
        audioServiceIntent.putExtra("isUpdateProgress", false);//是否更新进度
        currentActivity.startService(audioServiceIntent);
    }

    /**
     * 音频加载
     */
    public void onUpdateUI(EBAudioUIEntity audioEntity) {
        int currentPos = AudioHelper.getInstance().getCurPos();
        int prePos = AudioHelper.getInstance().getPrePos();
        // Reacts only when the current position is a valid adapter index whose item has appid 5.
        // It also returns when AudioHelper's menu id is not this fragment's, so other lists
        // sharing the event do not restyle their rows.
        if (adapter != null && adapter.getCount() > 0 && currentPos >= 0 && currentPos < adapter.getCount()
                && adapter.getItem(currentPos) != null && adapter.getItem(currentPos).getAppid() == 5) {
            if (AudioHelper.getInstance().getCurMenuId() != menuEntity.getMenuid()) {
                return;
            }
            int[] viewIds = new int[]{R.id.news_item_bottom_ll_tag, R.id.news_item_tag, R.id.news_item_icon};
            View[] views = findItemViews(prePos, viewIds);
            View[] currentViews = findItemViews(currentPos, viewIds);
            // While audio is preparing or playing, the previous row reverts to style 5 and the
            // current row gets the voice style -10. Any other command resets only the current row.
            if (audioEntity.cmdType == AudioPlayerType.SERVICE_PREPARING ||
                    audioEntity.cmdType == AudioPlayerType.SERVICE_RESUME_PLAYING ||
                    audioEntity.cmdType == AudioPlayerType.SERVICE_PREPARED ||
                    audioEntity.cmdType == AudioPlayerType.SERVICE_PLAY_ENTRY) {
                updateItemTags(views, false);
                updateItemTags(currentViews, true);
            } else {
                updateItemTags(currentViews, false);
            }
        }
    }

    private void updateItemTags(View[] views, boolean voice) {
        // the item may be scrolled out of the visible range
        if (views == null) {
            return;
        }
        LinearLayout group = castView(views[0]);
        TextView tag = castView(views[1]);
        TextView icon = castView(views[2]);
        if (group != null && tag != null && icon != null) {
            TagStyleUtil.setTagStyle(getContext(), group, tag, icon, voice ? -10 : 5, -1);
        }
    }

    private View[] findItemViews(int position, int[] ids) {
        if (listView == null || ids == null) {
            return null;
        }
        View[] views = new View[ids.length];
        // Converts an adapter position to a visible child index: position + headers - first
        // visible. For example, position 6 with 1 header and first visible 4 gives child 3.
        // Off-screen rows give null, and ids not found leave null entries.
        View itemView = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        if (itemView != null) {
            for (int i = 0; i < ids.length; i++) {
                View tempView = itemView.findViewById(ids[i]);
                if (tempView != null) {
                    views[i] = tempView;
                }
            }
            return views;
        }
        return null;
    }

    @SuppressWarnings({"ConstantConditions", "unchecked"})
    private <T extends View> T castView(View view) {
        if (view != null)
            return (T) view;
        return null;
    }

}
