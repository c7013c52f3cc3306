/*
 * Holds one content item as a data object, with fields mostly read and written through plain
 * getters and setters. The images string and the thumbs list hold the same pictures in two forms.
 * Each getter rebuilds its own form from the other when its own is empty, so reading one can write
 * the other. Items can nest other items in list, lists and kuaixun_list. equals and hashCode use
 * only contentid, url, title, appid, poster_id, siteid, type and row_area, so counters, flags and
 * nested lists can differ between equal items.
 */
package com.drabetro.cloud.entities;

import android.text.TextUtils;

import com.drabetro.ctmediacloud.base.BaseViewDataEntity;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewItem extends BaseViewDataEntity {
    private static final long serialVersionUID = 1L;

    private String contentid;
    private int appid;
    private String title;
    private String summary;
    private String thumb;
    private int comments;
    private int menuid;
    /**
     * Dollar-joined form of thumbs. getImages and getThumbs keep the two in step lazily; the
     * setters do not.
     */
    private String images;
    private String url;
    private int type;
    private int poster_id;
    /**
     * Starts at a fixed default that stays unless it is set. The twelve-argument constructor
     * overwrites it, even with null, and both equals and hashCode read it.
     */
    private String siteid = "10001";
    private String created;
    private String palytime;
    /**
     * Defaults to -1, not 0, so an item whose value was never set does not compare equal to 0.
     */
    private int live_is_start = -1;
    /**
     * List form of images. setThumbs and the twelve-argument constructor store the caller's list
     * itself, so later changes to that list show here.
     */
    private List<String> thumbs;
    private int pv;
    private String source;
    private String published;
    private int digg;
    private String video;
    private int ontop;
    private String content_id;
    private int row_area;
    //专题相关
    private int total;
    /**
     * Child items nested in this one. equals and hashCode ignore this list, and they also ignore
     * lists and kuaixun_list.
     */
    private List<NewItem> list;
    /**
     * 直播相关
     */
    private String list_id;
    private int live_stat;
    private String live_starttime;
    /**
     * Defaults to 1 when never set.
     */
    private int thumb_ratio = 1;

    private int collection;

    private String module_type;

    private int rootMenuId;

    private List<NewItem> kuaixun_list;

    private int account_type;

    private String categoryname;

    private String component_type;

    private String commonid;

    private String show_type;

    private List<NewItem> lists;

    private String top_view_icon;

    private String timepoint;

    /**
     * Defaults to true, while the other boolean flags start false.
     */
    private boolean has_ident = true;
    // 是否显示已读和阅读量
    private boolean show_read_label;

    private int is_collected;

    private String published_format_v1;

    private String special_title;

    private String show_more;

    private int newsid;

    private String share_url;
    private String icon_url;

    private int is_verify;

    private boolean is_hot_content;

    private int is_subscribed;

    private int thumbs_view_count;

    private String audio_url;

    private int is_digg;

    // 投票
    private int vote_status = -1;

    /**
     * 是否已读
     */
    private int isReaded;

    /**
     * Paired with isExplosured; it is only stored and returned here.
     */
    private long explosureTime;
    /**
     * 是否已经曝光
     */
    private boolean isExplosured;

    /**
     * 搜索高亮词，不参与序列化
     */
    public transient String highlightWord;

    public String savedFileName;

    private String wapurl;

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public long getExplosureTime() {
        return explosureTime;
    }

    public void setExplosureTime(long explosureTime) {
        this.explosureTime = explosureTime;
    }

    public boolean isExplosured() {
        return isExplosured;
    }

    public void setExplosured(boolean explosured) {
        isExplosured = explosured;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }

    public void setLive_is_start(int live_is_start) {
        this.live_is_start = live_is_start;
    }

    public float getInterval() {
        return interval;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    public boolean isShow_read_label() {
        return show_read_label;
    }

    public void setShow_read_label(boolean show_read_label) {
        this.show_read_label = show_read_label;
    }

    /**
     * Declared after its accessors. It is only stored and returned, and no unit is applied here.
     */
    private float interval;

    private boolean isFirstPage;
    /**
     * Marked transient like highlightWord, so Java serialization does not carry it and it reads
     * back as 0 after deserialization.
     */
    public transient int position;

    public boolean isFirstPage() {
        return isFirstPage;
    }

    public void setFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    @Override
    public void setPageSource(String pageSource) {
        // Any value that StringUtils.isEmpty reports as empty is passed to the base class as an
        // empty string. All other values pass through unchanged.
        super.setPageSource(StringUtils.isEmpty(pageSource) ? "" : pageSource);
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Builds an item keyed by contentid and appid only. siteid keeps its default and title and url
     * stay null, and equals still compares all three.
     */
    public NewItem(String contentid, int appid) {
        this.contentid = contentid;
        this.appid = appid;
    }

    /**
     * Sets the listed fields in one step. siteid is replaced by the argument, and the thumbs list
     * is kept by reference. If images and thumbs disagree, nothing reconciles them, because each
     * getter rebuilds only when its own value is empty.
     */
    public NewItem(String contentid, String title, String summary, String thumb,
                   int appid, int comments, int menuid, String images, String url,
                   String palytime, List<String> thumbs, String siteid) {
        this.contentid = contentid;
        this.title = title;
        this.summary = summary;
        this.thumb = thumb;
        this.appid = appid;
        this.comments = comments;
        this.menuid = menuid;
        this.images = images;
        this.url = url;
        this.palytime = palytime;
        this.thumbs = thumbs;
        this.siteid = siteid;
    }

    public boolean isHas_ident() {
        return has_ident;
    }

    public void setHas_ident(boolean has_ident) {
        this.has_ident = has_ident;
    }

    /**
     * Leaves every field at its declared default.
     */
    public NewItem() {

    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public int getMenuId() {
        return menuid;
    }

    public void setMenuId(int menuid) {
        this.menuid = menuid;
    }

    public String getSpecial_title() {
        return special_title;
    }

    public void setSpecial_title(String special_title) {
        this.special_title = special_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setRootMenuId(int rootMenuId) {
        this.rootMenuId = rootMenuId;
    }

    public int getRootMenuId() {
        return rootMenuId;
    }

    /**
     * Fills images from thumbs on read when images is null or empty, so this getter can change
     * state. Example: images is null and thumbs is [a.jpg, b.jpg]; the getter stores and returns
     * "a.jpg$b.jpg". If thumbs is also null or empty, images is returned unchanged.
     */
    public String getImages() {
        if (TextUtils.isEmpty(images)) {
            thumbsToImages();
        }
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPalytime() {
        return palytime;
    }

    public void setPalytime(String palytime) {
        this.palytime = palytime;
    }

    /**
     * Rebuilds thumbs from images when the list is null or empty, then returns it. Example: images
     * "a$b" turns an empty thumbs into [a, b]. If images is also empty, the null or empty list is
     * returned as it was.
     */
    public List<String> getThumbs() {
        if (thumbs == null || thumbs.size() == 0) {
            imagesToThumbs();
        }
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NewItem)) {
            return false;
        }
        NewItem newItem = (NewItem) obj;
        return newItem != null && ((newItem.getContentid() == null && contentid == null)
                || (newItem.getContentid() != null && newItem.getContentid().equals(contentid)))
                && ((newItem.getUrl() == null && url == null)
                || (newItem.getUrl() != null && newItem.getUrl().equals(url)))
                && ((newItem.getTitle() == null && title == null)
                || (newItem.getTitle() != null && newItem.getTitle().equals(title)))
                && newItem.getAppid() == appid && newItem.getPoster_id() == poster_id
                && ((newItem.getSiteid() == null && siteid == null)
                || (newItem.getSiteid() != null && newItem.getSiteid().equals(siteid)))
                && newItem.getType() == type && newItem.getRow_area() == row_area;
    }

    @Override
    public int hashCode() {
        // Concatenates the same eight fields that equals compares and hashes the resulting string,
        // so equal items always hash alike. A null string field adds the text "null". Example:
        // contentid "12", appid 3, siteid "S", title "T", url null, type 0, poster_id 5 and
        // row_area 1 give "123STnull051".
        return (contentid + appid + siteid + title + url + type + poster_id + row_area).hashCode();
    }


    public int getPv() {
        return pv;
    }


    public void setPv(int pv) {
        this.pv = pv;
    }


    public int getType() {
        return type;
    }


    public void setType(int type) {
        this.type = type;
    }


    public String getSource() {
        return source;
    }


    public void setSource(String source) {
        this.source = source;
    }


    public int getPoster_id() {
        return poster_id;
    }


    public void setPoster_id(int poster_id) {
        this.poster_id = poster_id;
    }


    public String getPublished() {
        return published;
    }


    public void setPublished(String published) {
        this.published = published;
    }


    public String getCreated() {
        return created;
    }


    public void setCreated(String created) {
        this.created = created;
    }


    public int getDigg() {
        return digg;
    }


    public void setDigg(int digg) {
        this.digg = digg;
    }


    public String getVideo() {
        return video;
    }


    public void setVideo(String video) {
        this.video = video;
    }


    public int getOntop() {
        return ontop;
    }


    public void setOntop(int ontop) {
        this.ontop = ontop;
    }


    public String getSiteid() {
        return siteid;
    }


    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }


    public String getContent_id() {
        return content_id;
    }


    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }


    public int getRow_area() {
        return row_area;
    }


    public void setRow_area(int row_area) {
        this.row_area = row_area;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<NewItem> getList() {
        return list;
    }

    public void setList(List<NewItem> list) {
        this.list = list;
    }


    // 将thumbs用"$"拼接成images
    public void thumbsToImages() {
        // Does nothing for a null or empty list, so images keeps its old value; otherwise images
        // is overwritten. Separators go only between entries: [a, b, c] becomes "a$b$c", and a
        // one-entry list gives that entry alone. A null entry is appended as the text "null".
        if (thumbs != null && thumbs.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < thumbs.size(); i++) {
                stringBuffer.append(thumbs.get(i));
                if (i != thumbs.size() - 1) {
                    stringBuffer.append("$");
                }
            }
            images = stringBuffer.toString();
        }
    }

    // 将images按"$"拆分成thumbs
    public void imagesToThumbs() {
        // Leaves thumbs untouched when images is null or empty. Otherwise it replaces thumbs with
        // a new list, dropping any list set earlier.
        if (!TextUtils.isEmpty(images)) {
            thumbs = new ArrayList<>();
            // The dollar is escaped because split takes a regular expression, in which a bare $
            // matches end of input. split drops trailing empty pieces, so "a$b$" gives [a, b],
            // while "$a" keeps a leading empty string and gives ["", a]. A thumb that contains $
            // comes back as two entries.
            String[] split = images.split("\\$");
            for (int i = 0; i < split.length; i++) {
                thumbs.add(split[i]);
            }
        }
    }


    public String getList_id() {
        return list_id;
    }


    public void setList_id(String list_id) {
        this.list_id = list_id;
    }


    public int getLive_stat() {
        return live_stat;
    }


    public void setLive_stat(int live_stat) {
        this.live_stat = live_stat;
    }

    public int getLive_is_start() {
        return live_is_start;
    }


    public String getLive_starttime() {
        return live_starttime;
    }


    public void setLive_starttime(String live_starttime) {
        this.live_starttime = live_starttime;
    }


    public int getThumb_ratio() {
        return thumb_ratio;
    }


    public void setThumb_ratio(int thumb_ratio) {
        this.thumb_ratio = thumb_ratio;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public String getModule_type() {
        return module_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public List<NewItem> getKuaixun_list() {
        return kuaixun_list;
    }

    public void setKuaixun_list(List<NewItem> kuaixun_list) {
        this.kuaixun_list = kuaixun_list;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getComponent_type() {
        return component_type;
    }

    public void setComponent_type(String component_type) {
        this.component_type = component_type;
    }

    public String getCommonid() {
        return commonid;
    }

    public void setCommonid(String commonid) {
        this.commonid = commonid;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public String getTop_view_icon() {
        return top_view_icon;
    }

    public void setTop_view_icon(String top_view_icon) {
        this.top_view_icon = top_view_icon;
    }

    public String getTimepoint() {
        return timepoint;
    }

    public void setTimepoint(String timepoint) {
        this.timepoint = timepoint;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }

    public String getPublished_format_v1() {
        return published_format_v1;
    }

    public void setPublished_format_v1(String published_format_v1) {
        this.published_format_v1 = published_format_v1;
    }

    public String getShow_more() {
        return show_more;
    }

    public void setShow_more(String show_more) {
        this.show_more = show_more;
    }

    public int getNewsid() {
        return newsid;
    }

    public void setNewsid(int newsid) {
        this.newsid = newsid;
    }

    public boolean is_hot_content() {
        return is_hot_content;
    }

    public void setIs_hot_content(boolean is_hot_content) {
        this.is_hot_content = is_hot_content;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int is_verify() {
        return is_verify;
    }

    public void setIs_verify(int is_verify) {
        this.is_verify = is_verify;
    }

    public int getThumbs_view_count() {
        return thumbs_view_count;
    }

    public void setThumbs_view_count(int thumbs_view_count) {
        this.thumbs_view_count = thumbs_view_count;
    }

    public int is_subscribed() {
        return is_subscribed;
    }

    public void setIs_subscribed(int is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    public int getIs_digg() {
        return is_digg;
    }

    public void setIs_digg(int is_digg) {
        this.is_digg = is_digg;
    }

    public int getVote_status() {
        return vote_status;
    }

    public void setVote_status(int vote_status) {
        this.vote_status = vote_status;
    }

    public List<String> getAuthor_list() {
        return author_list;
    }

    public void setAuthor_list(List<String> author_list) {
        this.author_list = author_list;
    }

    /**
     * Declared after its accessors; it is only stored and returned.
     */
    private List<String> author_list;
}
