/*
 * Holds only public static final String constants, one for each backend API name, written as
 * single words or as paths with an 'app/' prefix; the class has no methods, no instance state and
 * nothing that must be called in any order.
 */
package com.drabetro.ctmediacloud.config;

/**
 * api Config
 */
public class APIConfig {
    public static final String API_BASE_URL = "";
    /**
     * Being compile-time constants, these values are copied into each class that reads them, so
     * after changing one, every such class must be recompiled, not just this one.
     */
    public static final String API_START = "start";
    public static final String API_SERVICE = "service";

    // 政务
    public static final String API_GOVERMENT_GETMENU = "app/govaffairs";

    //登录注册
    public static final String API_MEMBER = "member";
    //投稿
    public static final String API_CONTRIBUTE = "contribute";

    //新闻列表
    public static final String API_NEWS_LIST = "menudata";
    //幻灯片新闻列表
    public static final String API_SLIDE_NEWS = "contentslide";

    //文章详情
    public static final String API_ARTICLE_DETAIL = "article";
    //视频详情
    public static final String API_VIDEO_DETAIL = "video";
    //音频详情
    public static final String API_AUDIO_DETAIL = "audio";
    //专题详情
    public static final String API_SPECIAL_DETAIL = "special";
    //链接详情
    public static final String API_LINK_DETAIL = "link";
    //组图详情
    public static final String API_GALLERY_DETAIL = "gallery";
    //直播详情
    public static final String API_LIVE_DETAIL = "live";
    // 点赞
    public static final String API_NEWS_DIGG = "digg";

    //相关新闻
    public static final String API_RELATED = "related";
    //积分
    public static final String API_CREDIT = "credit";

    // 广播相关
    public static final String API_TV_BROADCAST = "streamradio";

    // player相关
    public static final String API_PLAYER = "player";

    //统计
    public static final String API_STAT = "stat";

    public static final String API_GOVMEDIA = "govmedia";
    //CTMedia
    public static final String API_CTMEDIA = "ctmedia";
    /**
     * Lacks the API_ prefix the other constants carry, so a search for API_ alone misses it.
     */
    public static final String GEETEST = "geetest";

    public static final String API_POSTER = "poster";

    //分享
    public static final String API_SHARE = "share";

    //推流
    public static final String API_STREAM = "stream";
    // 评论
    public static final String API_COMMENT = "comment";
    // 政务
    public static final String API_POLITICAL = "political";
    // 上传
    public static final String API_JSSDK_UPLOAD = "upload";

    //新闻内容页点赞
    public static final String API_DIGG = "digg";

    //天气
    public static final String API_WEATHER = "weather";
    //城市列表
    public static final String API_CITY = "weathercity";

    //二维码
    public static final String API_TWOWEI = "app/twowei";

    /**
     * Like API_TWOWEI and a few others, this value carries an 'app/' prefix, so it is a
     * two-segment value rather than a single word.
     */
    public static final String API_INTEFARLMALL = "app/mall";
    /**
     * Holds the same text as ModuleConfig.MODULE_CACHE; the two are separate constants, and
     * changing one leaves the other as is.
     */
    public static final String API_START_CACHE = "cache";

    //reportList
    public static final String API_REPORT = "report";

    //搜索
    public static final String API_SEARCHA = "search";

    //subscribe
    public static final String API_SUBSCRIBE = "app/subscribe";

    //友聊
    public static final String API_YOULIAO = "youliao";

    //politics
    public static final String API_POLITICS = "app/politics";

    public static final String API_UPLOADQUERY = "uploadquery";

    /**
     * The value 'pushlog' does not echo the constant name, so search by either the name or the
     * value when tracing uses.
     */
    public static final String API_IMPORTANT_NEWS_PUSH = "pushlog";//重要新闻推送

    public static final String API_INVITE = "app/invited";
    public static final String API_FEEDBACK = "feedback";


}
