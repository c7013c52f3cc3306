/*
 * Collects public static final String constants that name modules or actions, grouped by the
 * feature in their comments; the class has no methods or state. Several values repeat ones in
 * APIConfig, while MODULE_SUBSCRIBE is the plain 'subscribe' where APIConfig uses 'app/subscribe'.
 * All are compile-time constants, so any class that reads one holds its own copy of the text and
 * must be recompiled when a value changes.
 */
package com.drabetro.ctmediacloud.config;

public class ModuleConfig {
    /**
     * Named with MOUDLE_ instead of MODULE_, so a search on the MODULE_ prefix skips it; its value
     * 'start' equals APIConfig.API_START.
     */
    public static final String MOUDLE_START = "start";

    // 配置信息相关
    public static final String MODULE_CONFIG = "config";
    // 定位
    public static final String MODULE_LBS = "lbs";
    // 常规
    public static final String MODULE_DETAIL = "detail";//详情
    public static final String MODULE_COMMON = "common";//共有一些信息
    // 用户信息相关
    public static final String MODULE_ACCOUNT = "account";
    // 中间页相关
    public static final String MODULE_PAGE = "page";
    // 区域列表
    public static final String MODULE_AREALIST = "arealist";
    // 区域
    public static final String MODULE_AREA = "area";
    // 首页
    public static final String MODULE_INDEX = "index";
    // content相关
    public static final String MODULE_CONTENT = "content";
    // menu相关
    public static final String MODULE_MENU = "menu";
    // content列表
    public static final String MODULE_CONTENT_LIST = "contentlist";
    // flash
    public static final String MODULE_FLASH = "flash";
    // 分享
    public static final String MODULE_SHARE = "share";
    // 缓存
    public static final String MODULE_CACHE = "cache";

    // 列表相关
    public static final String MODULE_OFFSETLIST = "offsetlist";
    public static final String MODULE_DATALIST = "datalist";
    public static final String MODULE_RECORD = "record";

    public static final String MODULE_POST = "post";
    public static final String MODULE_COLLECTION = "collection";
    public static final String MODULE_MYCOLLECTION = "mycollection";

    //设置相关
    public static final String MODULE_SETTING = "setting";

    // 广播相关
    public static final String MODULE_TV_BROADCAST_CONTROL = "control";

    // 相关新闻
    public static final String MODULE_RELATED = "related";
    // 点赞
    public static final String MODULE_DIGG = "digg";
    /**
     * Sits beside MODULE_DIGG in the like group but has its own value 'praise', so the two are not
     * interchangeable.
     */
    public static final String MODULE_PRAISE = "praise";
    // 积分相关
    public static final String MODULE_SCORE = "score";
    /**
     * Uses 'integral' while MODULE_SCORE above uses 'score'; both sit in the points group.
     */
    public static final String MODULE_INTEGRAL = "integral";

    // 评论相关
    public static final String MODULE_COMMENT = "comment";
    public static final String MODULE_PUBLISH = "publish";
    public static final String MODULE_VERIFYMOBILE = "verifymobile";
    /**
     * The comment actions from here to MODULE_COMMENT_REPORT hold bare verbs such as 'reply' and
     * 'delete', with no comment prefix, so the same text may stand for other features;
     * MODULE_COMMENT_REPORT's 'report' equals APIConfig.API_REPORT.
     */
    public static final String MODULE_COMMENT_REPLY = "reply";
    public static final String MODULE_COMMENT_SUPPORT = "support";
    public static final String MODULE_COMMENT_DELETE = "delete";
    public static final String MODULE_COMMENT_REPORT = "report";
    public static final String MODULE_MY_COMMENT = "mycomment";

    //check
    public static final String MODULE_INCHECK = "incheck";
    public static final String MODULE_INCODE = "incode";
    public static final String MODULE_MYCODE = "mycode";

    public static final String MODULE_SIGN = "sign";
    public static final String MODULE_ADVDETAIL = "advdetail";
    /**
     * The INTEGARL spelling in this name and the next is part of the identifier, and callers must
     * use it as is.
     */
    public static final String MODULE_INTEGARL_CHECKGOODS = "checkgoods";
    public static final String MODULE_INTEGARL_CERTAPPEND = "certappend";
    public static final String MODULE_MYLIST = "mylist";
    public static final String MODULE_ADDORDER = "addorder";

    public static final String MODULE_VALIDSMS = "validsms";
    public static final String MODULE_RECOMMENDWORDS = "recommendwords";
    public static final String MODULE_SENSITIVE = "sensitive";
    public static final String MODULE_SEARCH = "search";

    // 注册
    public static final String MODULE_REGIST = "regist";

    // 登录
    public static final String MODULE_LOGINOUT = "loginout";
    /**
     * These login values sit apart from MODULE_CLOUDLOGIN and MODULE_BINDLOGIN, which are defined
     * further down.
     */
    public static final String MODULE_SOCIALLOGIN = "sociallogin";
    public static final String MODULE_QUICKLOGIN = "quicklogin";
    public static final String MODULE_GETMEMBER = "getmember";

    // 我的订阅
    public static final String MODULE_MYSUBSCRIBE = "mysubscribe";
    // 订阅
    public static final String MODULE_SUBSCRIBE = "subscribe";
    // 取消订阅
    public static final String MODULE_UNSUBSCRIBE = "unsubscribe";
    // 订阅集合
    public static final String MODULE_SUBSCRIBELIST = "subscribelist";

    // 安装注册
    public static final String MODULE_INSTALLATION = "installation";

    // 跟踪
    public static final String MODULE_MYFOLLOW = "myfollow";
    public static final String MODULE_FOLLOW = "follow";

    // 验证码
    public static final String MODULE_CAPTCHA = "captcha";
    public static final String MODULE_NEED_CAPTCHA = "needcaptcha";
    public static final String MODULE_CHECK_CAPTCHA = "checkcaptcha";

    //我的反馈
    public static final String MODULE_FEEDBACK_TYPE = "type";
    /**
     * The value is the generic 'get', not a feedback-specific word, and MODULE_FEEDBACK_TYPE above
     * is the equally generic 'type'.
     */
    public static final String MODULE_MY_FEEDBACK = "get";

    // 新的较验助手
    public static final String MODULE_GETMOBLE = "getmobile";
    public static final String MODULE_CHECKPHONE = "checkphone";

    // 合并
    public static final String MODULE_MERGE = "merge";

    //微信
    public static final String MODULE_WX = "wx";
    //微博
    public static final String MODULE_WB = "wb";

    public static final String MODULE_BLACKLIST = "blacklist";

    //Group
    public static final String MODULE_GROUP = "group";

    //群组列表
    public static final String MODULE_GROUPLIST = "grouplist";

    //创建群组
    public static final String MODULE_CREATE = "create";

    public static final String MODULE_NEWCOM = "newcom";

    public static final String MODULE_DESTROYNOTICE = "destroynotice";

    /**
     * Matches APIConfig.API_STAT, and MODULE_SERVICE below matches APIConfig.API_SERVICE; as
     * string literals, equal values are interned, so such pairs compare equal with both equals and
     * ==.
     */
    public static final String MODULE_STAT = "stat";
    public static final String MODULE_SERVICE = "service";
    public static final String MODULE_RESENDSMS = "resendsms";
    public static final String MODULE_CLOUDLOGIN = "cloudlogin";

    //Vms
    public static final String MODULE_VMS = "vms";

    /**
     * Starts five bind and agreement constants that share no group comment; each value is its name
     * suffix in lowercase.
     */
    public static final String MODULE_BINDSMS = "bindsms";
    public static final String MODULE_BINDMOBILE = "bindmobile";
    public static final String MODULE_BINDEMAIL = "bindemail";
    public static final String MODULE_BINDQUICK = "bindquick";
    public static final String MODULE_AGREEMENT = "agreement";

    public static final String MODULE_FAQDEL = "faqdel";

    public static final String MODULE_FAQ = "faq";
    public static final String MODULE_FAQ_DETAIL = "faqdetail";
    public static final String MODULE_BRAND = "brand";
    /**
     * The identifier reads FQAPOST while its value is 'faqpost', matching the faq spelling of
     * MODULE_FAQ and MODULE_FAQ_DETAIL.
     */
    public static final String MODULE_FQAPOST = "faqpost";

    public static final String MODULE_BINDREGIST = "bindregist";
    /**
     * Lacks the MODULE_ prefix that the constants around it use; its value is the plain 'home'.
     */
    public static final String POLITICIAN_HOME = "home";

    //collection
    public static final String MODULE_COLLECTED = "collected";
    /**
     * Grouped here with MODULE_COLLECTED, but the related MODULE_COLLECTION and
     * MODULE_MYCOLLECTION are defined further up, among the post entries.
     */
    public static final String MODULE_CANCEL_COLLECTION = "cancelcollection";

    //infocollected
    public static final String MODULE_INFO_COLLECTED = "infocollected";

    public static final String MODULE_EDITPW = "editpw";

    public static final String MODULE_EDITBASIC = "editbasic";

    public static final String MODULE_RESETPW = "resetpw";

    public static final String MODULE_BINDLOGIN = "bindlogin";

    public static final String MODULE_NEWPW = "newpw";

    public static final String MODULE_EXTERNAL_LIST = "externallist";

    //验证相关
    public static final String MODULE_MOBILE_VERIFY = "mobileverify";

    //验证短信相关
    public static final String MODULE_MOBILE_VERIFY_SMS = "mobileverifysms";



}
