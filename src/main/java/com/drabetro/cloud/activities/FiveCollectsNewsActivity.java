package com.drabetro.cloud.activities;

import app.common.core.helper.CollectionHelper;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * "My collects" screen of the "me" page: the member's collected articles kept on the device
 * (CollectionHelper), a page at a time.
 */
public class FiveCollectsNewsActivity extends HorizontalMoreNewsActivity {

    @Override
    protected String title() {
        return getString(R.string.act_collects);
    }

    @Override
    protected void request(int page, int pageSize, CmsSubscriber<NewsItemEntity> subscriber) {
        List<NewItem> all = CollectionHelper.getCollections(this);
        NewsItemEntity entity = new NewsItemEntity();
        entity.setLists(new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * pageSize), Math.min(all.size(), page * pageSize))));
        subscriber.onSuccess(entity);
    }
}
