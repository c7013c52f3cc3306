/*
 * Models a ranked list as a Serializable bean. The outer object carries its ids, icon, page size
 * and status as strings, plus a list of NewItem entries. Two nested classes describe content rows:
 * ListDTO for an entry and ListDTOs for the items that entry lists. Every member is a field with a
 * plain getter and setter. Nothing validates, converts or copies values, so a list handed to a
 * setter is the same object the getter later returns.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * members changes it and stops older serialized copies from being read.
 */
public class TopListEntity implements Serializable {

    private String id;
    private String list_id;
    private String icon;
    private String menu_id;
    /**
     * page_size and status are strings, so callers must parse them before using them as numbers or
     * comparing them with codes.
     */
    private String page_size;
    private String status;


    public String getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Returns the NewItem list field declared after the accessors; it is null until setList is
     * called.
     */
    public List<NewItem> getList() {
        return this.list;
    }

    public String getList_id() {
        return this.list_id;
    }

    public String getMenu_id() {
        return this.menu_id;
    }

    public String getPage_size() {
        return this.page_size;
    }

    public String getStatus() {
        return this.status;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(List<NewItem> list) {
        this.list = list;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * An ordinary instance field despite its position. Because it is a List of NewItem,
     * serializing the outer object succeeds only if the list and its items are serializable.
     */
    private List<NewItem> list;

    /**
     * As a static nested class it needs no outer TopListEntity instance. Unlike the outer class,
     * it does not implement Serializable.
     */
    public static class ListDTO {

        private int ontop;
        private String category;
        /**
         * The boolean is read through isIs_hot_content, while ontop is an int whose range is not
         * checked here.
         */
        private boolean is_hot_content;
        private int contentid;
        private String title;
        private int type;
        private int appid;
        /**
         * pv and virtual_pv are separate ints; no accessor sums or compares them.
         */
        private int pv;
        private int id;
        /**
         * thumbs is a list of strings kept apart from the single thumb string; thumb_ratio is a
         * plain int.
         */
        private List<String> thumbs;
        private String created;
        private int thumb_ratio;
        private int virtual_pv;
        private String published;
        private String thumb;
        private String summary;
        /**
         * Each ListDTO can carry its own list of ListDTOs rows, giving a two-level structure; the
         * field is null when not set.
         */
        private List<ListDTOs> list;
        private int comments;

        public int getAppid() {
            return this.appid;
        }

        public String getCategory() {
            return this.category;
        }

        public int getComments() {
            return this.comments;
        }

        public int getContentid() {
            return this.contentid;
        }

        public String getCreated() {
            return this.created;
        }

        public int getId() {
            return this.id;
        }

        public List<ListDTOs> getList() {
            return this.list;
        }

        public int getOntop() {
            return this.ontop;
        }

        public String getPublished() {
            return this.published;
        }

        public int getPv() {
            return this.pv;
        }

        public String getSummary() {
            return this.summary;
        }

        public String getThumb() {
            return this.thumb;
        }

        public int getThumb_ratio() {
            return this.thumb_ratio;
        }

        public List<String> getThumbs() {
            return this.thumbs;
        }

        public String getTitle() {
            return this.title;
        }

        public int getType() {
            return this.type;
        }

        public int getVirtual_pv() {
            return this.virtual_pv;
        }

        /**
         * The is-prefix plus the field name gives the doubled isIs_hot_content accessor name.
         */
        public boolean isIs_hot_content() {
            return this.is_hot_content;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        public void setContentid(int contentid) {
            this.contentid = contentid;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_hot_content(boolean is_hot_content) {
            this.is_hot_content = is_hot_content;
        }

        /**
         * Stores the given reference directly, so later changes to that list show through getList.
         */
        public void setList(List<ListDTOs> list) {
            this.list = list;
        }

        public void setOntop(int ontop) {
            this.ontop = ontop;
        }

        public void setPublished(String published) {
            this.published = published;
        }

        public void setPv(int pv) {
            this.pv = pv;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setThumb_ratio(int thumb_ratio) {
            this.thumb_ratio = thumb_ratio;
        }

        public void setThumbs(List<String> thumbs) {
            this.thumbs = thumbs;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVirtual_pv(int virtual_pv) {
            this.virtual_pv = virtual_pv;
        }

        /**
         * Reached as TopListEntity.ListDTO.ListDTOs. appid, virtual_pv and comments are ints in
         * ListDTO but strings here, and published goes the other way, from String to int. Values
         * therefore cannot be copied between the two classes without conversion.
         */
        public static class ListDTOs {
            /**
             * Typed Object, so whatever is stored comes back as Object and must be cast by the
             * caller.
             */
            private Object source;
            private String appid;
            private String timeline;
            private String thumb;
            private String created;
            private String shares;
            private int published;
            private String url;
            private String summary;
            private String taglistid;
            private String virtual_pv;
            /**
             * A wildcard list: elements read from it are Objects, and nothing except null can be
             * added through this reference.
             */
            private List<?> thumbs;
            private String title;
            private int type;
            private String timepoint;
            /**
             * pv, digg and click_pv are ints that default to 0. virtual_digg, shares and
             * virtual_pv are strings that stay null when absent.
             */
            private int pv;
            private int digg;
            private int click_pv;
            private int contentid;
            private String virtual_digg;
            private String comments;
            private int thumb_ratio;

        public String getAppid() {
            return this.appid;
        }

        public int getClick_pv() {
            return this.click_pv;
        }

        public String getComments() {
            return this.comments;
        }

        public int getContentid() {
            return this.contentid;
        }

        public String getCreated() {
            return this.created;
        }

        public int getDigg() {
            return this.digg;
        }

        public int getPublished() {
            return this.published;
        }

        public int getPv() {
            return this.pv;
        }

        public String getShares() {
            return this.shares;
        }

        public Object getSource() {
            return this.source;
        }

        public String getSummary() {
            return this.summary;
        }

        public String getTaglistid() {
            return this.taglistid;
        }

        public String getThumb() {
            return this.thumb;
        }

        public int getThumb_ratio() {
            return this.thumb_ratio;
        }

        /**
         * Returns the wildcard list as stored, leaving callers to cast the elements.
         */
        public  List<?> getThumbs() {
            return this.thumbs;
        }

        public String getTimeline() {
            return this.timeline;
        }

        public String getTimepoint() {
            return this.timepoint;
        }

        public String getTitle() {
            return this.title;
        }

        public int getType() {
            return this.type;
        }

        public String getUrl() {
            return this.url;
        }

        public String getVirtual_digg() {
            return this.virtual_digg;
        }

        public String getVirtual_pv() {
            return this.virtual_pv;
        }

        /**
         * This setter takes a String, while ListDTO.setAppid takes an int.
         */
        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setClick_pv(int click_pv) {
            this.click_pv = click_pv;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setContentid(int contentid) {
            this.contentid = contentid;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public void setDigg(int digg) {
            this.digg = digg;
        }

        public void setPublished(int published) {
            this.published = published;
        }

        public void setPv(int pv) {
            this.pv = pv;
        }

        public void setShares(String shares) {
            this.shares = shares;
        }

        public void setSource(Object source) {
            this.source = source;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTaglistid(String taglistid) {
            this.taglistid = taglistid;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setThumb_ratio(int thumb_ratio) {
            this.thumb_ratio = thumb_ratio;
        }

        /**
         * Accepts a list of any element type, matching the wildcard field.
         */
        public void setThumbs(List<?> thumbs) {
            this.thumbs = thumbs;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }

        public void setTimepoint(String timepoint) {
            this.timepoint = timepoint;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVirtual_digg(String virtual_digg) {
            this.virtual_digg = virtual_digg;
        }

        public void setVirtual_pv(String virtual_pv) {
            this.virtual_pv = virtual_pv;
        }
    }
}
}
