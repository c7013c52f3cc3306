/*
 * Builds a bottom popup with two grid rows, one of share platforms and one of page actions, plus a
 * cancel button. The constructor runs initItems, which fills both item lists; the action list
 * depends on the scene code. setShareData stores the article, builds the ShareParams and sets the
 * collect and like toggles. initView inflates the layout and ties each grid to an adapter whose
 * clicks come back through onShareItemSelected. That method either shares to the chosen platform
 * and records stats, or hands the action to the PageActionListener, then dismisses. The window
 * must see initView before it is shown, and setShareData before a share tap.
 */
package com.drabetro.cloud.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.ShareGridAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.User;
import com.drabetro.cloud.listener.PageActionListener;
import com.drabetro.cloud.listener.ShareItemClickListener;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.cmstopcloud.librarys.utils.ShareSDKUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.common.core.stats.AnalyticsManager;

/**
 * 分享菜单
 */
@SuppressLint("ViewConstructor")
public class SharePopupWindow extends PopupWindow implements ShareItemClickListener {
    protected Context context;
    /**
     * 分享信息参数
     */
    protected NewsDetailEntity newsEntity;
    /**
     * Built by setShareData. QQ, QZone and email post it as it is, while the Weibo and WeChat
     * paths copy only its image fields into their own params.
     */
    protected Platform.ShareParams shareParams;
    /**
     * 分享类型
     */
    private ArrayList<User> shareItems;
    /**
     * Each item's uid holds a drawable id, which serves both as the icon shown and as the key
     * onSettingItemClick switches on.
     */
    private ArrayList<User> settingItems;
    /**
     * 分享适配器
     */
    private ShareGridAdapter shareAdapter;
    private ShareGridAdapter settingAdapter;
    /**
     * 分享
     */
    private GridView shareGrid;
    /**
     * 设置
     */
    private GridView settingGrid;
    /**
     * 取消
     */
    private Button cancelButton;
    private PageActionListener listener;
    /**
     * Chooses which action items initItems adds, and is passed on to the analytics event in
     * shareToPlatform.
     */
    private int shareScene;
    /**
     * Any nonzero value makes shareToPlatform also call ActivityUtils.getIntegarl; it is sent with
     * the stats request in every case.
     */
    protected int shareSource;

    /**
     * The constructor only builds the item lists. initView must run before the window is shown,
     * and setShareData before any share tap, because the share paths read newsEntity and
     * shareParams.
     */
    public SharePopupWindow(Context context, int shareScene) {
        this.context = context;
        initItems(shareScene);
    }

    /**
     * 获得设置里的item
     *
     * @param uid1
     * @param uid2
     * @return
     */
    private User findSettingItem(int uid1, int uid2) {
        // Returns the first item whose uid equals either id, so it finds a toggle item in either
        // state. It returns null when neither is present, for example when the scene leaves out
        // the collect item.
        if (settingItems != null && settingItems.size() > 0) {
            for (int i = 0; i < settingItems.size(); i++) {
                if (settingItems.get(i).getUid() == uid1 || settingItems.get(i).getUid() == uid2) {
                    return settingItems.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 初始化分享项
     *
     * @param shareScene 分享的场景
     */
    private void initItems(int shareScene) {
        this.shareScene = shareScene;
        shareItems = new ArrayList<>();
        Platform[] platforms = null;
        // If the SDK call throws, platforms stays null and the loop below is skipped, so email is
        // the only share item.
        try {
            platforms = ShareSDK.getPlatformList();
        } catch (Exception e) {
            //shareSDK初始化错误,需要判断
        }
        // Platform names other than the five matched here add no item.
        for (int i = 0; platforms != null && i < platforms.length; i++) {
            if ("WechatMoments".equals(platforms[i].getName())) {
                shareItems.add(new User(context.getResources().getString(R.string.wechatmoments), R.drawable.wechatmoments_logo, platforms[i].getName(), 2));
            } else if ("SinaWeibo".equals(platforms[i].getName())) {
                shareItems.add(new User(context.getResources().getString(R.string.sinaweibo), R.drawable.sinaweibo_logo, platforms[i].getName(), 5));
            } else if ("Wechat".equals(platforms[i].getName())) {
                shareItems.add(new User(context.getResources().getString(R.string.wechat), R.drawable.wechat_logo, platforms[i].getName(), 1));
            } else if ("QQ".equals(platforms[i].getName())) {
                shareItems.add(new User(context.getResources().getString(R.string.qq_friend), R.drawable.qq_logo, platforms[i].getName(), 3));
            } else if ("QZone".equals(platforms[i].getName())) {
                shareItems.add(new User(context.getResources().getString(R.string.qzone), R.drawable.qzone_logo, platforms[i].getName(), 4));
            }
        }
        // Email is added whatever the SDK returns, so the share row always has at least one item.
        shareItems.add(new User(context.getString(R.string.email), R.drawable.email_share, "Email", 6));
        // Sorting by getPlatorder makes the row order independent of the order in which the SDK
        // lists platforms.
        Collections.sort(shareItems,
                new Comparator<User>() {
                    @Override
                    public int compare(User user1, User user2) {
                        return user1.getPlatorder().compareTo(user2.getPlatorder());
                    }
                }
        );

        settingItems = new ArrayList<>();

        // The scenes listed here get no collect item; every other scene starts its action list
        // with it.
        switch (shareScene) {
            case -4:
            case 210:
            case -6:
            case 308:
            case 700:
            case AppConfig.APPID_INVITED:
            case -3:
            case -11:
                break;
            default:
                settingItems.add(new User(R.drawable.oks_collections, context.getString(R.string.collect)));
                break;
        }

        // Every scene except APPID_INVITED gets copy link, placed after collect.
        switch (shareScene) {
            case AppConfig.APPID_INVITED:
                break;
            default:
                settingItems.add(new User(R.drawable.oks_share, context.getString(R.string.copy_link)));
        }
        // Appends the scene-specific tail, and every branch adds at least one item, so
        // settingItems is never empty. Scene 1 yields collect, copy link, text size, light and
        // refresh (five items). Scene -11 yields copy link and light (two). APPID_INVITED yields
        // light alone.
        switch (shareScene) {
            case -11:
            case 308:
            case 700:
            case AppConfig.APPID_INVITED:
            case 11:
                settingItems.add(new User(R.drawable.oks_light, context.getString(R.string.light_settings)));
                break;
            case -8:
                settingItems.add(new User(R.drawable.oks_light, context.getString(R.string.light_settings)));
                settingItems.add(new User(R.drawable.oks_zan, context.getString(R.string.zan)));
                settingItems.add(new User(R.drawable.oks_comments, context.getString(R.string.comment)));
                settingItems.add(new User(R.drawable.oks_download, context.getString(R.string.change_download)));
                break;
            case -7:
                settingItems.add(new User(R.drawable.oks_light, context.getString(R.string.light_settings)));
                settingItems.add(new User(R.drawable.oks_refresh, context.getString(R.string.refresh)));
                settingItems.add(new User(R.drawable.oks_zan, context.getString(R.string.zan)));
                settingItems.add(new User(R.drawable.oks_comments, context.getString(R.string.comment)));
                break;
            case 1:
            case 4:
            case 5:
                // 额外提供字号设置，其余与默认相同
                settingItems.add(new User(R.drawable.oks_txsize, context.getString(R.string.change_textsize)));
            default:
                settingItems.add(new User(R.drawable.oks_light, context.getString(R.string.light_settings)));
                settingItems.add(new User(R.drawable.oks_refresh, context.getString(R.string.refresh)));
                break;

        }

    }

    /**
     * 处理设置栏目的点击
     *
     * @param user item
     */
    private void onSettingItemClick(User user) {
        // Setting items are told apart by their current drawable id, so every icon a toggle can
        // switch to needs a case here; both collect icons lead to onCollect. The zaned icon has no
        // case, so tapping an already liked item only dismisses. Without a listener, every setting
        // tap only dismisses.
        if (listener != null) {
            switch (user.getUid()) {
                case R.drawable.oks_txsize:
                    listener.onTextSize();
                    break;
                case R.drawable.oks_light:
                    listener.onLightSettings();
                    break;
                case R.drawable.oks_comments:
                    listener.onComment();
                    break;
                case R.drawable.oks_refresh:
                    listener.onRefresh();
                    break;
                case R.drawable.oks_collectioned:
                case R.drawable.oks_collections:
                    listener.onCollect();
                    break;
                case R.drawable.oks_download:
                    listener.onDownload();
                    break;
                case R.drawable.oks_zan:
                    listener.onZan();
                    break;
                case R.drawable.oks_share:
                    listener.onCopyLink();
                    break;
            }
        }
    }

    @Override
    public void onShareItemSelected(int gvID, int position) {
        // gvID is the id initView set on each adapter, which tells the two rows apart. position
        // indexes the same shareItems or settingItems list that the adapter shows.
        switch (gvID) {
            case R.id.gv_detail_share:
                shareToPlatform(position);
                break;
            case R.id.gv_detail_setting:
                onSettingItemClick(settingAdapter.getItem(position));
                break;
        }
        // Dismisses after every selection, including an unmatched grid id or a setting with no
        // listener.
        dismiss();
    }

    /**
     * 弹出分享前的准备
     *
     * @param entity
     */
    public void prepareShare(NewsDetailEntity entity) {
        // Both toggles are reset to the off state.
        setShareData(entity, false, false);
    }

    public void prepareShareCollected(NewsDetailEntity entity, boolean hadCollected) {
        setShareData(entity, hadCollected, false);
    }

    /**
     * 设置分享图标和内容
     *
     * @param entity       实体
     * @param hadCollected 是否收藏
     * @param hadZan       是否已点赞
     */
    public void setShareData(NewsDetailEntity entity, boolean hadCollected, boolean hadZan) {
        // Kept for shareToPlatform and the Weibo and WeChat paths, which read it when an item is
        // tapped.
        this.newsEntity = entity;
        // The toggles only change the item objects. They refresh the grid only once initView has
        // created settingAdapter.
        updateCollectState(hadCollected);
        updateZanState(hadZan);
        shareParams = new Platform.ShareParams();
        shareParams.setTitle(entity.getTitle());
        shareParams.setTitleUrl(entity.getShare_url());
        shareParams.setUrl(entity.getShare_url());
        shareParams.setSite(context.getString(com.zt.player.R.string.app_name));
        shareParams.setSiteUrl(entity.getShare_url());
        if (TextUtils.isEmpty(TemplateManager.getBackiconUrl(context))) {
            if (!TextUtils.isEmpty(entity.getShare_image()) && (entity.getShare_image().contains("http://") || entity.getShare_image().contains("https://"))) {
                shareParams.setImageUrl(entity.getShare_image());
            } else {
                shareParams.setImagePath(ShareSDKUtils.copyImage2Data(R.drawable.ic_launcher, context));
            }
        } else {
            shareParams.setImageUrl(TemplateManager.getBackIcon(context));
        }
        shareParams.setComment(context.getString(R.string.share));
        shareParams.setVenueName("ACMEMEDIA");
        shareParams.setVenueDescription("acmemedia client is nice");
        //内容
        if (TextUtils.isEmpty(entity.getSummary())) {
            shareParams.setText(" ");
        } else {
            shareParams.setText(entity.getSummary());
        }
    }

    public void updateCollectState(boolean hadCollected) {
        // Switching the uid between the two drawable ids changes both the icon and the case
        // onSettingItemClick takes; the label changes with it.
        User settingItem = findSettingItem(R.drawable.oks_collections, R.drawable.oks_collectioned);
        if (settingItem != null) {
            settingItem.setUid(hadCollected ? R.drawable.oks_collectioned : R.drawable.oks_collections);
            settingItem.setUsername(hadCollected ? context.getResources().getString(R.string.collected) : context.getResources().getString(R.string.collect));
        }
        // Before initView the adapter is null, so only the item objects change, and the grid shows
        // them once it is created.
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();
        }
    }

    public void updateZanState(boolean hadZan) {
        // Same toggle scheme as collect. In scenes without a like item, findSettingItem returns
        // null and nothing changes.
        User zanItem = findSettingItem(R.drawable.oks_zan, R.drawable.oks_zaned);
        if (zanItem != null) {
            zanItem.setUid(hadZan ? R.drawable.oks_zaned : R.drawable.oks_zan);
            zanItem.setUsername(hadZan ? context.getString(R.string.had_zan) : context.getString(R.string.zan));
        }
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();
        }
    }


    public void setShareSource(int shareSource) {
        this.shareSource = shareSource;
    }

    /**
     * 设置栏目的操作监听
     *
     * @param listener 操作监听
     */
    public void setListener(PageActionListener listener) {
        this.listener = listener;
    }

    /**
     * 根据平台进行分享
     *
     * @param position 位置
     */
    public void shareToPlatform(int position) {
        // position indexes the sorted shareItems list. The platform is chosen by the item's stored
        // name, which is one of the six names initItems adds.
        if ("WechatMoments".equals(shareItems.get(position).getPlatName())) {
            shareToWechat(false, context, newsEntity);
        } else if ("Wechat".equals(shareItems.get(position).getPlatName())) {
            shareToWechat(true, context, newsEntity);
        } else if ("SinaWeibo".equals(shareItems.get(position).getPlatName())) {
            shareToSinaWeibo(newsEntity);
        } else if ("QQ".equals(shareItems.get(position).getPlatName())) {
            shareViaPlatform(ShareSDK.getPlatform(QQ.NAME));
        } else if ("QZone".equals(shareItems.get(position).getPlatName())) {
            shareViaPlatform(ShareSDK.getPlatform(QZone.NAME));
        } else if ("Email".equals(shareItems.get(position).getPlatName())) {
            shareViaPlatform(ShareSDK.getPlatform(Email.NAME));
        }
        // After the platform call, the points call runs only for a nonzero shareSource. The stats
        // request and the analytics event then run for every tap, with the content id as a string;
        // the tracked URL falls back to the share URL when getUrl is empty.
        if (shareSource != 0) {
            ActivityUtils.getIntegarl(context, "SYS_SHARE");
        }
        //会员端发送分享的流量统计
        CTMediaCloudRequest.getInstance().requestTj(newsEntity.getContentid() + "", shareSource, AppConfig.TJs[1]);
        //新闻资讯统计服务 用户分享行为 参数：文章Contentid、站点ID、文章地址、接口URL
        AnalyticsManager.getInstance().trackEvent(context, "share", newsEntity.getContentid() + "", newsEntity.getSharesiteId(),
                TextUtils.isEmpty(newsEntity.getUrl()) ? newsEntity.getShare_url() : newsEntity.getUrl(), "", shareScene, null);

    }

    /**
     * 原生分享
     *
     * @param platform 平台
     */
    protected void shareViaPlatform(Platform platform) {
        // Posts the shared shareParams built by setShareData, unchanged.
        platform.share(shareParams);
    }

    /**
     * 初始化View
     */
    public void initView() {
        // Inflated with no parent because it becomes the popup's content view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_three_sharemode, null);
        int gvItemWidth = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_60DP);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        int dialogPadding = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        shareGrid = view.findViewById(R.id.gv_detail_share);
        shareGrid.setNumColumns(shareItems.size());
        shareGrid.setStretchMode(GridView.NO_STRETCH);
        shareGrid.setColumnWidth(gvItemWidth);
        shareGrid.setHorizontalSpacing(padding);
        // The width fits the columns exactly since nothing stretches: n item widths plus n - 1
        // gaps. With six items, 60dp and 5dp give 6 × 60 + 5 × 5 = 385dp, with a 15dp margin on
        // each side.
        int widthShare = gvItemWidth * shareItems.size() + padding * (shareItems.size() - 1);
        LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(widthShare, ViewGroup.LayoutParams.WRAP_CONTENT);
        mp.setMargins(dialogPadding, dialogPadding, dialogPadding, dialogPadding);
        shareGrid.setLayoutParams(mp);

        settingGrid = view.findViewById(R.id.gv_detail_setting);
        settingGrid.setNumColumns(settingItems.size());
        settingGrid.setStretchMode(GridView.NO_STRETCH);
        settingGrid.setColumnWidth(gvItemWidth);
        settingGrid.setHorizontalSpacing(padding);
        // Same sizing for the action row. For example, five items give 5 × 60 + 4 × 5 = 320dp.
        int widthSetting = gvItemWidth * settingItems.size() + padding * (settingItems.size() - 1);
        LinearLayout.LayoutParams mp2 = new LinearLayout.LayoutParams(widthSetting, ViewGroup.LayoutParams.WRAP_CONTENT);
        mp2.setMargins(dialogPadding, dialogPadding, dialogPadding, dialogPadding);
        settingGrid.setLayoutParams(mp2);

        cancelButton = view.findViewById(R.id.gv_detail_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Both adapters report to this window. The grid id set on each is the gvID that
        // onShareItemSelected switches on.
        shareAdapter = new ShareGridAdapter(context, shareItems);
        shareGrid.setAdapter(shareAdapter);
        shareAdapter.setItemClickListener(this);
        shareAdapter.setGridViewId(R.id.gv_detail_share);
        settingAdapter = new ShareGridAdapter(context, settingItems);
        settingGrid.setAdapter(settingAdapter);
        settingAdapter.setItemClickListener(this);
        settingAdapter.setGridViewId(R.id.gv_detail_setting);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events, so the back key dismisses it.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_50000000)));
    }

    /**
     * 微博分享指定新闻
     *
     * @param newsDetailEntity 新闻实体
     */
    protected void shareToSinaWeibo(NewsDetailEntity newsDetailEntity) {
        // Title and share URL are joined with no separator, so title "T" and URL "U" give the text
        // "TU".
        String textToShare = newsDetailEntity.getTitle() + newsDetailEntity.getShare_url();
        String title = newsDetailEntity.getTitle();
        String url = newsDetailEntity.getShare_url();

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(textToShare);
        sp.setTitleUrl(url);
        // The image fields come from shareParams, so setShareData must have run first.
        sp.setImageUrl(shareParams.getImageUrl());
        sp.setImagePath(shareParams.getImagePath());
        sp.setUrl(url);
        sp.setShareType(4);

        Platform weiboSSO = ShareSDK.getPlatform(SinaWeibo.NAME);
        weiboSSO.share(sp);
    }

    /**
     * 跳转微信分享
     *
     * @param friends          是否分享给微信好友（否则为朋友圈）
     * @param context          上下文
     * @param newsDetailEntity 新闻
     */
    protected void shareToWechat(boolean friends, Context context, NewsDetailEntity newsDetailEntity) {
        String title = newsDetailEntity.getTitle();
        // An empty summary becomes a single space, as in setShareData.
        String text = TextUtils.isEmpty(newsDetailEntity.getSummary()) ? " " : newsDetailEntity.getSummary();
        String imgUrl = newsDetailEntity.getShare_image();
        String url = newsDetailEntity.getShare_url();
        Platform.ShareParams sp;
        if (friends) {
            sp = new Platform.ShareParams();
        } else {
            sp = new Platform.ShareParams();
        }
        sp.setTitle(title);
        sp.setText(text);
        sp.setTitleUrl(url);
        sp.setUrl(url);
        sp.setImageUrl(shareParams.getImageUrl());
        sp.setImagePath(shareParams.getImagePath());


        sp.setShareType(4);

        Platform platform;
        // friends true posts to a WeChat chat; false posts to Moments.
        if (friends) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
        } else {
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
        }
        platform.share(sp);
    }
}
