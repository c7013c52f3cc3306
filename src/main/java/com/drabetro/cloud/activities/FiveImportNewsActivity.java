/*
 * Reuses the paging list of HorizontalMoreNewsActivity and replaces only its title and the request
 * that fetches each page.
 */
package com.drabetro.cloud.activities;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * Important (pushed) news screen opened from the "me" page and the home header: the list whose
 * unseen entries the home's badge counts (requestImportNewsList), newest first.
 */
public class FiveImportNewsActivity extends HorizontalMoreNewsActivity {

    @Override
    protected String title() {
        return getString(R.string.act_important_news);
    }

    @Override
    protected void request(int page, int pageSize, CmsSubscriber<NewsItemEntity> subscriber) {
        // Unlike the parent's request, this one sends no member id and no list id, so every user
        // is sent the same list.
        CTMediaCloudRequest.getInstance().requestImportNewsList(page, pageSize, NewsItemEntity.class, subscriber);
    }
}
