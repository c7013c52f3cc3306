/*
 * Mutable, Serializable bean that holds a member's profile as plain fields with getters and
 * setters. The birth date is split into year, month and day strings, and the location into
 * province, city, area and address, so callers must join them themselves. No field is validated or
 * given a default: unset strings stay null, cert_state stays 0 and reason stays null until it is
 * set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in member's profile. reason lists why a profile edit was rejected.
 */
public class AccountEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The member id is a String, so comparisons must use equals rather than numeric comparison.
     */
    private String memberid;
    private String nickname;
    private String thumb;
    private String gender;
    /**
     * Each date part is a separate String, and nothing here checks that together they form a valid
     * date or that they are zero-padded.
     */
    private String year;
    private String month;
    private String day;
    private String province;
    private String city;
    private String area;
    private String address;
    private String mobile;
    private String email;
    /**
     * This is an int, so it reads 0 when never set, and callers cannot tell an absent value from
     * an explicit 0.
     */
    private int cert_state;
    /**
     * The list reference is stored as given, so changes the caller makes to that list after
     * setReason are visible here too.
     */
    private List<ReasonEntity> reason;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getCert_state() {
        return cert_state;
    }

    public void setCert_state(int cert_state) {
        this.cert_state = cert_state;
    }

    public List<ReasonEntity> getReason() {
        return reason;
    }

    public void setReason(List<ReasonEntity> reason) {
        this.reason = reason;
    }
}
