/*
 * Defines integer codes that select a list component layout. Each constant's Chinese comment gives
 * a display number. For the first eleven codes that number is the value plus one (GALLERY is 0 but
 * labelled 1), while codes 13 to 15 and 100 to 103 equal their labels.
 */
package com.drabetro.cloud.base;

/**
 * Plain constants with no behaviour. Code compared against them must use the value, not the label
 * number; for example, the text list layout labelled 11 is TEXT_NEWS, whose value is 10.
 */
public class AppComponentsView {
    /**
     * 1------大图+小图+列表
     */
    public static final int GALLERY = 0;

    /**
     * 2------右图列表
     */
    public static final int RIGHT_PIC = 1;
    /**
     * 3------大图列表
     */
    public static final int BIG_PIC = 2;
    /**
     * 4------图片+标题+摘要列表
     */
    public static final int BANNER = 3;
    /**
     * 5------栏目关注
     */
    public static final int PLATFORM_ATTENTION = 4;
    /**
     * 6------图片+标题列表
     */
    public static final int NEWS_FLASH = 5;
    /**
     * 7------边栏滑动
     */
    public static final int SIDE_SLIP = 6;
    /**
     * 8------顶部组件
     */
    public static final int TOP_ASSEMBLY = 7;
    /**
     * 9------图片滚动+栏目关注
     */
    public static final int SLIDE_COMPONENTS = 8;
    /**
     * 10------图片滚动+视频滚动
     */
    public static final int NEWS_SLIDE_VIDEO = 9;
    /**
     * 11------文字列表
     */
    public static final int TEXT_NEWS = 10;

    /**
     * 102----分栏侧滑
     */
    public static final int INDIV_SIDE_SLIP = 102;

    /**
     * 13----专题列表滑动浏览
     */
    public static final int SPECIAL_SLID = 13;

    /**
     * 14----类型列表滑动浏览
     */
    public static final int TYPE_SLIP = 14;

    /**
     * 15----专题列表竖滑浏览
     */
    public static final int SPECIAL_SLIP = 15;
    /**
     * 100------视频滚动列表
     */
    public static final int VIDEO_GALLERY = 100;

    /**
     * 101------视频右图列表
     */
    public static final int VIDEO_RIGHT_PIC = 101;

    /**
     * 103------视频左列表右单页
     */
    public static final int VIDEO_HORIZONTAL = 103;
}
