/*
 * Chooses the page in initView. Items shown by a page fragment get the item in its arguments and
 * load their own content, while the rest go through loadDetail, whose response is shown by
 * showDetail. The fields detail, webFragment and collected are shared by those steps and by the
 * share panel callbacks. detail and webFragment stay null until a fetch succeeds, so shareEntity,
 * openComments, onRefresh and onTextSize each check for that. The pending request is cancelled in
 * onDestroy.
 */
package com.drabetro.cloud.activities;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import app.common.core.helper.CollectionHelper;
import app.fragments.GalleryDetailFragment;
import app.fragments.LinkDetailFragment;
import app.fragments.NewsDetailFragment2;
import app.fragments.SpecialNewsFragment;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.listener.PageActionListener;
import com.drabetro.cloud.poster.FiveNewPosterActitity;
import com.drabetro.cloud.views.BroadcastSharePopup;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.NewsDetailTopBar;
import com.drabetro.cloud.views.SharePopupWindow;
import com.drabetro.cloud.views.VoiceReadPlayView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.config.APIConfig;

/**
 * The news detail screen, started by ActivityUtils.startNewsDetailActivity with the item in the
 * "newItem" extra. The item's appid picks the page: a photo set (2) GalleryDetailFragment, a
 * special topic (10) without a url of its own SpecialNewsFragment, links and pages shown from a
 * url (3, 8, 10, 12, 13, content id "0" or "#...") LinkDetailFragment. Any other item (article,
 * video, audio, live) has its detail fetched and its page shown in NewsDetailFragment2, with the
 * comment count, read aloud and the poster in the top bar. "More" opens the share panel (the
 * broadcast one for live items), whose collect, copy-link, refresh, text size and brightness entries
 * act here. The chosen text size is kept under AppConfig.TEXTSIZE (a text zoom in percent).
 */
public class NewsDetailActivity extends BaseActivity implements PageActionListener {
    /**
     * The item from the "newItem" extra; every page fragment is given it, and its is_collected
     * flag is kept in step with collected.
     */
    private NewItem newItem;
    /** The fetched detail of an article-like item; null for the other pages. */
    private NewsDetailEntity detail;
    /**
     * Built in initView with the chosen mode; once the detail arrives it is given the comment
     * count.
     */
    private NewsDetailTopBar topBar;
    private LoadingView loadingView;
    /**
     * Set only by showDetail; it stays null on gallery, special topic and link pages, which is why
     * onRefresh and onTextSize check it.
     */
    private NewsDetailFragment2 webFragment;
    /**
     * The running detail request, kept so onDestroy can cancel it.
     */
    private OpenCmsClient request;
    /**
     * Whether the item is in the member's collection: it starts from is_collected and flips on
     * each successful toggle.
     */
    public boolean collected;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_news_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        // An item without a content id is shown from its url, as one with content id "0".
        if (newItem.getContentid() == null) {
            newItem.setContentid("0");
        }
        // An is_collected of 1 means collected; any other value counts as not collected.
        collected = newItem.getIs_collected() == 1;
    }

    @Override
    protected void initView() {
        int appid = newItem.getAppid();
        String id = newItem.getContentid();
        Fragment page = null;
        // mode goes to NewsDetailTopBar: 2 for photo sets, 1 for fetched details and 3 for every
        // other page.
        int mode = 3;
        if (appid == 2) {
            page = new GalleryDetailFragment();
            mode = 2;
        } else if (appid == 10 && TextUtils.isEmpty(newItem.getUrl())) {
            page = new SpecialNewsFragment();
        } else if (appid == 3 || appid == 8 || appid == 10 || appid == 12 || appid == 13 || "0".equals(id) || id.startsWith("#")) {
            page = new LinkDetailFragment();
        } else {
            // No fragment yet: page stays null and the detail is fetched below.
            mode = 1;
        }
        topBar = new NewsDetailTopBar(this, this, mode, newItem);
        // The poster entry is wired now; showDetail sets whether it is visible from
        // isShowGeneratePoster.
        findView(R.id.news_detail_poster).setOnClickListener(this);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // A retry repeats the whole detail fetch, which shows the spinner again.
                loadDetail();
            }
        });
        if (page != null) {
            Bundle args = new Bundle();
            args.putSerializable("newItem", newItem);
            page.setArguments(args);
            // The page fragment loads its own content, so no request is made here.
            getSupportFragmentManager().beginTransaction().replace(R.id.news_detail_frame, page).commit();
        } else {
            // requestTj is sent once, here and not in loadDetail, so a retry after a failure does
            // not send it again.
            CTMediaCloudRequest.getInstance().requestTj(id, appid, AppConfig.TJs[3]);
            loadDetail();
        }
    }

    @Override
    protected void afterViewInit() {
    }

    private void loadDetail() {
        int appid = newItem.getAppid();
        // Example: appid 4 uses the video detail API, 5 the audio one, 11 the live one, and any
        // other appid that reaches here the article API.
        String api = appid == 4 ? APIConfig.API_VIDEO_DETAIL : appid == 5 ? APIConfig.API_AUDIO_DETAIL
                : appid == 11 ? APIConfig.API_LIVE_DETAIL : APIConfig.API_ARTICLE_DETAIL;
        loadingView.showLoading();
        // The returned client is kept so that a response still pending can be cancelled in
        // onDestroy.
        request = CTMediaCloudRequest.getInstance().requestContentData(api, newItem.getContentid(), newItem.getSiteid(),
                NewsDetailEntity.class, new CmsSubscriber<NewsDetailEntity>(this) {
                    @Override
                    public void onSuccess(NewsDetailEntity entity) {
                        // detail is set before showDetail reads it; from then on shareEntity and
                        // openComments use it too.
                        detail = entity;
                        showDetail();
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    /** The fetched detail: its page, comment count, read aloud of the page and the poster entry. */
    private void showDetail() {
        loadingView.showContent();
        topBar.setCommentCount(detail.getComments());
        findView(R.id.news_detail_poster).setVisibility(detail.isShowGeneratePoster() ? View.VISIBLE : View.GONE);
        webFragment = new NewsDetailFragment2();
        Bundle args = new Bundle();
        args.putString("url", detail.getUrl());
        args.putSerializable("entity", detail);
        args.putSerializable("newItem", newItem);
        args.putString("siteid", newItem.getSiteid());
        args.putInt("appid", newItem.getAppid());
        webFragment.setArguments(args);
        // commitNow rather than commit: the fragment's view must exist at once, because pageView()
        // below looks up its WebView.
        getSupportFragmentManager().beginTransaction().replace(R.id.news_detail_frame, webFragment).commitNow();
        VoiceReadPlayView voiceView = findView(R.id.news_detail_voice);
        voiceView.setVisibility(View.VISIBLE);
        // The voice view is bound to this page's WebView and the item, and its play state is
        // synced after binding.
        voiceView.bindWebView(newItem, pageView());
        voiceView.syncPlayState();
        // The saved zoom, 100 percent by default, is applied to every newly shown page.
        pageView().getSettings().setTextZoom(XmlUtils.getInstance(this).getKeyIntValue(AppConfig.TEXTSIZE, 100));
    }

    private CmsWebView pageView() {
        // Valid only after showDetail's commitNow, once webFragment and its view exist.
        return (CmsWebView) webFragment.getView().findViewById(R.id.act_web_view);
    }

    /** What is shared: the fetched detail, else one made from the item. */
    private NewsDetailEntity shareEntity() {
        // A fetched detail is used when present; the pages without one get an entity built from
        // the item's own fields.
        if (detail != null) {
            return detail;
        }
        NewsDetailEntity entity = new NewsDetailEntity();
        entity.setContentid(newItem.getContentid());
        entity.setTitle(newItem.getTitle());
        entity.setSummary(newItem.getSummary());
        entity.setUrl(newItem.getUrl());
        // An item with no share_url of its own shares its url.
        entity.setShare_url(TextUtils.isEmpty(newItem.getShare_url()) ? newItem.getUrl() : newItem.getShare_url());
        // The thumb serves as both the share image and the thumb.
        entity.setShare_image(newItem.getThumb());
        entity.setThumb(newItem.getThumb());
        entity.setSharesiteId(newItem.getSiteid());
        return entity;
    }

    /** Opens the share panel; the share scene is the item's appid. */
    public void share() {
        View root = getWindow().getDecorView();
        // Live items (appid 11) use the broadcast panel, shown without a setListener call.
        if (newItem.getAppid() == 11) {
            BroadcastSharePopup popup = new BroadcastSharePopup(this, 11);
            popup.initView();
            popup.setShareData(shareEntity(), collected, false);
            popup.show(root);
            return;
        }
        SharePopupWindow popup = new SharePopupWindow(this, newItem.getAppid());
        popup.initView();
        popup.setShareData(shareEntity(), collected, false);
        // Through this listener the panel's setting entries call the PageActionListener methods
        // below.
        popup.setListener(this);
        popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    /** The comment list of the item. */
    public void openComments() {
        Intent intent = new Intent(this, CommentFloorListFourActivity.class);
        intent.putExtra("topicSourceId", newItem.getContentid());
        // Without a fetched detail the topic id sent is 0.
        intent.putExtra("topic_id", detail == null ? 0L : detail.getTopicid());
        intent.putExtra("app_id", newItem.getAppid());
        intent.putExtra("title", newItem.getTitle());
        intent.putExtra("share_site_id", newItem.getSiteid());
        startActivity(intent);
    }

    /** Collects the item, or un-collects it when collected; then runs done. */
    public void toggleCollect(final Runnable done) {
        // collected flips only on success, so a failed call leaves both the flag and the item
        // unchanged.
        CmsSubscriber<Object> callback = new CmsSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                collected = !collected;
                // The item's flag is updated as well, so anything that still holds newItem sees
                // the new state.
                newItem.setIs_collected(collected ? 1 : 0);
                // The toast shows the new state: the collected string after collecting, the
                // collect string after un-collecting.
                showToast(collected ? R.string.collected : R.string.collect);
                if (done != null) {
                    done.run();
                }
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        };
        // Un-collecting needs the member id plus the item's site, appid, content id and url;
        // collecting is given the whole item.
        if (collected) {
            CollectionHelper.cancelCollection(AccountUtils.getMemberId(this), newItem.getSiteid(), newItem.getAppid(),
                    newItem.getContentid(), newItem.getUrl(), callback);
        } else {
            CollectionHelper.addCollection(this, newItem, callback);
        }
    }

    @Override
    public void onClick(View v) {
        // Several ids lead to the same action; clicks on ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.newsdetail_top_back:
            case R.id.newsdetail_top_close:
                finish();
                break;
            case R.id.three_newsdetail_top_more:
            case R.id.four_mode_share:
                share();
                break;
            case R.id.newsdetail_top_commentnum:
            case R.id.threemode_comments:
            case R.id.three_mode_iv:
            case R.id.newsdetail_bottom_operation_write_layout:
            case R.id.fourmode_comments_click:
            case R.id.fourmode_write:
                openComments();
                break;
            case R.id.news_detail_poster:
                // The poster screen is given the fetched detail and its share url.
                Intent poster = new Intent(this, FiveNewPosterActitity.class);
                poster.putExtra("NewsDetailEntity", detail);
                poster.putExtra("url", detail.getShare_url());
                startActivity(poster);
                break;
        }
    }

    // ---- setting entries of the share panel ----

    @Override
    public void onCollect() {
        // The panel's collect entry needs nothing run afterwards, hence null.
        toggleCollect(null);
    }

    @Override
    public void onCopyLink() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Uses the share url from shareEntity, so copying works with or without a fetched detail.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, shareEntity().getShare_url()));
        showToast(R.string.copy_link);
    }

    @Override
    public void onRefresh() {
        // Only a fetched detail has a page to reload; the other pages are left as they are.
        if (webFragment != null) {
            webFragment.reloadWebView();
        }
    }

    @Override
    public void onComment() {
    }

    @Override
    public void onZan() {
    }

    /** Brightness: a bar that sets this screen's brightness. */
    @Override
    public void onLightSettings() {
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        SeekBar bar = new SeekBar(this);
        bar.setMax(100);
        // A screenBrightness below 0 means the window follows the system setting, and the bar then
        // starts in the middle at 50; a brightness of 0.4 starts it at 40.
        bar.setProgress(attributes.screenBrightness < 0 ? 50 : (int) (attributes.screenBrightness * 100));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is raised to 1, so the lowest setting is 0.01 rather than fully dark,
                // and 100 gives 1.0.
                attributes.screenBrightness = Math.max(progress, 1) / 100f;
                // Only this window's attributes change; the setting is not saved.
                getWindow().setAttributes(attributes);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        new AlertDialog.Builder(this).setTitle(R.string.light_settings).setView(bar).show();
    }

    @Override
    public void onDownload() {
    }

    /** Text size: the chosen size is kept and applied to the page (only articles, videos and audios offer it). */
    @Override
    public void onTextSize() {
        // Maps the saved zoom to a list index: 85 gives 0, the default 100 gives 1, 115 gives 2
        // and 130 gives 3.
        int checked = (XmlUtils.getInstance(this).getKeyIntValue(AppConfig.TEXTSIZE, 100) - 85) / 15;
        new AlertDialog.Builder(this).setTitle(R.string.change_textsize)
                .setSingleChoiceItems(R.array.text_sizes, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The inverse of the mapping above: index 2 gives 85 + 30 = 115 percent.
                        int zoom = 85 + 15 * which;
                        XmlUtils.getInstance(NewsDetailActivity.this).saveKey(AppConfig.TEXTSIZE, zoom);
                        // The size is saved even when no detail page is shown, and showDetail
                        // applies it to the next one.
                        if (webFragment != null) {
                            pageView().getSettings().setTextZoom(zoom);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any detail response still pending is cancelled once the screen closes.
        cancelApiRequest(request);
    }
}
