/*
 * Collects shared constants: storage and preference keys, app IDs, folder paths and a few fixed
 * strings. Several keys are the names under which AppData saves and loads cached objects through
 * AppUtil, so changing a key's value leaves data saved under the old key unreachable. The folder
 * paths are built once, when the class is first loaded, from FileUtlis fields.
 */
package com.drabetro.cloud.base;

import com.cmstopcloud.librarys.utils.FileUtlis;

public class AppConfig {

    public static final String LOGO_NAME = "logo";
    public static final String THEME_BG_NAME = "theme_bg";
    public static final String COLORFULL_LOGO_NAME = "color_full_logo";

    /**
     * These paths are non-final and are evaluated at class initialisation by joining the storage
     * root with a relative folder, so later changes to the FileUtlis fields are not picked up
     * unless these fields are reassigned.
     */
    public static String IMAGE_FLODER_PATH = FileUtlis.sd_card + FileUtlis.localFildPathImage;
    public static String AUDIO_FLODER_PATH = FileUtlis.sd_card + FileUtlis.localFildPathAudio;
    public static String VIDEO_FLODER_PATH = FileUtlis.sd_card + FileUtlis.localFildPathVideo;


    /**
     * 是否打开过软件
     */
    public static final String FirstInApp = "first_in_app";
    /**
     * 是否app初次请求了权限
     */
    public static final String FirstRequestPerm = "first_request_perm";

    public static final int APPID_CONTRIBUTE = 1010; // 用户投稿APPId

    public static final int APPID_PRICE_DRAW = 10004; // 抽奖APPId

    public static final int APPID_INTEGARLMALL = 10010; // 积分商城APPId
    public static final int WEATHER_MENUID = -100;

    public static final int APPID_INVITED = 10016; // 预约APPId
    /**
     * AppData persists and reloads the StartEntity under this key, and its start settings, splash
     * data and update info all come from the object stored here.
     */
    public static final String START_ENTITY_DATA = "start_entity_data";
    public static final String ACCOUNT_INFO = "account_info";

    public static final String README_ENTITY = "readme_entity";
    public static final String README_READID_LIST = "readme_readid_list";

    /**
     * AppData reads and writes the BrokeMenuItem list under this key directly, with no in-memory
     * copy.
     */
    public static final String BROKE_MENU = "brokeMenu";
    public static final String CONSULT_SEARCH_HISTORY = "CONSULT_SEARCH_HISTORY";

    // 缓存key
    public static final String CACHETIME = "cachetime";
    public static final String ISLOADIMAGE = "isloadimage";
    /**
     * The stored key string differs from the constant name, so look up the value, not the name,
     * when inspecting saved preferences.
     */
    public static final String TEXTSIZE = "FIVE_TEXT_SIZE";
    public static final String PUSHNOTIFICATION = "pushnotification";

    public static final String CITYCODE = "citycode";

    public static final String INDIVIDUATION_ENTITY = "individuation_entity";

    public static final String WEBMAPURL = "http://cloud.api.newsapp.example/map/index/index";
    public static final String DEFAULT_CITY_CODE = "CHBJ000000";

    // 版本更新相关
    public static final String Update_Sub = "appsub";
    /**
     * These keys back AppData's indicator caches. Update_Sub holds the IndicatorEntity,
     * Update_SubHash holds a map from app ID to that app's menu-child map, and Update_menuMap
     * holds a map from app ID to its indicator list.
     */
    public static final String Update_SubHash = "subHash";
    public static final String Update_menuMap = "menuMap";
    public static final String LAST_RATE_TIME_AND_VERSION_CODE = "LAST_RATE_TIME_AND_VERSION_CODE";
    public static final String LAST_IGNORE_UPDATE_VERSION_CODE = "LAST_IGNORE_UPDATE_VERSION_CODE";

    // 推送缓存数据
    public static final String PUSH_LIST_READED = "PUSH_LIST_READED";
    public static final String PUSH_LIST_START_TIME = "PUSH_LIST_START_TIME";

    // 是否第一次安装
    public static final String FIRST_INSTALL_TJ = "first_install_tj";

    // 是否第一次进行咨询
    public static final String FIRST_CONSULT = "isfirstconsult";

    //用户首次请求权限
    public static final String USER_PERMISSION_NOTIFICATION = "USER_PERMISSION_NOTIFICATION";
    public static final String USER_AGREEMENT_PRIVACY = "USER_AGREEMENT_PRIVACY";
    public static final String USER_AGREEMENT_PRIVACY_READ = "USER_AGREEMENT_PRIVACY_READ";

    public static final String AD_HTTP_PATH = "ad_http_path";
    public static final String APPICON_HTTP_PATH = "appicon_http_path";
    public static final String THEME_HTTP_PATH = "theme_http_path";

    // 统计 点击，喜欢，评论，分享 key
    public static String[] TJs = {"like", "share", "comment", "pv"};
    public static String TJ_FIRST = "tj_first";

    // 详情右上角导航提示
    public static final String DETAIL_NEWS__GUIDE_SHOW = "DETAIL_NEWS__GUIDE_SHOW";
    public static final String DETAIL_NEWS_AUDIO_VOICE_EXPAND = "DETAIL_NEWS_AUDIO_VOICE_EXPAND";

    public static final String SYS_LOGIN = "SYS_LOGIN";   //登录
    public static final String SYS_LIKE = "SYS_LIKE";    //喜欢
    public static final String SYS_COMMENT = "SYS_COMMENT";//评论
    public static final String SYS_SHARE = "SYS_SHARE";   //分享
    public static final String SYS_READ = "SYS_READ";    // 阅读
    public static final String SYS_REGISTER = "SYS_REGISTER";  //注册
    public static final String SYS_COLLECT = "SYS_COLLECT";  //收藏

    public static final String FILE_PROVIDER = "com.drabetro.ahwang.fileprovider";


    public static final String isUsingX5WebView = "isUsingX5WebView";

    public static final String CONTENT_PREFIX = "#";

}
