/*
 * Binds short videos into a two-column grid. convert sizes each cell from the screen width and
 * loads the thumbnail through ImageLoaderUtils with the default 16:9 placeholder. It then sets the
 * title and shows or hides a compact view count built by formatCount.
 */
package com.drabetro.cloud.adapters;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;

import app.device.ImageLoaderUtils;
import app.device.ScreenUtils;

import java.text.DecimalFormat;

/**
 * 短视频列表
 */
public class ShortVideoAdapter extends BaseQuickAdapter<NewItem, BaseViewHolder> {

    public ShortVideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Under 10000 the count is printed whole. From 10000 up it becomes tens of thousands with one
     * decimal and a "w", so 25600 gives "2.6w".
     */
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
        TextView tv_look_num = baseViewHolder.findView(R.id.tv_look_num);
        RelativeLayout rl_layout = baseViewHolder.findView(R.id.rl_layout);
        // A cell is half the screen width after a 15 dp gap. A 720 px screen with a 30 px gap
        // gives 345 wide and 345 * 270 / 180 = 517 high.
        int width = (int) ((ScreenUtils.getScreenWidth(getContext()) - (getDimenPixel(15))) / 2f);
        //根据屏幕宽度设置item的大小
        int height = width * 270 / 180;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        rl_layout.setLayoutParams(layoutParams);
        // The thumbnail gets the same size so the image fills the whole cell.
        iv_thumb.setLayoutParams(layoutParams);
        ImageLoaderUtils.displayImage(item.getThumb(), iv_thumb, ImageOptionsUtils.getDefaultId(ImageOptionsUtils.TYPE_SIXTEEN_NINE));
        tv_title.setText(item.getTitle());
        //是否显示该视频的浏览量
        if (item.getPv() != 0) {
            tv_look_num.setVisibility(View.VISIBLE);
            String num = formatCount(item.getPv());
            tv_look_num.setText(num + getContext().getResources().getString(R.string.watch_num));
        } else {
            tv_look_num.setVisibility(View.GONE);
        }
    }

    protected int getDimenPixel(int dp) {
        Resources rs = getContext().getResources();
        String result = ("DIMEN_" + dp + "DP");
        int size = 0;
        // A name with no matching resource makes the size lookup throw; the exception is logged
        // and 0 is returned, leaving the cell at half the screen width.
        int id = rs.getIdentifier(result, "dimen", getContext().getPackageName());
        try {
            size = rs.getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
