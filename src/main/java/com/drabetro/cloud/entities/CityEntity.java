/*
 * Nested Serializable beans form a two-level city list: the outer list holds named groups, and
 * each group holds cities that have a name and a weather id. Callers walk list and then each
 * group's own list to reach a city. Neither list is created here, so a list that was never set is
 * null, not empty.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Cities for the weather city picker, in groups.
 */
public class CityEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set, so check it before iterating.
     */
    private List<CityGroup> list;

    public List<CityGroup> getList() {
        return list;
    }

    public void setList(List<CityGroup> list) {
        this.list = list;
    }

    /**
     * A group (e.g. an initial letter) of cities.
     */
    public static class CityGroup implements Serializable {
        private static final long serialVersionUID = 1L;

        private String name;
        /**
         * This field has the same name as the outer list but holds City entries, not groups.
         */
        private List<City> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<City> getList() {
            return list;
        }

        public void setList(List<City> list) {
            this.list = list;
        }

        /**
         * A city; weatherid is the code the weather request takes.
         */
        public static class City implements Serializable {
            private static final long serialVersionUID = 1L;

            private String name;
            /**
             * Kept as a String, so it is stored exactly as received, with no numeric parsing.
             */
            private String weatherid;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getWeatherid() {
                return weatherid;
            }

            public void setWeatherid(String weatherid) {
                this.weatherid = weatherid;
            }
        }
    }
}
