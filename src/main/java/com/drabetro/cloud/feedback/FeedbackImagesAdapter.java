/*
 * Feeds a RecyclerView with feedback image tiles in one of two modes fixed at construction.
 * Editable mode shows up to nine tiles, with a trailing add tile while fewer than nine images
 * exist, delete buttons and local file loading. Read-only mode shows just the images. getItemCount
 * and getItemViewType together decide which position is the add tile, onBindViewHolder sizes and
 * fills each tile, and taps open PicPreviewActivity with the whole list. The list is shared by
 * reference with the caller, so deletions here change it too.
 */
package com.drabetro.cloud.feedback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ImageLoaderUtils;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.ctmediacloud.util.DeviceUtils;

import java.util.ArrayList;

/**
 * "留言反馈"中使用的图片适配器
 */
class FeedbackImagesAdapter extends RecyclerView.Adapter<FeedbackImagesAdapter.ImageViewHolder> {

    private Activity activity;
    /**
     * The same list object the caller passed in; a delete click removes from it directly.
     */
    private ArrayList<String> images;                   // 数据
    private OnAddImageListener addListener;             // 添加图片监听
    /**
     * Assigned after setImages in the constructor. The notifyDataSetChanged there runs before any
     * RecyclerView is attached.
     */
    private final boolean editable;                     // 是否可编辑

    public FeedbackImagesAdapter(Activity activity, ArrayList<String> images, boolean editable) {
        this.activity = activity;
        setImages(images);
        this.editable = editable;
    }

    /**
     * 填充数据
     *
     * @param holder   ViewHolder
     * @param position 当前需要显示数据的位置
     */
    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        //根据屏幕宽度动态设置子View高度,并在View中显示对应图片
        int width = DeviceUtils.getScreenWidth(activity);
        // Four tiles share the width with three gaps of DIMEN_7DP. For a 1080-pixel screen and a
        // 21-pixel gap, (1080 - 63) / 4 = 254.25, truncated to 254 pixels for both width and
        // height.
        int spacing = (int) ((width - activity.getResources().getDimension(R.dimen.DIMEN_7DP) * 3) / 4);
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = spacing;
        params.height = spacing;
        holder.imageView.setLayoutParams(params);


        //图片
        switch (getItemViewType(position)) {
            case 0:
                //添加按钮
                holder.deleteView.setVisibility(View.GONE);
                holder.imageView.setImageResource(R.drawable.image_add_feedback);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addListener != null) {
                            addListener.onAddImageClick();
                        }
                    }
                });
                break;
            case 1://显示图片
                if (editable) {
                    ImageLoaderUtils.loadImage(activity, "file://" + images.get(position),
                            holder.imageView, R.drawable.loading_default_bg,
                            ImageOptionsUtils.getListOptions(9));
                } else {
                    ImageLoaderUtils.loadImage(activity, images.get(position),
                            holder.imageView, R.drawable.loading_default_bg,
                            ImageOptionsUtils.getListOptions(9));
                }

                //添加点击事件
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(activity, PicPreviewActivity.class);
                        // The preview gets the full list and the tapped position so it can page
                        // through all images; download is offered only in read-only mode.
                        intent.putStringArrayListExtra("photoList", images);
                        intent.putExtra("index", position);
                        intent.putExtra("isShowDownload", !editable);
                        intent.putExtra("appid", -14);
                        activity.startActivity(intent);
                    }
                });

                //删除按钮
                if (editable) {
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the one captured at bind time. notifyDataSetChanged
                            // rebinds every tile, so later clicks see the shifted positions.
                            images.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.deleteView.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * 获取总数
     */
    @Override
    public int getItemCount() {
        if (editable) {
            // A null list shows only the add tile (1). Below nine images the count is size + 1, so
            // 3 images give 4 items. At nine or more the count is capped at 9, leaving no add tile
            // and not showing images past index 8.
            return images != null ? (images.size() >= 9 ? 9 : images.size() + 1) : 1;
        } else {
            return images == null ? 0 : images.size();
        }
    }

    /**
     * 返回view type
     */
    @Override
    public int getItemViewType(int position) {
        if (editable) {
            // The add tile is the position just past the last image, and only while fewer than
            // nine images exist; a null list makes every position the add tile.
            if (images == null || (images.size() < 9 && position == images.size())) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * 创建view holder
     */
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(activity, R.layout.feedback_home_images_rv_item, null);
        return new ImageViewHolder(view);
    }

    /**
     * 设置数据 images
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * 设置添加按钮回调监听
     */
    public void setOnAddImageListener(OnAddImageListener listener) {
        addListener = listener;
    }

    /**
     * ImageViewHolder class
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, deleteView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_item_feedback);
            deleteView = itemView.findViewById(R.id.delete_image_item_feedback);
        }
    }


    /**
     * 添加图片接口
     */
    public interface OnAddImageListener {
        /**
         * 添加按钮的点击事件
         */
        void onAddImageClick();
    }
}
