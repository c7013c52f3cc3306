/*
 * Gives the bottom view the fragment's news item and reload action; getNewItem writes appId,
 * siteId and the bottom view's current URL into that shared item, not a copy.
 */
package app.fragments;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.OldNewsDetailBottomView;

class BottomCallback extends OldNewsDetailBottomView.BottomViewCallback {
    final NewsDetailFragment2 fragment;

    BottomCallback(NewsDetailFragment2 newsDetailFragment2, OldNewsDetailBottomView origin) {
        // Binds origin as the enclosing instance of the inner superclass.
        origin.super();
        fragment = newsDetailFragment2;
    }

    @Override
    public NewItem getNewItem() {
        NewItem newsItem = fragment.newItem;
        newsItem.setAppid(fragment.appId);
        newsItem.setUrl(fragment.bottomView.getUrl());
        newsItem.setSiteid(fragment.siteId);
        return newsItem;
    }

    @Override
    public void onReload() {
        fragment.bottomView.reload();
    }
}
