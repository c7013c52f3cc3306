/*
 * Serializable beans for channel data: the top level holds a list of Indicator groups, a flat
 * recommended list and a localdata flag, and each Indicator holds its own child list. Channels in
 * both places are MenuChildEntity objects, so the same type appears in the recommended list and
 * inside the groups.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Channel (indicator) data: recommended channels and channel groups; localdata marks a
 * locally built (not fresh) result. Cached to a file.
 */
public class IndicatorEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Indicator> list;
    private List<MenuChildEntity> recommend;
    /**
     * Defaults to false, so an instance built without calling setLocaldata reads as not local.
     */
    private boolean localdata;

    public List<Indicator> getList() {
        return list;
    }

    public void setList(List<Indicator> list) {
        this.list = list;
    }

    public List<MenuChildEntity> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<MenuChildEntity> recommend) {
        this.recommend = recommend;
    }

    public boolean isLocaldata() {
        return localdata;
    }

    public void setLocaldata(boolean localdata) {
        this.localdata = localdata;
    }

    /**
     * A channel group with its channels.
     */
    public static class Indicator implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<MenuChildEntity> children;

        public List<MenuChildEntity> getChildren() {
            return children;
        }

        public void setChildren(List<MenuChildEntity> children) {
            this.children = children;
        }
    }
}
