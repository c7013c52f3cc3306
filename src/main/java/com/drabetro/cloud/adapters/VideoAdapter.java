/*
 * Binds videos into a one-column list of full-width cards. Each card shows a thumbnail, a title,
 * comma-joined authors and a status line combining a compact view count with the play time.
 * formatCount turns large counts into tens of thousands for that line.
 */
package com.drabetro.cloud.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.NewItem;

import app.device.ScreenUtils;

import java.text.DecimalFormat;
import java.util.stream.Collectors;

public class VideoAdapter extends BaseQuickAdapter<NewItem, BaseViewHolder> {

    public VideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    private String formatCount(int count) {
        String num;
        if (count < 10000) {
            num = count + "";
        } else {
            //保留保留一位小数
            DecimalFormat df = new DecimalFormat("#.0");
            double v = count / 10000.0;
            num = df.format(v) + "w";
        }
        return num;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewItem item) {
        ImageView iv_thumb = baseViewHolder.findView(R.id.iv_thumb);
        TextView tv_title = baseViewHolder.findView(R.id.tv_title);
        TextView authers = baseViewHolder.findView(R.id.tv_source);
        // Authors are joined with commas through String.valueOf, so a list [a, b] shows "a,b"; an
        // empty or missing list hides the line.
        if(item.getAuthor_list() != null && item.getAuthor_list().size() > 0) {
            authers.setVisibility(View.VISIBLE);
            String auth = item.getAuthor_list().stream().map(String::valueOf).collect(Collectors.joining(","));
            authers.setText(auth);
        } else {
            authers.setVisibility(View.GONE);
        }
        TextView tv_look_num = baseViewHolder.findView(R.id.tv_look_num);
        RelativeLayout layout = baseViewHolder.findView(R.id.rl_layout);
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // The height keeps a 375:260 ratio to the screen width, e.g. 1080 px gives 1080 * 260 /
        // 375 = 748 after integer division.
        int height = screenWidth * 260 / 375;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
        layout.setLayoutParams(params);
        iv_thumb.setLayoutParams(params);
        com.bumptech.glide.DrawableRequestBuilder<String> stringBuilder = com.bumptech.glide.Glide.with(getContext())
                .load(item.getThumb());
        stringBuilder.placeholder(R.drawable.default_video);
        stringBuilder.into(iv_thumb);
        tv_title.setText(item.getTitle());
        String num = "";
        String time = "";
        if (item.getPv() != 0) {
            // The count text starts with a space; with pv 12345 it becomes " 1.2w" followed by the
            // watch_num string.
            num = " " + formatCount(item.getPv()) + getContext().getResources().getString(R.string.watch_num);
        }
        // A null play time stays an empty string, so the checks below treat it as absent.
        if (item.getPalytime() != null) {
            time = item.getPalytime();
        }
        //是否显示该视频的浏览量
        if (item.getPv() == 0 && !TextUtils.isEmpty(time)) {
            //浏览量为0，显示播放时间
            tv_look_num.setText(time);
        } else if (TextUtils.isEmpty(time) && item.getPv() != 0) {
            //没有播放时间，显示浏览量
            tv_look_num.setText(num);
        } else if (item.getPv() == 0 && TextUtils.isEmpty(time)) {
            //都没有，暂不显示
            tv_look_num.setText("");
        } else {
            // This branch is reached only when both the count and the play time are present; they
            // are joined with " | ".
            tv_look_num.setText(num + " | " + time);
        }
    }
}
