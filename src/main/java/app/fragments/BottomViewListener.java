/*
 * Forwards the bottom view's action to the news detail fragment; because the callback is an inner
 * class, it is built against one bottom view instance.
 */
package app.fragments;

import com.drabetro.cloud.views.OldNewsDetailBottomView;

class BottomViewListener extends OldNewsDetailBottomView.BottomViewCallback {
    final NewsDetailFragment fragment;

    BottomViewListener(NewsDetailFragment fragment, OldNewsDetailBottomView bottomView) {
        bottomView.super();
        this.fragment = fragment;
    }

    @Override
    public void onBottomAction() {
        fragment.handleBottomViewAction();
    }
}
