/*
 * Reuses the paging list of HorizontalMoreNewsActivity and replaces only its title and page
 * request, so no "list_id" extra is needed.
 */
package com.drabetro.cloud.activities;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * "My collects" screen of the "me" page: the member's collected articles as the server keeps
 * them, a page at a time.
 */
public class FiveCollectsNewsActivity extends HorizontalMoreNewsActivity {

    @Override
    protected String title() {
        return getString(R.string.act_collects);
    }

    @Override
    protected void request(int page, int pageSize, CmsSubscriber<NewsItemEntity> subscriber) {
        // The member id from AccountUtils picks whose collection is fetched; page and page size
        // come from the parent's paging.
        CTMediaCloudRequest.getInstance().requestMyCollection(AccountUtils.getMemberId(this), page, pageSize, NewsItemEntity.class, subscriber);
    }
}
