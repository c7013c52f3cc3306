/*
 * Serializable beans in two levels: the outer object holds one Menu, and Menu holds a slide block,
 * a service panel and a list of rows. Reaching any block means going through getMenu first, and
 * getMenu returns null until a Menu is set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Personal centre data: slides, services and news rows. Cached to a file.
 */
public class PersonalEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private Menu menu;

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    /**
     * The personal centre blocks.
     */
    public static class Menu implements Serializable {
        private static final long serialVersionUID = 1L;

        private SlideNewsEntity slides;
        private PersonalServiceEntity service;
        /**
         * Each row is a PersonalNewItem, so one list can mix service panels, news items and
         * dividers, kept in list order.
         */
        private List<PersonalNewItem> personalNewItems;

        public SlideNewsEntity getSlides() {
            return slides;
        }

        public void setSlides(SlideNewsEntity slides) {
            this.slides = slides;
        }

        public PersonalServiceEntity getService() {
            return service;
        }

        public void setService(PersonalServiceEntity service) {
            this.service = service;
        }

        public List<PersonalNewItem> getPersonalNewItems() {
            return personalNewItems;
        }

        public void setPersonalNewItems(List<PersonalNewItem> personalNewItems) {
            this.personalNewItems = personalNewItems;
        }
    }
}
