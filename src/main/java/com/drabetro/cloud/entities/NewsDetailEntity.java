/*
 * Holds the fields of one content detail record as a Serializable data object: text and JSON
 * bodies, counters, audio and video links, share settings and a nested VideoQualityEntity. Every
 * field is read and written through a plain getter and setter, except appId, which is public. No
 * method checks or converts values, and toString prints a fixed subset of the fields.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class NewsDetailEntity implements Serializable {
    /**
     * Fixed stream version. Changing it makes instances serialized earlier fail to read back, with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String contentid;
    /**
     * Held as a long, while contentid is a String and poster_id is an int.
     */
    private long topicid;
    private int comments;
    private int digg;
    private String title;
    private String summary;
    private String share_url;
    private String content;
    private String share_image;
    private String published;
    private String version;
    /**
     * One of several separate link fields, along with share_url, resource_url, content_url and
     * wapurl. None is derived from another here.
     */
    private String url;
    private String type;
    private String video;
    private int pv;
    private String audio;// 音频连接
    private String album_thumb;//专辑封面图
    private String thumb;//详情缩略图
    private int share;
    private boolean finished;
    private String next;
    private String prev;
    private String itemID;// 第三方视频的唯一标识
    private String resource_url;// 内容的源链接
    private String jsonContent;// 内容的JSON
    private String videotitle;// 视频名称
    private String videourl;// 视频链接
    private String videothumb;// 视频缩略图地址
    private String stat_url;// 第三方统计链接
    /**
     * Stored as given, together with height. Nothing here checks for zero or negative sizes.
     */
    private int width;// 第三方视频宽度
    private int height;// 第三方视频高度;
    private String content_url;

    // 视频id
    private int poster_id;

    /**
     * 评论开关状态
     */
    private boolean comment_on;

    /**
     * Public field with no accessor, read and written directly. toString does not print it.
     */
    public int appId;
    private String sharesiteId;

    private String wapurl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Sets only video and title. Numbers start at 0, flags at false and other references at null.
     */
    public NewsDetailEntity(String video, String title) {
        this.video = video;
        this.title = title;
    }

    /**
     * Leaves every field at its default.
     */
    public NewsDetailEntity() {

    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public long getTopicid() {
        return topicid;
    }

    public void setTopicid(long topicid) {
        this.topicid = topicid;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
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

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAlbum_thumb() {
        return album_thumb;
    }

    public void setAlbum_thumb(String album_thumb) {
        this.album_thumb = album_thumb;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getPrev() {
        return prev;
    }

    public void setPrev(String prev) {
        this.prev = prev;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public String getVideotitle() {
        return videotitle;
    }

    public void setVideotitle(String videotitle) {
        this.videotitle = videotitle;
    }

    public String getVideothumb() {
        return videothumb;
    }

    public void setVideothumb(String videothumb) {
        this.videothumb = videothumb;
    }

    public String getStat_url() {
        return stat_url;
    }

    public void setStat_url(String stat_url) {
        this.stat_url = stat_url;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public int getPoster_id() {
        return poster_id;
    }

    public void setPoster_id(int poster_id) {
        this.poster_id = poster_id;
    }

    public boolean isComment_on() {
        return comment_on;
    }

    public void setComment_on(boolean comment_on) {
        this.comment_on = comment_on;
    }

    public String getSharesiteId() {
        return sharesiteId;
    }

    public void setSharesiteId(String sharesiteId) {
        this.sharesiteId = sharesiteId;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }


    public String getPublished_format_v1() {
        return published_format_v1;
    }

    public void setPublished_format_v1(String published_format_v1) {
        this.published_format_v1 = published_format_v1;
    }

    private String infoType;

    /**
     * Java serialization of this entity also writes this nested object, so it succeeds only if
     * VideoQualityEntity is serializable. A null value writes without error.
     */
    private VideoQualityEntity file;

    /**
     * Declared after its accessors; it is only stored and returned.
     */
    private String published_format_v1;

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public VideoQualityEntity getFile() {
        return file;
    }

    public void setFile(VideoQualityEntity file) {
        this.file = file;
    }

    /**
     * Starts at 0 until it is set, and no values are checked here.
     */
    private int shareType;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Starts false until it is set.
     */
    private boolean showGeneratePoster;

    public boolean isShowGeneratePoster() {
        return showGeneratePoster;
    }

    public void setShowGeneratePoster(boolean showGeneratePoster) {
        this.showGeneratePoster = showGeneratePoster;
    }

    @Override
    public String toString() {
        // Prints fields from contentid through height in a fixed order, and a null field prints as
        // "null". videotitle, videourl, videothumb, content_url, poster_id, comment_on, appId,
        // sharesiteId, wapurl, infoType, file, published_format_v1, shareType and
        // showGeneratePoster are not printed. content and jsonContent are printed whole, so the
        // result can be long.
        return "NewsDetailEntity [contentid=" + contentid + ", topicid=" + topicid + ", comments=" + comments
                + ", digg=" + digg + ", title=" + title + ", summary=" + summary + ", share_url=" + share_url
                + ", content=" + content + ", share_image=" + share_image + ", published=" + published + ", version="
                + version + ", url=" + url + ", type=" + type + ", video=" + video + ", pv=" + pv + ", audio=" + audio
                + ", album_thumb=" + album_thumb + ", thumb=" + thumb + ", share=" + share + ", finished=" + finished
                + ", next=" + next + ", prev=" + prev + ", itemID=" + itemID + ", resource_url=" + resource_url
                + ", jsonContent=" + jsonContent + ", stat_url=" + stat_url + ", width=" + width + ", height=" + height
                + "]";
    }


}
