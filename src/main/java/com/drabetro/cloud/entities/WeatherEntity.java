/*
 * Wraps one nested Weather bean that holds a city's weather as flat fields: data shared by all
 * days (city, date, lunar date, pm2.5), then for each day 1 to 4 a code, condition, wind,
 * temperature and weekday, with the day number as the field suffix. There is no list or index, so
 * callers pick a day by calling the getter with that suffix, for example getTemp3 for the second
 * forecast day.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Weather of one city: today and three forecast days.
 */
public class WeatherEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set; the outer class holds nothing else.
     */
    private Weather weather;

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    /**
     * Day 1 is today (date, lunar date, pm2.5); days 2-4 are the forecast. code is the condition icon code.
     */
    public static class Weather implements Serializable {
        /**
         * A separate UID from the outer class; each Serializable class needs its own.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Stored once and shared by all four days.
         */
        private String city;
        private String date;
        /**
         * Lunar date; like date and pm25 it exists only once and belongs to day 1.
         */
        private String date_nl;
        /**
         * Text, not a number, so a missing reading stays null instead of becoming 0.
         */
        private String pm25;
        /**
         * An int, so it reads 0 when never set; check that it was sent before using it to pick an
         * icon.
         */
        private int code1;
        /**
         * Condition text for day 1, held as given.
         */
        private String weather1;
        private String wind1;
        /**
         * Temperatures are text and are kept as given; parse them before comparing days.
         */
        private String temp1;
        /**
         * Weekday label for day 1.
         */
        private String week1;
        /**
         * Day 2 repeats day 1's five fields (code, condition, wind, temperature, weekday) under
         * the suffix 2.
         */
        private int code2;
        private String weather2;
        private String wind2;
        private String temp2;
        private String week2;
        /**
         * Day 3, under the same five-field pattern.
         */
        private int code3;
        private String weather3;
        private String wind3;
        private String temp3;
        private String week3;
        /**
         * Day 4, the last day held; adding a fifth day means five more fields and ten more
         * accessors.
         */
        private int code4;
        private String weather4;
        private String wind4;
        private String temp4;
        private String week4;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDate_nl() {
            return date_nl;
        }

        public void setDate_nl(String date_nl) {
            this.date_nl = date_nl;
        }

        public String getPm25() {
            return pm25;
        }

        public void setPm25(String pm25) {
            this.pm25 = pm25;
        }

        /**
         * Accessors follow the field order, day by day, and each one only reads or writes its own
         * field.
         */
        public int getCode1() {
            return code1;
        }

        public void setCode1(int code1) {
            this.code1 = code1;
        }

        public String getWeather1() {
            return weather1;
        }

        public void setWeather1(String weather1) {
            this.weather1 = weather1;
        }

        public String getWind1() {
            return wind1;
        }

        public void setWind1(String wind1) {
            this.wind1 = wind1;
        }

        public String getTemp1() {
            return temp1;
        }

        public void setTemp1(String temp1) {
            this.temp1 = temp1;
        }

        public String getWeek1() {
            return week1;
        }

        public void setWeek1(String week1) {
            this.week1 = week1;
        }

        public int getCode2() {
            return code2;
        }

        public void setCode2(int code2) {
            this.code2 = code2;
        }

        public String getWeather2() {
            return weather2;
        }

        public void setWeather2(String weather2) {
            this.weather2 = weather2;
        }

        public String getWind2() {
            return wind2;
        }

        public void setWind2(String wind2) {
            this.wind2 = wind2;
        }

        public String getTemp2() {
            return temp2;
        }

        public void setTemp2(String temp2) {
            this.temp2 = temp2;
        }

        public String getWeek2() {
            return week2;
        }

        public void setWeek2(String week2) {
            this.week2 = week2;
        }

        public int getCode3() {
            return code3;
        }

        public void setCode3(int code3) {
            this.code3 = code3;
        }

        public String getWeather3() {
            return weather3;
        }

        public void setWeather3(String weather3) {
            this.weather3 = weather3;
        }

        public String getWind3() {
            return wind3;
        }

        public void setWind3(String wind3) {
            this.wind3 = wind3;
        }

        public String getTemp3() {
            return temp3;
        }

        public void setTemp3(String temp3) {
            this.temp3 = temp3;
        }

        public String getWeek3() {
            return week3;
        }

        public void setWeek3(String week3) {
            this.week3 = week3;
        }

        public int getCode4() {
            return code4;
        }

        public void setCode4(int code4) {
            this.code4 = code4;
        }

        public String getWeather4() {
            return weather4;
        }

        public void setWeather4(String weather4) {
            this.weather4 = weather4;
        }

        public String getWind4() {
            return wind4;
        }

        public void setWind4(String wind4) {
            this.wind4 = wind4;
        }

        public String getTemp4() {
            return temp4;
        }

        public void setTemp4(String temp4) {
            this.temp4 = temp4;
        }

        public String getWeek4() {
            return week4;
        }

        public void setWeek4(String week4) {
            this.week4 = week4;
        }
    }
}
