/*
 * Shows one web page in a CmsWebView. initData reads the arguments, initView installs a client
 * that reports each finished page to the host, and afterViewInit loads either the url or the
 * entity's HTML. Share and reload act on whatever page the view currently shows, not on the
 * original argument.
 */
package app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import base.app.common.share.ShareHelper;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;

/**
 * Web page fragment: shows the "url" argument, or the HTML of the "entity" argument when there is
 * no url. Each finished page tells the host (WebFragmentListener) so it can refresh its back buttons.
 */
public class NewsDetailFragment2 extends BaseFragment {
    NewItem newItem;
    int appId;
    String siteId;
    /** The page view; BottomCallback reads its url and reloads it. */
    CmsWebView bottomView;
    private String url;
    private NewsDetailEntity entity;

    public interface WebFragmentListener {
        void refreshTabs();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_web_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        url = args.getString("url");
        entity = (NewsDetailEntity) args.getSerializable("entity");
        newItem = (NewItem) args.getSerializable("newItem");
        siteId = args.getString("siteid");
        appId = args.getInt("appid");
    }

    @Override
    protected void initView(View view) {
        bottomView = (CmsWebView) view.findViewById(R.id.act_web_view);
        // Every finished page, including links followed inside the view, calls refreshTabs when a
        // listener is set.
        bottomView.setWebViewClient(new CmsWebViewClient(currentActivity, null, null) {
            @Override
            public void onPageFinished(WebView v, String pageUrl) {
                super.onPageFinished(v, pageUrl);
                if (changeViewByLink != null) {
                    changeViewByLink.refreshTabs();
                }
            }
        });
    }

    @Override
    protected void afterViewInit() {
        // A non-empty url wins over the entity; with neither, nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            bottomView.loadUrl(url);
        } else if (entity != null) {
            // The HTML is loaded with no base url, as text/html in UTF-8.
            bottomView.loadDataWithBaseUrl(null, entity.getContent(), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public WebView getWebView() {
        // Null before initView has run.
        return bottomView == null ? null : (WebView) bottomView.getWebView();
    }

    @Override
    public void reloadWebView() {
        if (bottomView != null) {
            bottomView.reload();
        }
    }

    /** The title bar's right button shares the page being shown. */
    public void onRightTitleClick() {
        // Builds a fresh entity from the live view, so after in-page navigation the current page's
        // title and url are shared; the url serves as both url and share url.
        NewsDetailEntity detail = new NewsDetailEntity();
        detail.setTitle(bottomView.getTitle());
        detail.setUrl(bottomView.getUrl());
        detail.setShare_url(bottomView.getUrl());
        ShareHelper.share(currentActivity, detail);
    }

    @Override
    public void onDestroy() {
        // Destroys the web view before the base class tears down.
        if (bottomView != null) {
            bottomView.destroy();
        }
        super.onDestroy();
    }
}
