/*
 * Serializable bean for one service entry: an int id, a display name, two icon strings, a from
 * string and two int flags, all reached through getters and setters.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One service of the personal centre. from is its link, local whether it opens a built-in page,
 * recommend whether the server recommends it.
 */
public class PersonalServiceItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * ico and big_ico are separate strings, so one may be set while the other stays null.
     */
    private String ico;
    private String big_ico;
    private String from;
    /**
     * local and recommend are ints, not booleans, so an unset value reads 0 and any other number
     * is stored exactly as given.
     */
    private int local;
    private int recommend;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getBig_ico() {
        return big_ico;
    }

    public void setBig_ico(String big_ico) {
        this.big_ico = big_ico;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }
}
