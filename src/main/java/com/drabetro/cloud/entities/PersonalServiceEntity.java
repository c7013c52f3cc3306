/*
 * Serializable beans for a service panel: the outer type holds a row count and one Services
 * object, and Services holds five lists of PersonalServiceItemEntity. All five lists are set and
 * read independently through their own getters and setters. This class moves no item from one list
 * to another, so any split into shown and hidden entries must be made by callers, and each list
 * stays exactly as it was set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The service panel of the personal centre: number of rows and the service lists.
 */
public class PersonalServiceEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The row count is an int that reads 0 when unset, and nothing here relates it to how many
     * services the lists contain.
     */
    private int number;
    private Services services;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Services getServices() {
        return services;
    }

    public void setServices(Services services) {
        this.services = services;
    }

    /**
     * Server lists (recommends, service) and the client-built show/hide arrangement.
     */
    public static class Services implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<PersonalServiceItemEntity> recommends;
        private List<PersonalServiceItemEntity> service;
        /**
         * This list and the two below are independent references; an item may appear in more than
         * one of them, because no list is checked against another.
         */
        private List<PersonalServiceItemEntity> notRecommendShowServices;
        private List<PersonalServiceItemEntity> notRecommendHideServices;
        private List<PersonalServiceItemEntity> showServices;

        public List<PersonalServiceItemEntity> getRecommends() {
            return recommends;
        }

        public void setRecommends(List<PersonalServiceItemEntity> recommends) {
            this.recommends = recommends;
        }

        public List<PersonalServiceItemEntity> getService() {
            return service;
        }

        public void setService(List<PersonalServiceItemEntity> service) {
            this.service = service;
        }

        public List<PersonalServiceItemEntity> getNotRecommendShowServices() {
            return notRecommendShowServices;
        }

        public void setNotRecommendShowServices(List<PersonalServiceItemEntity> notRecommendShowServices) {
            this.notRecommendShowServices = notRecommendShowServices;
        }

        public List<PersonalServiceItemEntity> getNotRecommendHideServices() {
            return notRecommendHideServices;
        }

        public void setNotRecommendHideServices(List<PersonalServiceItemEntity> notRecommendHideServices) {
            this.notRecommendHideServices = notRecommendHideServices;
        }

        public List<PersonalServiceItemEntity> getShowServices() {
            return showServices;
        }

        public void setShowServices(List<PersonalServiceItemEntity> showServices) {
            this.showServices = showServices;
        }
    }
}
