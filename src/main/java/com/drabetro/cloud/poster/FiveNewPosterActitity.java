/*
 * Builds a poster screen for a news item (title, publish date and time, cover picture and QR code)
 * above a grid of share targets. Tapping a grid item draws the whole scroll view into a bitmap and
 * writes it as a JPEG. The image is then either copied to the gallery or set as the entity's share
 * image and passed to the share helper, and the screen closes. initView must run before
 * afterViewInit, because the picture's layout params that it creates are resized later by the
 * image-load callback.
 */
package com.drabetro.cloud.poster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import base.app.common.share.ShareHelper;
import base.app.common.utils.GalleryUtils;
import base.app.common.utils.QRCodeUtils;
import app.device.ScreenUtils;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.ShareModuleEntity;
import com.drabetro.cloud.views.CircularCoverView;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FiveNewPosterActitity extends BaseActivity implements AdapterView.OnItemClickListener {
    private NewsDetailEntity newsDetail;
    private GridView shareGrid;
    private PosterShareAdapter shareAdapter;
    /**
     * Holds the last captured poster; showSaveResult judges success only by whether this is set.
     */
    private Bitmap posterBitmap;
    private RelativeLayout posterLayout;
    private TextView titleView;
    private ImageView qrcodeView, picView;
    private String shareUrl;
    private ScrollView scrollView;
    private LinearLayout topLayout;
    /**
     * The picture and the circular cover share this one object. The load callback changes its
     * height in place.
     */
    private RelativeLayout.LayoutParams picLayoutParams;
    private TextView publishView, endTimeView;
    private RelativeLayout clickLayout;
    private View bottomView;

    private CircularCoverView circularCover;

    /**
     * 截取可滚动视图
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        // Adds up all child heights to get the full content height, not just the visible part. At
        // ARGB_8888 each pixel takes 4 bytes, so a 1000 by 3000 px poster needs 12,000,000 bytes.
        // A total height of zero makes createBitmap throw.
        Bitmap bitmap = null;
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fivenewpost_activity;
    }

    @Override
    protected void afterViewInit() {
        int radius = activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        // The radius fills the first four of the eight corner values and the last four are zero,
        // so only one pair of corners is rounded.
        posterLayout.setBackground(ShapeUtils.createRectangleGradientDrawable(new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Color.WHITE));
        shareAdapter = new PosterShareAdapter(this);
        shareGrid.setAdapter(shareAdapter);
        if (!TextUtils.isEmpty(newsDetail.getTitle())) {
            titleView.setText(newsDetail.getTitle());
        }
        // The QR code encodes the entity's share URL at 80dp square.
        Bitmap bitmap = QRCodeUtils.createQRCode(this, newsDetail.getShare_url(), getResources()
                .getDimensionPixelSize(R.dimen.DIMEN_80DP), getResources().getDimensionPixelSize(R.dimen.DIMEN_80DP));
        qrcodeView.setImageBitmap(bitmap);
        String imagepic = newsDetail.getThumb();
        DrawableTypeRequest<String> request = Glide.with(this).load(imagepic);
        request.placeholder(R.drawable.post_default_thumb);
        request.error(R.drawable.post_default_thumb);
        request.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean fromCache, boolean firstResource) {
                // Keeps the cover's aspect ratio at the fixed width: an 800 by 600 drawable at
                // width 600 gives 600 * 600 / 800 = 450. Returning false lets Glide apply the
                // drawable to the target as usual, and returning false in onException leaves the
                // error drawable to Glide.
                picLayoutParams.height = picLayoutParams.width * glideDrawable.getIntrinsicHeight() / glideDrawable.getIntrinsicWidth();
                picView.setLayoutParams(picLayoutParams);
                picView.setImageDrawable(glideDrawable);
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean firstResource) {
                return false;
            }
        });
        request.into(picView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The entity extra must be present, since setShareType is called on it right away.
        newsDetail = (NewsDetailEntity) getIntent().getSerializableExtra("NewsDetailEntity");
        shareUrl = getIntent().getStringExtra("url");
        newsDetail.setShareType(2);
    }

    @Override
    protected void initView() {
        posterLayout = findView(R.id.poster_share_layout);
        shareGrid = findView(R.id.poster_share_gridview);
        titleView = findView(R.id.title_tv);
        qrcodeView = findView(R.id.qrcode_iv);
        scrollView = findView(R.id.scroll_view);
        topLayout = findView(R.id.ll_top);
        picView = findView(R.id.pic_iv);
        circularCover = findView(R.id.cirview);
        bottomView = findView(R.id.bottom_view);
        clickLayout = findView(R.id.rl_layout);
        clickLayout.setOnClickListener(this);
        endTimeView = findView(R.id.tv_end_time);
        publishView = findView(R.id.tv_publish);

        if (newsDetail != null && newsDetail.getPublished_format_v1() != null) {
            // The value is in seconds. Multiplying by 1000L widens it to long first, so
            // 1,600,000,000 does not overflow int. The first ten characters go to the publish view
            // and the trimmed rest to the time view; a string shorter than ten characters makes
            // substring throw.
            String date = TimerUtils.formatDateTimes(Integer.parseInt(newsDetail.getPublished_format_v1()) * 1000L);
            String publish = date.substring(0, 10);
            String time = date.substring(10).trim();
            publishView.setText(publish);
            endTimeView.setText(time);
        } else {
            // Without a publish value, the whole top row is hidden.
            topLayout.setVisibility(View.GONE);
        }

        shareGrid.setOnItemClickListener(this);

        picLayoutParams = (RelativeLayout.LayoutParams) picView.getLayoutParams();
        picLayoutParams.width = ScreenUtils.getScreenWidth(activity) - getResources()
                .getDimensionPixelSize(R.dimen.DIMEN_56DP);
        // Until the real image arrives, the picture keeps a 279:222 width-to-height shape; for
        // example, a width of 558 px gives 558 * 222 / 279 = 444 px.
        picLayoutParams.height = picLayoutParams.width * 222 / 279;
        picView.setLayoutParams(picLayoutParams);
        circularCover.setLayoutParams(picLayoutParams);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareModuleEntity moduleEntity = shareAdapter.getItem(position);
        // When checkPerms returns false, nothing else happens here. Otherwise a new poster is
        // captured on every tap.
        if (this.checkPerms(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            posterBitmap = captureScrollView(scrollView);
            if (moduleEntity.type == ShareModuleEntity.SAVE_PICTURE) {
                // The save option writes the file and a gallery copy, then closes without a toast.
                saveBitmap(posterBitmap, true);
                finish();
            } else {
                try {
                    String savedFile = saveBitmap(posterBitmap, false);
                    // URL decoding turns a sequence such as %20, and also a plus sign, into a
                    // space.
                    String imagePath = savedFile == null ? null : URLDecoder.decode(savedFile, "utf-8");
                    if ((!TextUtils.isEmpty(imagePath))) {
                        newsDetail.setShare_image(imagePath);
                        // Every target passes the same entity and the value 6; only the platform
                        // name string differs.
                        switch (moduleEntity.type) {
                            case ShareModuleEntity.WECHAT:
                                ShareHelper.share(activity, newsDetail, 6, "Wechat");
                                break;
                            case ShareModuleEntity.FRIEND_CIRCLE:
                                ShareHelper.share(activity, newsDetail, 6, "WechatMoments");
                                break;
                            case ShareModuleEntity.WEIBO:
                                ShareHelper.share(activity, newsDetail, 6, "SinaWeibo");
                                break;
                            case ShareModuleEntity.QQ:
                                ShareHelper.share(activity, newsDetail, 6, "QQ");
                                break;
                            case ShareModuleEntity.QZONE:
                                ShareHelper.share(activity, newsDetail, 6, "QZone");
                                break;
                            case ShareModuleEntity.SAVE_PICTURE:
                                showSaveResult();
                                break;
                            default:
                                break;
                        }
                    }
                    // The screen closes after any attempt, including when the path is empty and
                    // nothing was shared.
                    finish();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showSaveResult() {
        if (posterBitmap != null) {
            ToastUtils.show(activity, R.string.save_success);
        } else {
            ToastUtils.show(activity, R.string.save_fail);
        }
    }

    /**
     * The path of the last save. A failed save returns null.
     */
    String savedPath;

    private String saveBitmap(Bitmap bitmap, boolean isSaveToGallery) {
        String fileDir = AppConfig.IMAGE_FLODER_PATH;
        Date curDate = new Date(System.currentTimeMillis());
        // The name changes only once per second, so two saves within the same second write to the
        // same file.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(curDate);
        File file = new File(fileDir, fileName + ".JPEG");
        try {
            // A missing folder or any other write error lands in the catch and yields null. The
            // gallery copy is made from the bitmap, and only after the file has been written.
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            if (isSaveToGallery) {
                GalleryUtils.saveToGallery(FiveNewPosterActitity.this, bitmap);
            }
            savedPath = file.getAbsolutePath();
        } catch (Exception e) {
            savedPath = null;
        }
        return savedPath;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping this layout closes the poster screen.
            case R.id.rl_layout:
                finish();
                break;
            default:
                break;
        }
    }
}
