/*
 * Wraps every CMS endpoint in a method that takes the entity class for the reply's data and the
 * subscriber that receives it. init must run first: it keeps the application context and builds
 * the CmsApi proxy through setBaseUrl, and setCdn may rebuild that proxy later. Each call reads
 * the current proxy, so a change affects only requests made afterwards. All typed requests go
 * through send, which unwraps the reply and schedules the work. Methods that return OpenCmsClient
 * can be cancelled by the caller; the void ones cannot be cancelled from here. requestTj alone
 * bypasses send and ignores both its result and its error.
 */
package com.drabetro.ctmediacloud;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.ctmediacloud.config.APIConfig;
import com.drabetro.ctmediacloud.converter.FastJsonConverterFactory;
import com.drabetro.ctmediacloud.listener.ProgressRequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Client of the CMS server. Every reply has the shape {"state": bool, "message": "...", "data": ...};
 * on state true the data is converted to the entity class the caller names and passed to onNext,
 * otherwise (or on an HTTP/IO error) onError receives an exception carrying the message. Work runs
 * on the io scheduler, results arrive on the main thread.
 */
public class CTMediaCloudRequest {
    /** SharedPreferences file holding cache times of cached replies. */
    private static final String CACHE_TIME_PREFS = "cms_cache_time";

    /**
     * Created eagerly when the class loads; every caller shares it, along with its httpClient and
     * its current proxy.
     */
    private static final CTMediaCloudRequest INSTANCE = new CTMediaCloudRequest();

    /**
     * One client is reused by every proxy that setBaseUrl builds, so the timeouts and the
     * connection pool survive a change of base URL. A timeout surfaces as an IOException, which
     * CmsSubscriber turns into its generic network message.
     */
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Holds the application context, so the singleton keeps no activity alive. It is null until
     * init runs, and clearCacheTimePrefs depends on it.
     */
    private Context context;
    /**
     * Volatile so that a proxy replaced by setCdn on one thread is seen by requests started on
     * another. It is null until init runs, so no request method may run before init.
     */
    private volatile CmsApi api;

    public static CTMediaCloudRequest getInstance() {
        return INSTANCE;
    }

    /**
     * Called once by the Application with the server's base URL.
     */
    public void init(Context context, String baseUrl) {
        this.context = context.getApplicationContext();
        // An empty or null baseUrl falls back to APIConfig.API_BASE_URL.
        setBaseUrl(TextUtils.isEmpty(baseUrl) ? APIConfig.API_BASE_URL : baseUrl);
    }

    /**
     * Sends later requests to the CDN address; an empty or null address keeps the current one.
     */
    public void setCdn(String cdn) {
        if (!TextUtils.isEmpty(cdn)) {
            // Only the proxy is replaced; requests already subscribed keep the proxy they were
            // made with.
            setBaseUrl(cdn);
        }
    }

    public void clearCacheTimePrefs() {
        // Removes every key of the cache-time file. apply updates the in-memory copy at once and
        // writes to disk in the background.
        context.getSharedPreferences(CACHE_TIME_PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    private void setBaseUrl(String baseUrl) {
        // Retrofit requires a base URL that ends in a slash, and it resolves each relative
        // endpoint path under that base, so a slash is added when missing. For example, a base
        // ending in /cms becomes /cms/, while one already ending in /cms/ is kept as is. Each call
        // builds a fresh proxy over the shared client.
        api = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(httpClient)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(CmsApi.class);
    }

    /** Unwraps the reply's data into cls, runs on io and delivers on the main thread. */
    private <T> OpenCmsClient send(Observable<JSONObject> call, final Class<T> cls, Subscriber<? super T> subscriber) {
        // The map runs on the io thread after the body is parsed. A false state throws inside the
        // map, and RxJava routes the throw to onError, so the subscriber sees either one onNext
        // followed by onCompleted, or a single onError. For example, state false with message X
        // gives an IllegalStateException whose message is X, while state true gives the data
        // converted to cls.
        return new OpenCmsClient(call.map(new Func1<JSONObject, T>() {
            @Override
            public T call(JSONObject reply) {
                if (!reply.getBooleanValue("state")) {
                    // A missing message leaves the exception's message null, and CmsSubscriber
                    // then reports its generic network text.
                    throw new IllegalStateException(reply.getString("message"));
                }
                return reply.getObject("data", cls);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    // ---- start up ----

    public <T> void appStartData(String areas, Class<T> cls, Subscriber<? super T> subscriber) {
        // Like most methods here, this one returns void and drops the handle from send, so the
        // request cannot be cancelled through OpenCmsClient.
        send(api.start(areas), cls, subscriber);
    }

    public <T> void requestShareMenu(Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.shareMenu(), cls, subscriber);
    }

    public <T> void requestServiceData(Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.service(), cls, subscriber);
    }

    // ---- statistics ----

    public <T> OpenCmsClient appInstallation(String memberid, String registrationId, String province, String city, String district,
                                             String lng, String lat, Class<T> cls, Subscriber<? super T> subscriber) {
        // Returns the handle so the caller can cancel. The coordinates and place names travel as
        // strings exactly as given.
        return send(api.installation(memberid, registrationId, province, city, district, lng, lat), cls, subscriber);
    }

    public <T> void requestAppStartTj(String memberid, String registrationId, String type, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.startTj(memberid, registrationId, type), cls, subscriber);
    }

    /**
     * Reports an action (AppConfig.TJs) on a content; the reply is ignored.
     */
    public void requestTj(String contentid, int appid, String type) {
        // Bypasses send: there is no state check and no observeOn, since no callback touches the
        // UI. The two empty actions discard both the result and the error, so a failed report is
        // lost and never retried.
        api.tj(contentid, appid, type).subscribeOn(Schedulers.io()).subscribe(Actions.empty(), Actions.empty());
    }

    // ---- member ----

    public <T> void getIsAgreePrivacy(Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.agreement(), cls, subscriber);
    }

    public <T> void agreeAgreePrivacy(String version, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.agreeAgreement(version), cls, subscriber);
    }

    public <T> void getCancelNotice(Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.destroyNotice(), cls, subscriber);
    }

    public <T> void getMember(String memberid, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.getMember(memberid), cls, subscriber);
    }

    /**
     * Changes one basic field (e.g. "area", "birthday", "gender") of the member.
     */
    public <T> void editAccount(String memberid, String field, String value, Class<T> cls, Subscriber<? super T> subscriber) {
        // The map carries memberid plus the single field the caller names, and each entry becomes
        // one form field through CmsApi.editBasic. A field named memberid would replace the first
        // entry.
        Map<String, String> fields = new HashMap<>();
        fields.put("memberid", memberid);
        fields.put(field, value);
        send(api.editBasic(fields), cls, subscriber);
    }

    /**
     * Sends the member's real name and ID number for verification; the answer is the member.
     */
    public <T> void certAppend(String memberid, String realName, String idNumber, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.certAppend(memberid, realName, idNumber), cls, subscriber);
    }

    public <T> void checkReject(String memberid, String reasonId, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.checkReject(memberid, reasonId), cls, subscriber);
    }

    /**
     * Uploads the picture at path as the member's avatar, reporting progress to the subscriber.
     */
    public <T> void uploadAccountThumb(String memberid, String path, Class<T> cls, UploadSubscriber<T> subscriber) {
        // The file is not opened here. OkHttp reads it while writing the body on the io thread, so
        // a missing file arrives in onError.
        File file = new File(path);
        // The subscriber is passed twice: ProgressRequestBody receives it for progress, and send
        // receives it for the result.
        RequestBody body = new ProgressRequestBody(RequestBody.create(MediaType.parse("image/*"), file), subscriber);
        // memberid travels as a text/plain part, and the picture travels as the part thumb, named
        // after the file's own name.
        send(api.uploadThumb(RequestBody.create(MediaType.parse("text/plain"), memberid),
                MultipartBody.Part.createFormData("thumb", file.getName(), body)), cls, subscriber);
    }

    public <T> void needCaptcha(String scene, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.needCaptcha(scene), cls, subscriber);
    }

    public void confirmPictureVerificationCode(String scene, String captcha, Subscriber<Object> subscriber) {
        // The data is decoded as a plain Object because its shape is not fixed here; success or
        // failure shows only in which callback runs.
        send(api.checkCaptcha(scene, captcha), Object.class, subscriber);
    }

    public <T> void requestMemberCaptcha2(String mobile, String captcha, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.memberCaptcha(mobile, captcha), cls, subscriber);
    }

    public <T> void verifyCode(String mobile, String code, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.checkPhone(mobile, code), cls, subscriber);
    }

    /**
     * Logs in (registering a new member) with a mobile number and the SMS code sent to it.
     */
    public <T> void mobileLogin(String mobile, String code, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.cloudLogin(mobile, code), cls, subscriber);
    }

    /**
     * Exchanges the one-key-login token for the phone number token.
     */
    public <T> void oneKeyLogin(String token, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.getMobile(token), cls, subscriber);
    }

    /**
     * Logs in with a token of the given login type.
     */
    public <T> void oneKeyLogin(String type, String token, Class<T> cls, Subscriber<? super T> subscriber) {
        // Shares its name with the one-argument overload but posts to a different endpoint,
        // quickLogin, chosen by the added type argument.
        send(api.quickLogin(type, token), cls, subscriber);
    }

    public <T> void socialLogin(String type, String nickname, String openid, String token, String sex, String thumb, String address,
                                String unionid, String expires, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.socialLogin(type, nickname, openid, token, sex, thumb, address, unionid, expires), cls, subscriber);
    }

    // ---- news ----

    public <T> void requestNewsListData(String menuid, int page, int pageSize, String slideId, String topId, String lastId,
                                        String memberid, String areas, Class<T> cls, Subscriber<? super T> subscriber) {
        // Any String argument may be null, and Retrofit leaves a null query value out of the URL.
        send(api.newsList(menuid, page, pageSize, slideId, topId, lastId, memberid, areas), cls, subscriber);
    }

    public <T> void requestVideoListByPage(String menuid, int page, int pageSize, Class<T> cls, Subscriber<? super T> subscriber) {
        // Reuses the news list endpoint with the five optional values set to null, so the URL
        // carries only menuid, page and pagesize.
        send(api.newsList(menuid, page, pageSize, null, null, null, null, null), cls, subscriber);
    }

    public <T> void requestVideoListByOffset(String menuid, String listId, int offset, int count, Class<T> cls, Subscriber<? super T> subscriber) {
        // Pages by offset and count within listId, instead of by page and pagesize.
        send(api.offsetList(menuid, listId, offset, count), cls, subscriber);
    }

    public <T> void requestMoreNewsList(String menuid, String memberid, String listId, int page, int pageSize, Class<T> cls,
                                        Subscriber<? super T> subscriber) {
        send(api.dataList(menuid, memberid, listId, page, pageSize), cls, subscriber);
    }

    public <T> void searchNewsListData(int page, int pageSize, String keyword, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.search(page, pageSize, keyword), cls, subscriber);
    }

    /** The search screen's hot words. */
    public <T> void requestHotWords(Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.hotWords(), cls, subscriber);
    }

    public <T> OpenCmsClient requestLinkContentData(String contentid, String siteid, String areas, Class<T> cls, Subscriber<? super T> subscriber) {
        // Detail requests return their handle so that a closing screen can cancel them.
        return send(api.link(contentid, siteid, areas), cls, subscriber);
    }

    public <T> OpenCmsClient requestSpecialContentData(String contentid, String siteid, String memberid, Class<T> cls,
                                                       Subscriber<? super T> subscriber) {
        return send(api.special(contentid, siteid, memberid), cls, subscriber);
    }

    /**
     * The detail of a content from the endpoint detailApi (APIConfig.API_ARTICLE_DETAIL, API_GALLERY_DETAIL, ...).
     */
    public <T> OpenCmsClient requestContentData(String detailApi, String contentid, String siteid, Class<T> cls, Subscriber<? super T> subscriber) {
        // detailApi becomes the whole endpoint path through the path placeholder in CmsApi.detail.
        return send(api.detail(detailApi, contentid, siteid), cls, subscriber);
    }

    public <T> OpenCmsClient requestCommentList(String contentid, int page, int pageSize, Class<T> cls, Subscriber<? super T> subscriber) {
        return send(api.comments(contentid, page, pageSize), cls, subscriber);
    }

    /**
     * Posts a comment on the content; replyId is the comment answered (0 for none).
     */
    public <T> void publishComment(String contentid, String memberid, String content, long replyId, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.publishComment(contentid, memberid, content, replyId), cls, subscriber);
    }

    /**
     * Collects (module ModuleConfig.MODULE_COLLECTION) or un-collects (MODULE_CANCEL_COLLECTION) a content for the member.
     */
    public <T> void requestCollection(String module, String memberid, String siteid, int appid, String contentid, String url, Class<T> cls,
                                      Subscriber<? super T> subscriber) {
        // module is placed into the path, so this one method reaches both the collect endpoint and
        // the cancel endpoint.
        send(api.collection(module, memberid, siteid, appid, contentid, url), cls, subscriber);
    }

    /** The member's collected contents, a page at a time. */
    public <T> void requestMyCollection(String memberid, int page, int pageSize, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.myCollection(memberid, page, pageSize), cls, subscriber);
    }

    public <T> void requestZan(String contentid, String memberid, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.digg(contentid, memberid), cls, subscriber);
    }

    public <T> void requestImportNewsUpdateCount(long lastTime, Class<T> cls, Subscriber<? super T> subscriber) {
        // lastTime is sent unchanged as the lasttime query value.
        send(api.importantNewsCount(lastTime), cls, subscriber);
    }

    /** The important (pushed) news, newest first: the list requestImportNewsUpdateCount counts. */
    public <T> void requestImportNewsList(int page, int pageSize, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.importantNews(page, pageSize), cls, subscriber);
    }

    public <T> void requestMyFeedback(String memberid, int page, int pageSize, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.myFeedback(memberid, page, pageSize), cls, subscriber);
    }

    // ---- official accounts ----

    public <T> OpenCmsClient requestOAMySubscribe(String memberid, int page, int pageSize, String keyword, Class<T> cls,
                                                  Subscriber<? super T> subscriber) {
        return send(api.mySubscribe(memberid, page, pageSize, keyword), cls, subscriber);
    }

    public <T> void unsubscribeOA(String memberid, String accountId, Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.unsubscribeAccount(memberid, accountId), cls, subscriber);
    }

    public <T> OpenCmsClient subscribePOA(String memberid, int platformId, Class<T> cls, Subscriber<? super T> subscriber) {
        return send(api.subscribePlatform(memberid, platformId), cls, subscriber);
    }

    public <T> OpenCmsClient unsubscribePOA(String memberid, int platformId, Class<T> cls, Subscriber<? super T> subscriber) {
        // Subscribe and unsubscribe send the same fields and differ only in their endpoint path.
        return send(api.unsubscribePlatform(memberid, platformId), cls, subscriber);
    }

    // ---- radio / weather ----

    public <T> OpenCmsClient requestTvBroadcast(Class<T> cls, Subscriber<? super T> subscriber) {
        return send(api.tvBroadcast(), cls, subscriber);
    }

    public <T> void requestTvBroadcast(int page, int pageSize, int listType, String url, Class<T> cls, Subscriber<? super T> subscriber) {
        // Overload of the parameterless request that fetches one paged list; listType and url pass
        // straight into the query.
        send(api.tvBroadcastList(page, pageSize, listType, url), cls, subscriber);
    }

    /** The programmes of a channel on a day (yyyy-MM-dd). */
    public <T> OpenCmsClient requestTvProgram(int channelId, String date, Class<T> cls, Subscriber<? super T> subscriber) {
        return send(api.tvProgram(channelId, date), cls, subscriber);
    }

    public <T> void requestWeather(String cityCode, String coordinates, Class<T> cls, Subscriber<? super T> subscriber) {
        // cityCode and coordinates go out as query values, and either one is omitted from the URL
        // when null.
        send(api.weather(cityCode, coordinates), cls, subscriber);
    }

    /** The cities the weather can be asked for (CityEntity). */
    public <T> void requestWeatherCities(Class<T> cls, Subscriber<? super T> subscriber) {
        send(api.cities(), cls, subscriber);
    }
}
