/*
 * Groups two lists for the service page, ServiceNameEntity categories and ServiceTjEntity items;
 * the setters store the lists by reference and do not copy them.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Service page data: categories and recommended services.
 */
public class ServiceRecommendEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Either list stays null until set, so callers must check before iterating.
     */
    private List<ServiceNameEntity> service_type;
    private List<ServiceTjEntity> recommends;

    public List<ServiceNameEntity> getService_type() {
        return service_type;
    }

    public void setService_type(List<ServiceNameEntity> service_type) {
        this.service_type = service_type;
    }

    public List<ServiceTjEntity> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<ServiceTjEntity> recommends) {
        this.recommends = recommends;
    }
}
