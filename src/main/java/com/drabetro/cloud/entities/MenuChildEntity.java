/*
 * Describes one menu entry with ids, display text, icon data, URLs and flags, plus a list of child
 * entries of the same type, so entries can form a tree. Most members are plain accessors, and the
 * logic sits in a few places. getType substitutes "list" for a missing type. getContentId prefers
 * the nested content object's id over its own field. The two setRecommend overloads write
 * different fields. The inner Conten and Slider classes each hold an id and a type and are reached
 * through getContent and getSlider. No method checks or copies its arguments.
 */
package com.drabetro.cloud.entities;

import android.text.TextUtils;

import b.b.a.b.a_2;
import b.b.a.b.e_2;
import b.b.a.b.f;
import b.b.a.b.g;

import com.drabetro.ctmediacloud.base.ResultEntity;

import java.io.Serializable;
import java.util.List;

@g("menuchilds")
public class MenuChildEntity extends ResultEntity {
    private static final long serialVersionUID = 1;
    private int appid;
    private int areaid;
    @a_2
    private int categoryid = -1;
    private int channelBanner;
    private String channelId;
    private int cohereType;
    private Conten content;
    private int contentId;
    private long created;
    private String desc;
    private String description;
    private String icon;
    private String iconcolor;
    private int id;
    private List<NewsDetailEntity> images;
    private boolean isFirstPage;
    /**
     * Also starts at -1; no constructor sets it, so only setIsuse changes it.
     */
    private int isuse = -1;
    private String is_first_menu;
    private String is_two_menu;
    private List<NewsDetailEntity> list;
    private int list_type;
    @a_2
    private int listid;
    /**
     * Child entries, declared without an access modifier, so classes in this package may read or
     * replace it directly as well as through getLists and setLists. It is null unless a
     * constructor or setter supplies a list.
     */
    List<MenuChildEntity> lists;
    @a_2
    @f(insertable = false)
    private int menuchildsid;
    @a_2
    @e_2
    private int menuid;
    private String name;
    @a_2
    private int parentid;
    private int position;
    /**
     * Integer counterpart of the boolean isRecommend; setRecommend(int) writes this field and
     * getRecommend reads it.
     */
    private int recommend;
    private int siteid;
    private Slider slider;
    @a_2
    private int sort;
    private int state;
    private String title;
    @a_2
    private String type = "list";
    private String url;
    private String videourl;
    private String wapurl;
    private boolean isRecommend = false;

    /**
     * Type stays "list", and every field not passed here keeps its initializer, so categoryid and
     * isuse remain -1.
     */
    public MenuChildEntity(int id, int menuid, String name, String title, int siteid) {
        this.type = "list";
        this.id = id;
        this.menuid = menuid;
        this.name = name;
        this.title = title;
        this.siteid = siteid;
    }

    /**
     * Same as the five-argument constructor, but also stores the given children list by reference;
     * passing null leaves the entry without children.
     */
    public MenuChildEntity(int id, int menuid, String name, String title, int siteid, List<MenuChildEntity> children) {
        this.type = "list";
        this.id = id;
        this.menuid = menuid;
        this.name = name;
        this.title = title;
        this.siteid = siteid;
        this.lists = children;
    }

    /**
     * Stores type exactly as given, so null or an empty string is accepted here and later reads
     * through getType yield "list".
     */
    public MenuChildEntity(int menuid, int sort, int listid, String type, String name, String icon, String iconcolor, int appid) {
        this.menuid = menuid;
        this.sort = sort;
        this.listid = listid;
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.iconcolor = iconcolor;
        this.appid = appid;
    }

    /**
     * Only this constructor and setChannelId set channelId.
     */
    public MenuChildEntity(int menuid, int sort, int listid, String type, String name, String icon, String iconcolor, int appid, String channelId) {
        this.menuid = menuid;
        this.sort = sort;
        this.listid = listid;
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.iconcolor = iconcolor;
        this.appid = appid;
        this.channelId = channelId;
    }

    /**
     * Sets only parentid; type stays "list" and categoryid stays -1.
     */
    public MenuChildEntity(int parentid) {
        this.parentid = parentid;
    }

    public MenuChildEntity() {
    }

    public int getIsuse() {
        return this.isuse;
    }

    public List<MenuChildEntity> getLists() {
        return this.lists;
    }

    public String getIs_first_menu() {
        return this.is_first_menu;
    }

    public String getIs_two_menu() {
        return this.is_two_menu;
    }

    public int getId() {
        return this.id;
    }

    public List<NewsDetailEntity> getList() {
        return this.list;
    }

    public int getList_type() {
        return this.list_type;
    }

    public int getRecommend() {
        return this.recommend;
    }

    public Conten getContent() {
        return this.content;
    }

    public int getAppid() {
        return this.appid;
    }

    public String getIconcolor() {
        return this.iconcolor;
    }

    public int getState() {
        return this.state;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getMenuchildsid() {
        return this.menuchildsid;
    }

    public int getMenuid() {
        return this.menuid;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so after setType("") this
     * returns "list", while after setType("video") it returns "video".
     */
    public String getType() {
        return TextUtils.isEmpty(this.type) ? "list" : this.type;
    }

    public int getListid() {
        return this.listid;
    }

    public int getSort() {
        return this.sort;
    }

    public String getTitle() {
        return this.title;
    }

    public int getParentid() {
        return this.parentid;
    }

    public int getCategoryid() {
        return this.categoryid;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIsuse(int isuse) {
        this.isuse = isuse;
    }

    public void setLists(List<MenuChildEntity> lists) {
        this.lists = lists;
    }

    public String getDescription() {
        return this.description;
    }

    public String getName() {
        return this.name;
    }

    public int getPosition() {
        return this.position;
    }

    public int getSiteid() {
        return this.siteid;
    }

    public void setIs_first_menu(String is_first_menu) {
        this.is_first_menu = is_first_menu;
    }

    public void setIs_two_menu(String is_two_menu) {
        this.is_two_menu = is_two_menu;
    }

    public boolean isFirstPage() {
        return this.isFirstPage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(List<NewsDetailEntity> list) {
        this.list = list;
    }

    public void setList_type(int list_type) {
        this.list_type = list_type;
    }

    public void setFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setContent(Conten content) {
        this.content = content;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setIconcolor(String iconcolor) {
        this.iconcolor = iconcolor;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMenuchildsid(int menuchildsid) {
        this.menuchildsid = menuchildsid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setListid(int listid) {
        this.listid = listid;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    /**
     * Because lists is included, each child's toString runs in turn and the text grows with the
     * whole subtree, so the child tree must not contain this entry again. Conten and Slider do not
     * override toString and print as class name and hash. Fields such as created, images, list,
     * channelId, videourl and wapurl are left out.
     */
    public String toString() {
        return "MenuChildEntity [menuchildsid=" + this.menuchildsid + ", menuid=" + this.menuid + ", type=" + this.type + ", sort=" + this.sort + ", listid=" + this.listid + ", parentid=" + this.parentid + ", categoryid=" + this.categoryid + ", icon=" + this.icon + ", iconcolor=" + this.iconcolor + ", isuse=" + this.isuse + ", title=" + this.title + ", url=" + this.url + ", appid=" + this.appid + ", name=" + this.name + ", position=" + this.position + ", id=" + this.id + ", siteid=" + this.siteid + ", description=" + this.description + ", recommend=" + this.recommend + ", state=" + this.state + ", desc=" + this.desc + ", isRecommend=" + this.isRecommend + ", slider=" + this.slider + ", content=" + this.content + ", lists=" + this.lists + "]";
    }

    public long getCreated() {
        return this.created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getCohereType() {
        return this.cohereType;
    }

    public void setCohereType(int cohereType) {
        this.cohereType = cohereType;
    }

    public List<NewsDetailEntity> getImages() {
        return this.images;
    }

    public void setImages(List<NewsDetailEntity> images) {
        this.images = images;
    }

    public int getAreaid() {
        return this.areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public String getVideourl() {
        return this.videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getWapurl() {
        return this.wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public boolean isRecommend() {
        return this.isRecommend;
    }

    /**
     * This boolean overload sets isRecommend and leaves the int recommend untouched, while
     * setRecommend(1) does the reverse. An int or Integer argument always selects the int version.
     */
    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getChannelBanner() {
        return this.channelBanner;
    }

    public void setChannelBanner(int channelBanner) {
        this.channelBanner = channelBanner;
    }

    /**
     * Reads the nested Conten's private id directly, which the enclosing class is allowed to do. A
     * non-null content wins: with content.id 42 and contentId 7 this returns 42, and setContentId
     * has no visible effect until content is null again.
     */
    public int getContentId() {
        if (this.content != null) {
            return this.content.id;
        }
        return this.contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Slider getSlider() {
        return this.slider;
    }

    public void setSlider(Slider slider) {
        this.slider = slider;
    }

    /**
     * This is an inner class, not a static one, so each instance keeps a hidden reference to the
     * MenuChildEntity that created it. Outside code therefore needs entity.new Conten() to make
     * one, and Java serialization writes that enclosing entity along with it.
     */
    public class Conten implements Serializable {
        private static final long serialVersionUID = 1;
        private int id;
        private String type;

        public int getId() {
            return this.id;
        }

        public String getType() {
            return this.type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Same shape and constraints as Conten: an id and a type, bound to an enclosing
     * MenuChildEntity instance.
     */
    public class Slider implements Serializable {
        private static final long serialVersionUID = 1;
        private int id;
        private String type;

        public int getId() {
            return this.id;
        }

        public String getType() {
            return this.type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
