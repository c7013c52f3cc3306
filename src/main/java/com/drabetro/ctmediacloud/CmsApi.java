/*
 * Describes every CMS endpoint as a Retrofit method. Paths are assembled from APIConfig and
 * ModuleConfig constants; reads use query parameters on GET, writes use form fields on POST, and
 * there is one multipart upload. Each method returns an Observable of the raw reply object, which
 * CTMediaCloudRequest.send unwraps after the proxy built in setBaseUrl resolves the path against
 * the base URL. Annotation values must be compile-time constants, so the prefixes below are
 * constant expressions.
 */
package com.drabetro.ctmediacloud;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.config.APIConfig;
import com.drabetro.ctmediacloud.config.ModuleConfig;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Retrofit description of the CMS endpoints. Every reply is {"state", "message", "data"};
 * CTMediaCloudRequest unwraps it.
 */
interface CmsApi {
    /**
     * The member prefix ends in a slash, so a module name appended to it forms a subpath;
     * agreeAgreement adds a further /agree under the agreement module.
     */
    String MEMBER = APIConfig.API_MEMBER + "/";
    /**
     * Statistics prefix for the per-module reports; only tj posts to API_STAT itself.
     */
    String STAT = APIConfig.API_STAT + "/";

    /**
     * areas may be null, and Retrofit then leaves it out of the query string.
     */
    @GET(APIConfig.API_START)
    Observable<JSONObject> start(@Query("areas") String areas);

    @GET(APIConfig.API_SHARE + "/" + ModuleConfig.MODULE_MENU)
    Observable<JSONObject> shareMenu();

    @GET(APIConfig.API_SERVICE)
    Observable<JSONObject> service();

    @FormUrlEncoded
    @POST(STAT + ModuleConfig.MODULE_INSTALLATION)
    Observable<JSONObject> installation(@Field("memberid") String memberid, @Field("registration_id") String registrationId,
                                        @Field("province") String province, @Field("city") String city, @Field("district") String district,
                                        @Field("lng") String lng, @Field("lat") String lat);

    /**
     * registration_id is the form name for the registrationId argument, the same as in
     * installation.
     */
    @FormUrlEncoded
    @POST(STAT + ModuleConfig.MOUDLE_START)
    Observable<JSONObject> startTj(@Field("memberid") String memberid, @Field("registration_id") String registrationId,
                                   @Field("type") String type);

    /**
     * appid is an int and goes out as its decimal text, for example 3 becomes appid=3.
     */
    @FormUrlEncoded
    @POST(APIConfig.API_STAT)
    Observable<JSONObject> tj(@Field("contentid") String contentid, @Field("appid") int appid, @Field("type") String type);

    @GET(MEMBER + ModuleConfig.MODULE_AGREEMENT)
    Observable<JSONObject> agreement();

    @FormUrlEncoded
    @POST(MEMBER + ModuleConfig.MODULE_AGREEMENT + "/agree")
    Observable<JSONObject> agreeAgreement(@Field("version") String version);

    @GET(MEMBER + ModuleConfig.MODULE_DESTROYNOTICE)
    Observable<JSONObject> destroyNotice();

    @GET(MEMBER + ModuleConfig.MODULE_GETMEMBER)
    Observable<JSONObject> getMember(@Query("memberid") String memberid);

    /**
     * Each map entry becomes one form field, in the map's iteration order, and Retrofit rejects a
     * null key or value.
     */
    @FormUrlEncoded
    @POST(MEMBER + ModuleConfig.MODULE_EDITBASIC)
    Observable<JSONObject> editBasic(@FieldMap Map<String, String> fields);

    /**
     * The Java names realName and idNumber map to the form names realname and idcard.
     */
    @FormUrlEncoded
    @POST(MEMBER + ModuleConfig.MODULE_INTEGARL_CERTAPPEND)
    Observable<JSONObject> certAppend(@Field("memberid") String memberid, @Field("realname") String realName, @Field("idcard") String idNumber);

    @FormUrlEncoded
    @POST(MEMBER + ModuleConfig.MODULE_INCHECK)
    Observable<JSONObject> checkReject(@Field("memberid") String memberid, @Field("reasonid") String reasonId);

    @Multipart
    @POST(MEMBER + APIConfig.API_JSSDK_UPLOAD)
    Observable<JSONObject> uploadThumb(@Part("memberid") RequestBody memberid, @Part MultipartBody.Part thumb);

    @GET(MEMBER + ModuleConfig.MODULE_NEED_CAPTCHA)
    Observable<JSONObject> needCaptcha(@Query("scene") String scene);

    @FormUrlEncoded
    @POST(MEMBER + ModuleConfig.MODULE_CHECK_CAPTCHA)
    Observable<JSONObject> checkCaptcha(@Field("scene") String scene, @Field("captcha") String captcha);

    @FormUrlEncoded
    @POST(MEMBER + ModuleConfig.MODULE_CAPTCHA)
    Observable<JSONObject> memberCaptcha(@Field("mobile") String mobile, @Field("captcha") String captcha);

    @FormUrlEncoded
    @POST(MEMBER + ModuleConfig.MODULE_CHECKPHONE)
    Observable<JSONObject> checkPhone(@Field("mobile") String mobile, @Field("code") String code);

    @FormUrlEncoded
    @POST(MEMBER + ModuleConfig.MODULE_CLOUDLOGIN)
    Observable<JSONObject> cloudLogin(@Field("mobile") String mobile, @Field("code") String code);

    @FormUrlEncoded
    @POST(MEMBER + ModuleConfig.MODULE_GETMOBLE)
    Observable<JSONObject> getMobile(@Field("token") String token);

    /**
     * type selects the kind of login and token carries its credential, both sent as form fields.
     */
    @FormUrlEncoded
    @POST(MEMBER + ModuleConfig.MODULE_QUICKLOGIN)
    Observable<JSONObject> quickLogin(@Field("type") String type, @Field("token") String token);

    /**
     * Nine form fields; any that is null is left out of the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST(MEMBER + ModuleConfig.MODULE_SOCIALLOGIN)
    Observable<JSONObject> socialLogin(@Field("type") String type, @Field("nickname") String nickname, @Field("openid") String openid,
                                       @Field("token") String token, @Field("sex") String sex, @Field("thumb") String thumb,
                                       @Field("address") String address, @Field("unionid") String unionid, @Field("expires") String expires);

    /**
     * Null query values are omitted, which lets requestVideoListByPage reuse this endpoint with
     * only menuid, page and pagesize.
     */
    @GET(APIConfig.API_NEWS_LIST)
    Observable<JSONObject> newsList(@Query("menuid") String menuid, @Query("page") int page, @Query("pagesize") int pageSize,
                                    @Query("slideid") String slideId, @Query("topid") String topId, @Query("lastid") String lastId,
                                    @Query("memberid") String memberid, @Query("areas") String areas);

    /**
     * Sub-endpoint of the news list that pages within listid by page and pagesize.
     */
    @GET(APIConfig.API_NEWS_LIST + "/" + ModuleConfig.MODULE_DATALIST)
    Observable<JSONObject> dataList(@Query("menuid") String menuid, @Query("memberid") String memberid, @Query("listid") String listId,
                                    @Query("page") int page, @Query("pagesize") int pageSize);

    /**
     * Same base path, but windowed by offset and count instead of by page numbers.
     */
    @GET(APIConfig.API_NEWS_LIST + "/" + ModuleConfig.MODULE_OFFSETLIST)
    Observable<JSONObject> offsetList(@Query("menuid") String menuid, @Query("listid") String listId,
                                      @Query("offset") int offset, @Query("count") int count);

    @GET(APIConfig.API_SEARCHA)
    Observable<JSONObject> search(@Query("page") int page, @Query("pagesize") int pageSize, @Query("keyword") String keyword);

    /**
     * Parameterless sub-endpoint of the search path.
     */
    @GET(APIConfig.API_SEARCHA + "/" + ModuleConfig.MODULE_RECOMMENDWORDS)
    Observable<JSONObject> hotWords();

    /**
     * The link and special details share contentid and siteid; link adds areas and special adds
     * memberid.
     */
    @GET(APIConfig.API_LINK_DETAIL)
    Observable<JSONObject> link(@Query("contentid") String contentid, @Query("siteid") String siteid, @Query("areas") String areas);

    @GET(APIConfig.API_SPECIAL_DETAIL)
    Observable<JSONObject> special(@Query("contentid") String contentid, @Query("siteid") String siteid, @Query("memberid") String memberid);

    /** Detail of a content from the endpoint named by api (APIConfig.API_ARTICLE_DETAIL, API_GALLERY_DETAIL...). */
    @GET("{api}")
    Observable<JSONObject> detail(@Path("api") String api, @Query("contentid") String contentid, @Query("siteid") String siteid);

    /**
     * Comments are read from API_COMMENT and published to its publish sub-endpoint below.
     */
    @GET(APIConfig.API_COMMENT)
    Observable<JSONObject> comments(@Query("contentid") String contentid, @Query("page") int page, @Query("pagesize") int pageSize);

    /**
     * reply_id is a long form field, and 0 is sent like any other value.
     */
    @FormUrlEncoded
    @POST(APIConfig.API_COMMENT + "/" + ModuleConfig.MODULE_PUBLISH)
    Observable<JSONObject> publishComment(@Field("contentid") String contentid, @Field("memberid") String memberid,
                                          @Field("content") String content, @Field("reply_id") long replyId);

    /** module: ModuleConfig.MODULE_COLLECTION or MODULE_CANCEL_COLLECTION. */
    @FormUrlEncoded
    @POST(MEMBER + "{module}")
    Observable<JSONObject> collection(@Path("module") String module, @Field("memberid") String memberid, @Field("siteid") String siteid,
                                      @Field("appid") int appid, @Field("contentid") String contentid, @Field("url") String url);

    /**
     * Read counterpart of collection, paged by page and pagesize.
     */
    @GET(MEMBER + ModuleConfig.MODULE_MYCOLLECTION)
    Observable<JSONObject> myCollection(@Query("memberid") String memberid, @Query("page") int page, @Query("pagesize") int pageSize);

    @FormUrlEncoded
    @POST(APIConfig.API_DIGG)
    Observable<JSONObject> digg(@Field("contentid") String contentid, @Field("memberid") String memberid);

    /**
     * lasttime goes out as the decimal text of the long.
     */
    @GET(APIConfig.API_IMPORTANT_NEWS_PUSH)
    Observable<JSONObject> importantNewsCount(@Query("lasttime") long lastTime);

    @GET(APIConfig.API_IMPORTANT_NEWS_PUSH + "/" + ModuleConfig.MODULE_CONTENT_LIST)
    Observable<JSONObject> importantNews(@Query("page") int page, @Query("pagesize") int pageSize);

    /**
     * Feedback listing, keyed by memberid and paged the same way as the collection list.
     */
    @GET(APIConfig.API_FEEDBACK + "/" + ModuleConfig.MODULE_MY_FEEDBACK)
    Observable<JSONObject> myFeedback(@Query("memberid") String memberid, @Query("page") int page, @Query("pagesize") int pageSize);

    /**
     * keyword is omitted from the URL when it is null.
     */
    @GET(APIConfig.API_SUBSCRIBE + "/" + ModuleConfig.MODULE_MYSUBSCRIBE)
    Observable<JSONObject> mySubscribe(@Query("memberid") String memberid, @Query("page") int page, @Query("pagesize") int pageSize,
                                       @Query("keyword") String keyword);

    /**
     * The unsubscribe call sends accountid as a string, while the platform endpoints below send an
     * int id.
     */
    @FormUrlEncoded
    @POST(APIConfig.API_SUBSCRIBE + "/" + ModuleConfig.MODULE_UNSUBSCRIBE)
    Observable<JSONObject> unsubscribeAccount(@Field("memberid") String memberid, @Field("accountid") String accountId);

    /**
     * Both platform endpoints post the same memberid and id fields and differ only in their module
     * path.
     */
    @FormUrlEncoded
    @POST(APIConfig.API_POLITICS + "/" + ModuleConfig.MODULE_SUBSCRIBE)
    Observable<JSONObject> subscribePlatform(@Field("memberid") String memberid, @Field("id") int platformId);

    @FormUrlEncoded
    @POST(APIConfig.API_POLITICS + "/" + ModuleConfig.MODULE_UNSUBSCRIBE)
    Observable<JSONObject> unsubscribePlatform(@Field("memberid") String memberid, @Field("id") int platformId);

    /**
     * This path serves the channel list without parameters, and the list and control sub-endpoints
     * sit under it.
     */
    @GET(APIConfig.API_TV_BROADCAST)
    Observable<JSONObject> tvBroadcast();

    @GET(APIConfig.API_TV_BROADCAST + "/" + ModuleConfig.MODULE_CONTENT_LIST)
    Observable<JSONObject> tvBroadcastList(@Query("page") int page, @Query("pagesize") int pageSize, @Query("listtype") int listType,
                                           @Query("url") String url);

    /**
     * id carries the channel number and date carries the day, both as query values.
     */
    @GET(APIConfig.API_TV_BROADCAST + "/" + ModuleConfig.MODULE_TV_BROADCAST_CONTROL)
    Observable<JSONObject> tvProgram(@Query("id") int channelId, @Query("date") String date);

    @GET(APIConfig.API_WEATHER)
    Observable<JSONObject> weather(@Query("citycode") String cityCode, @Query("coordinates") String coordinates);

    @GET(APIConfig.API_CITY)
    Observable<JSONObject> cities();
}
