/*
 * Builds Universal Image Loader DisplayImageOptions presets for account images, avatars, comment
 * icons and list pictures. Each preset fixes the drawables shown while loading, for an empty URI
 * and on failure, plus caching, scaling and RGB_565 decoding. getListOptions selects its drawables
 * by an integer type code, and getDefaultId returns the loading drawable for the same code so
 * callers can show it without building options. All presets use SimpleBitmapDisplayer and keep the
 * old image in the view while a new one loads.
 */
package com.drabetro.cloud.base;

import android.graphics.Bitmap;

import com.drabetro.ahwang.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ImageOptionsUtils {

    /**
     * Sets no placeholders, so the view keeps whatever it showed until the bitmap arrives, and
     * only the disk cache is requested; EXACTLY_STRETCHED lets the image be scaled up as well as
     * down to the target size, and RGB_565 uses 2 bytes per pixel instead of 4, with no alpha
     * channel.
     */
    public static DisplayImageOptions getAccountOptions() {
        return new DisplayImageOptions.Builder().cacheOnDisc(true).considerExifParams(true).
                imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).
                considerExifParams(true).resetViewBeforeLoading(false)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * The default head drawable serves for loading, empty URI and failure alike.
     */
    public static DisplayImageOptions getHeadOptions() {
        return getOptions(R.drawable.icon_head);
    }

    public static DisplayImageOptions getCommentIconOptions() {
        return getOptions(R.drawable.icon_comment);
    }

    /**
     * Generic preset with one drawable for loading, empty URI and failure; it caches in memory and
     * on disk, stretches to the view size and waits 100 ms before starting each load.
     */
    public static DisplayImageOptions getOptions(int pictureId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(pictureId)
                .showImageForEmptyUri(pictureId)
                .showImageOnFail(pictureId).
                        cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).resetViewBeforeLoading(false)
                .delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Named codes shared by getListOptions and getDefaultId; codes 1 to 6 and 8 to 12 are only
     * used as bare numbers.
     */
    public static final int TYPE_SMALL_SQUARE = 7; // 小方图
    public static final int TYPE_HEADER = 13; // 头像
    public static final int TYPE_FOUR_THREE = 14;  // 4:3 图片
    public static final int TYPE_SIXTEEN_NINE = 15;  // 16:9 图片
    public static final int TYPE_POA_AVATAR = 16;  // 平台号头像类型
    public static final int TYPE_SMALL_CIRCLE = 17;  // 小圆图

    /**
     * Shortcut with center false, so images are reduced to the view size.
     */
    public static DisplayImageOptions getListOptions(int type) {
        return getListOptions(type, false);
    }

    /**
     * Returns the same drawable that getListOptions uses for loading and empty URI with this type,
     * for example 2 gives loading_big_default_bg; 8 and any unlisted code give loading_default_bg.
     */
    public static int getDefaultId(int type) {
        int defaultId = R.drawable.loading_default_bg;
        switch (type) {
            case 1:
                defaultId = R.drawable.loading_more_default_bg;
                break;
            case 2:
                defaultId = R.drawable.loading_big_default_bg;
                break;
            case 3:
                defaultId = R.drawable.loading_single_default_bg;
                break;
            case 4:
                defaultId = R.drawable.loading_top_default_bg;
                break;
            case 5:
                defaultId = R.drawable.album_bg;
                break;
            case 6:
                defaultId = R.drawable.album_turnbg;
                break;
            case TYPE_SMALL_SQUARE:
                defaultId = R.drawable.default_square_thumb;
                break;
            case 9:
                defaultId = R.drawable.loading_default_bg_1v1;
                break;
            case 10:
                defaultId = R.drawable.card_loading_default_bg;
                break;
            case 11:
                defaultId = R.drawable.id_card_photo_positive;
                break;
            case 12:
                defaultId = R.drawable.id_card_photo_negative;
                break;
            case TYPE_HEADER:
                defaultId = R.drawable.icon_head;
                break;
            case TYPE_FOUR_THREE:
                defaultId = R.drawable.default_four_three_big_pic;
                break;
            case TYPE_SIXTEEN_NINE:
                defaultId = R.drawable.default_sixteen_nine_big_pic;
                break;
            case TYPE_POA_AVATAR:
                defaultId = R.drawable.platform_default_img;
                break;
            case TYPE_SMALL_CIRCLE:
                defaultId = R.drawable.default_circular_thumb;
                break;
        }
        return defaultId;
    }

    /**
     * Types 1 to 4 and unknown codes get separate loading and failure drawables, the rest use one
     * drawable for both; for example type 1 shows loading_more_default_bg while loading and
     * loadfail_more_default_bg on failure, while type 99 falls to loading_default_bg and
     * loadfail_default_bg.
     */
    public static DisplayImageOptions getListOptions(int type, boolean center) {
        // These starting values only survive for TYPE_SMALL_CIRCLE, whose case sets just failId;
        // every other case and the default overwrite both.
        int pictureId = R.drawable.default_circular_thumb;
        int failId = R.drawable.default_circular_thumb;
        switch (type) {
            case 1:
                pictureId = R.drawable.loading_more_default_bg;
                failId = R.drawable.loadfail_more_default_bg;
                break;
            case 2:
                pictureId = R.drawable.loading_big_default_bg;
                failId = R.drawable.loadfail_big_default_bg;
                break;
            case 3:
                pictureId = R.drawable.loading_single_default_bg;
                failId = R.drawable.loadfail_single_default_bg;
                break;
            case 4:
                pictureId = R.drawable.loading_top_default_bg;
                failId = R.drawable.loadfail_top_default_bg;
                break;
            case 5:
                pictureId = R.drawable.album_bg;
                failId = R.drawable.album_bg;
                break;
            case 6:
                pictureId = R.drawable.album_turnbg;
                failId = R.drawable.album_turnbg;
                break;
            case TYPE_SMALL_SQUARE:
                pictureId = R.drawable.default_square_thumb;
                failId = R.drawable.default_square_thumb;
                break;
            case 8:
                pictureId = R.drawable.loading_default_bg;
                failId = R.drawable.loading_default_bg;
                break;
            case 9:
                pictureId = R.drawable.loading_default_bg_1v1;
                failId = R.drawable.loading_default_bg_1v1;
                break;
            case 10:
                pictureId = R.drawable.card_loading_default_bg;
                failId = R.drawable.card_loading_default_bg;
                break;
            case 11:
                pictureId = R.drawable.id_card_photo_positive;
                failId = R.drawable.id_card_photo_positive;
                break;
            case 12:
                pictureId = R.drawable.id_card_photo_negative;
                failId = R.drawable.id_card_photo_negative;
                break;
            case TYPE_HEADER:
                pictureId = R.drawable.icon_head;
                failId = R.drawable.icon_head;
                break;
            case TYPE_FOUR_THREE:
                pictureId = R.drawable.default_four_three_big_pic;
                failId = R.drawable.default_four_three_big_pic;
                break;
            case TYPE_SIXTEEN_NINE:
                pictureId = R.drawable.default_sixteen_nine_big_pic;
                failId = R.drawable.default_sixteen_nine_big_pic;
                break;
            case TYPE_POA_AVATAR:
                pictureId = R.drawable.platform_default_img;
                failId = R.drawable.platform_default_img;
                break;
            case TYPE_SMALL_CIRCLE:
                failId = R.drawable.default_circular_thumb;
                break;
            default:
                pictureId = R.drawable.loading_default_bg;
                failId = R.drawable.loadfail_default_bg;
        }

        // center true selects ImageScaleType.NONE, decoding the bitmap at its own size; otherwise
        // EXACTLY only reduces images larger than the target and, unlike EXACTLY_STRETCHED, never
        // enlarges them.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(pictureId).showImageForEmptyUri(pictureId).showImageOnFail(failId).
                        cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(center ? ImageScaleType.NONE : ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100)
                .considerExifParams(true).resetViewBeforeLoading(false)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Same result as getListOptions with an unknown type and center false except that the disk
     * cache is off, so images live only in memory and are fetched again from their URI after
     * eviction.
     */
    public static DisplayImageOptions getNoDiskCacheOption() {
        int pictureId = R.drawable.loading_default_bg;
        int failId = R.drawable.loadfail_default_bg;
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(pictureId).showImageForEmptyUri(pictureId).showImageOnFail(failId).
                        cacheInMemory(true).cacheOnDisc(false).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100)
                .considerExifParams(true).resetViewBeforeLoading(false)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    /**
     * Equivalent to getListOptions(4, true): the type 4 loading and failure drawables with no
     * downscaling, so images keep their full decoded size.
     */
    public static DisplayImageOptions getBigSizeImageOptions() {
        int pictureId = R.drawable.loading_top_default_bg;
        int failId = R.drawable.loadfail_top_default_bg;
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(pictureId).showImageForEmptyUri(pictureId).showImageOnFail(failId).
                        cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100)
                .considerExifParams(true).resetViewBeforeLoading(false)
                .displayer(new SimpleBitmapDisplayer()).build();
    }
}
