/*
 * Shows a full-screen vertical feed of short videos passed in through the launching Intent, and
 * plays one at a time with a single shared VideoView that is moved into the holder of whichever
 * page is selected. initData merges locally stored like, collection and comment state into each
 * item. initView wires the ViewPager2, its inner RecyclerView, the adapter, a page-change callback
 * and the item button handlers, and afterViewInit plays the start page once layout has finished.
 * Load-more brings further items either page by page or by offset when the isHorVideo extra is
 * set. Lifecycle callbacks pause, resume and release the player and the wake lock.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.common.core.helper.ContentStatusHelper;
import app.common.core.helper.CollectionHelper;
import base.app.common.share.ShareHelper;
import app.common.core.data.ZanService;
import app.common.core.data.ZanTaskHolder;
import app.common.core.video.VideoViewHelper;
import app.common.core.video.tiktok.TikTokHelper;
import app.device.DescDialog;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.TikTokShortVideoAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.WakeLockManager;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.ZanData;
import com.drabetro.cloud.tiktok.controller.TikTokController;
import com.drabetro.cloud.tiktok.render.TikTokRenderViewFactory;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zt.player.IjkVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class TikTokShortVideoActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    /**
     * Adapter index of the page whose video is playing. It starts from the "pos" extra,
     * playVideoAt updates it, and onPageSelected compares against it so the playing page is not
     * restarted.
     */
    private int position;
    private TikTokController controller;
    private ViewPager2 viewPager;
    private RecyclerView recyclerView;
    /**
     * Shared by the ViewPager2 and its inner RecyclerView; every position in this class indexes
     * into its data list.
     */
    TikTokShortVideoAdapter adapter;
    private TikTokHelper shortVideoHelper;
    private SmartRefreshLayout refreshLayout;
    /**
     * The only player, created in initView and moved into the selected holder's container each
     * time a page is played.
     */
    protected VideoView videoView;
    /**
     * Replaced by the "list" extra in initData; initView hands whatever this holds to the adapter,
     * so the Intent items only show if initData has filled it first.
     */
    private List<NewItem> items = new ArrayList<>();
    /**
     * Next page to request in page mode. It is seeded from the "page" extra, reset to 1 by
     * onRefresh, and advanced only when the server reports a next page.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Chooses the load-more mode: true requests by offset against total and listId, false requests
     * by page and pageSize.
     */
    private boolean isHorVideo = false;
    private WakeLockManager wakeLockManager;
    /**
     * Both flags are recomputed from the clicked item at the start of every child click, so they
     * never carry over between items.
     */
    private boolean isDigg = false;
    boolean isCollected = false;
    /**
     * Per-item scratch value in the initData loop, reset to false before each item's lookup.
     */
    boolean isLiked;
    private boolean hasNextPage = true;
    private int menuId = 0;
    /**
     * In offset mode, offset starts at the number of items passed in and the next response
     * replaces both values; with 20 items and a total of 35, load-more keeps asking while 20 < 35.
     */
    private int total = 0;
    private int offset = 0;
    private String listId;
    private MenuChildEntity menuEntity;
    /**
     * Stays empty unless the splash config holds a domain URL, in which case it is that URL plus
     * "/p/".
     */
    private String baseUrl = "";

    @Override
    protected void onDestroy() {
        // The stored "isrefish" flag is cleared here, so a later initData reads false unless
        // something sets it again.
        IjkVideoPlayerManager.getInstance().destory();
        shortVideoHelper.release();
        videoView.release();
        XmlUtils.getInstance(this).saveKey("isrefish", false);
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!isHorVideo) {
            page = 1;
            loadVideosByPage();
        }
        finishRefreshAndLoad();

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Offset mode stops once offset reaches total, for example offset 35 with total 35.
        if (isHorVideo) {
            if (offset < total) {
                loadVideosByOffset();
            }
        } else if (hasNextPage) {
            // The page feed stops asking once the server reports no next page.
            loadVideosByPage();
        }
        finishRefreshAndLoad();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the acquire in onResume, so the lock is held only while the activity is in
        // the foreground.
        wakeLockManager.releaseWakeLock();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_tiktok_video;
    }

    /**
     * Requests the batch after offset for menuId and listId. On success it appends the results and
     * takes the new offset and total from the response, which the next onLoadMore compares. A null
     * response or a failure changes nothing.
     */
    private void loadVideosByOffset() {
        CTMediaCloudRequest.getInstance().requestVideoListByOffset("" + menuId, listId, offset, 1, MenuListEntity.class, new CmsSubscriber<MenuListEntity>(this) {

            @Override
            public void onSuccess(MenuListEntity menuListEntity) {
                if (menuListEntity == null) {
                    return;
                }
                adapter.addData(menuListEntity.getList().getLists());
                offset = menuListEntity.getOffset();
                total = menuListEntity.getTotal();
            }

            @Override
            public void onFailure(String msg) {

            }

        });
    }

    /**
     * Requests page number page of pageSize items. Page 1 replaces the adapter data and later
     * pages append to it. page advances only when the response says there is a next page; for
     * example, page 2 answered with no next page leaves page at 2 and hasNextPage false, so
     * onLoadMore stops asking.
     */
    private void loadVideosByPage() {
        CTMediaCloudRequest.getInstance().requestVideoListByPage("" + menuId, page, pageSize, MenuListEntity.class, new CmsSubscriber<MenuListEntity>(this) {

            @Override
            public void onSuccess(MenuListEntity menuListEntity) {
                if (menuListEntity == null) {
                    return;
                }
                if (page == 1) {
                    adapter.setNewData(menuListEntity.getList().getLists());
                } else {
                    adapter.addData(menuListEntity.getList().getLists());
                }
                hasNextPage = menuListEntity.getList().isNextpage();
                if (hasNextPage) {
                    page++;
                }
            }

            @Override
            public void onFailure(String msg) {

            }

        });
    }

    /**
     * Playback waits for the first global layout because playVideoAt can only find a page among
     * the RecyclerView's attached children. The listener removes itself after the statistics
     * request and the first play.
     */
    private void playCurrentOnLayout() {
        //布局完成后统计并播放当前位置的视频，只执行一次
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                CTMediaCloudRequest cloudRequest = CTMediaCloudRequest.getInstance();
                cloudRequest.requestTj(adapter.getData().get(position).getContentid(), adapter.getData().get(position).getAppid(), AppConfig.TJs[3]);
                playVideoAt(position);
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Closes both indicators whichever one was active, so one helper serves refresh and load-more.
     */
    private void finishRefreshAndLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Scans only the children attached to the RecyclerView, reading each view's tag as its holder
     * and matching holder.position. If the page is not attached, nothing plays and this.position
     * keeps its old value. On a match the player is stopped, detached from its old parent, given
     * the item's play URL from TikTokHelper and the holder's overlay as a control component, and
     * added at index 0 of the holder's container so it sits beneath the container's other children
     * before it starts.
     */
    private void playVideoAt(int position) {
        //播放指定position的视频

        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = recyclerView.getChildAt(i);

            TikTokShortVideoAdapter.TikTokHolder holder = (TikTokShortVideoAdapter.TikTokHolder) itemView.getTag();
            if (holder.position != position) {
                continue;
            }

            //释放之前的视频
            videoView.release();
            // Android refuses to add a view that already has a parent, so the player must leave
            // its previous page first.
            VideoViewHelper.removeFromParent(videoView);


            NewItem videoBean = adapter.getData().get(position);
            String PlayUrl = shortVideoHelper.getPlayUrl(videoBean.getVideo());
            videoView.setUrl(PlayUrl);

            controller.addControlComponent(holder.tiktokView, true);

            //需要将视频布局这个videoview添加到holder的container中
            holder.container.addView(videoView, 0);
            //开始播放
            videoView.start();
            ActivityUtils.getIntegarl(activity, "SYS_READ");
            // Recorded only after playback starts, so onPageSelected skips this page from now on.
            this.position = position;
            break;
        }
    }


    /**
     * Sends the like request and, on success, records the content id, URL and site id locally
     * through ZanService and shows a toast. The caller has already marked the item liked and
     * raised its count before this request answers.
     */
    private void likeVideo(String contentId, String url, String memberId, final String siteId) {
        CTMediaCloudRequest.getInstance().requestZan(contentId, memberId, NewItem.class, new CmsSubscriber<NewItem>(TikTokShortVideoActivity.this) {
            @Override
            public void onSuccess(NewItem newItem) {
                ZanData zanData = new ZanData(contentId, url, siteId);
                ZanTaskHolder zanTaskHolder = new ZanTaskHolder(TikTokShortVideoActivity.this);
                ZanService.getInstance(TikTokShortVideoActivity.this).saveZan(zanTaskHolder, zanData);
                ToastUtils.show(TikTokShortVideoActivity.this, getResources().getString(R.string.zan_success));
            }

            @Override
            public void onFailure(String msg) {

            }
        });

    }

    @Override
    protected void afterViewInit() {
        playCurrentOnLayout();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            items = (List<NewItem>) getIntent().getSerializableExtra("list");
            for (int i = 0; i < items.size(); i++) {
                final String key = AccountUtils.getMemberId(this) + items.get(i).getContentid();
                String commentKey = "comment" + AccountUtils.getMemberId(this) + items.get(i).getContentid();
                XmlUtils.getInstance(this).getKeyBooleanValue(key, false);
                // When this flag is true, a like found in local storage marks the item liked
                // without adding to its count.
                final boolean isRefresh = XmlUtils.getInstance(this).getKeyBooleanValue("isrefish", false);
                ZanTaskHolder<ZanData> zanTaskHolder = new ZanTaskHolder(this);
                isLiked = false;
                if (!TextUtils.isEmpty(items.get(i).getContentid())) {
                    // The like is looked up by content id when the URL is empty or the id is not
                    // "0", and by URL only when a URL exists and the id is "0". An empty content
                    // id skips both lookups and leaves isLiked false.
                    if (TextUtils.isEmpty(items.get(i).getUrl()) || (!"0".equals(items.get(i).getContentid()) && !TextUtils.isEmpty(items.get(i).getContentid()))) {
                        isLiked = ContentStatusHelper.isLikedByContentId(TikTokShortVideoActivity.this, zanTaskHolder, items.get(i).getContentid(), items.get(i).getSiteid());
                    } else {
                        isLiked = ContentStatusHelper.isLikedByUrl(TikTokShortVideoActivity.this, zanTaskHolder, items.get(i).getUrl());
                    }
                }
                // A collection saved locally under the content id plus "collection" marks an
                // uncollected item collected and adds one to its count, for example 4 becomes 5.
                if (items.get(i).getIs_collected() != 1 && XmlUtils.getInstance(this).getKeyBooleanValue(items.get(i).getContentid() + "collection", false)) {
                    items.get(i).setIs_collected(1);
                    items.get(i).setCollection(items.get(i).getCollection() + 1);
                }

                // Applies only when the server says the item is not liked but local storage says
                // it is. The count rises by one, for example 9 becomes 10, unless the "isrefish"
                // flag is set.
                if (items.get(i).getIs_digg() == 0 && isLiked) {
                    if (items.get(i).getIs_digg() != 1) {
                        if (isRefresh) {
                            items.get(i).setDigg(items.get(i).getDigg());
                        } else {
                            items.get(i).setDigg(items.get(i).getDigg() + 1);
                        }
                        items.get(i).setIs_digg(1);
                    }
                }
                // Comments stored locally under "comment" plus the member id and content id are
                // added to the server count, for example 3 plus 2 shows 5.
                int commnetNums = XmlUtils.getInstance(activity).getKeyIntValue(commentKey, 0);
                if (commnetNums > 0) {
                    items.get(i).setComments(items.get(i).getComments() + commnetNums);
                }
            }
            menuEntity = (MenuChildEntity) getIntent().getSerializableExtra("entity");
            isHorVideo = getIntent().getBooleanExtra("isHorVideo", false);
            position = getIntent().getIntExtra("pos", 0);
            page = getIntent().getIntExtra("page", 1);
            menuId = getIntent().getIntExtra("menuId", 0);
            listId = getIntent().getStringExtra("list_id");
            // Defaults to an empty string so the offset request never receives null.
            if (listId == null) {
                listId = "";
            }
            total = getIntent().getIntExtra("total", 0);
            // Offset mode continues after the items already shown; an empty list leaves offset at
            // 0.
            if (items != null && items.size() > 0) {
                offset = items.size();
            }

        }

        // baseUrl is set only when the config, domain and URL are all present.
        SplashStartEntity splashStartEntity = AppData.getInstance().getSplashStartEntity(activity);

        if (splashStartEntity.getConfig() != null && splashStartEntity.getConfig().getDomain() != null && splashStartEntity.getConfig().getDomain().getUrl() != null) {
            baseUrl = splashStartEntity.getConfig().getDomain().getUrl() + "/p/";
        }
        wakeLockManager = new WakeLockManager(this);
    }



    @Override
    protected void initView() {
        // Draws under a transparent status bar with light icons.
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarColor(R.color.transparent).statusBarDarkFont(false, 0f).init();
        shortVideoHelper = TikTokHelper.getInstance(this);
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh is switched off, leaving only load-more to trigger requests.
        refreshLayout.setEnableRefresh(false);
        viewPager = findView(R.id.vp2);
        // Keeps up to 20 pages on each side bound, so playVideoAt can find neighbouring pages
        // among the attached children.
        viewPager.setOffscreenPageLimit(20);
        viewPager.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        videoView = new VideoView(this);
        videoView.setScreenScaleType(0);
        controller = new TikTokController(TikTokShortVideoActivity.this);
        videoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        videoView.setVideoController(controller);
        videoView.setLooping(true);
        adapter = new TikTokShortVideoAdapter(this, R.layout.item_tiktok_video, items);
        // Only views registered here reach the child-click listener below.
        adapter.addChildClickViewIds(R.id.iv_back, R.id.ll_like, R.id.ll_comment_left, R.id.txt_content, R.id.ll_collection_left, R.id.ll_share, R.id.ll_comment);
        viewPager.setAdapter(adapter);

        // Jumps to the start page without animation. onPageSelected skips it because it equals
        // this.position, and playCurrentOnLayout handles the first play.
        viewPager.setCurrentItem(position, false);

        // dragStartPosition is captured when a drag begins, and onPageScrolled sets
        // scrollingBackward when the reported page is lower; dragging from page 5 past page 4
        // counts as backward. The state callback passes TikTokHelper the activity's playing
        // position, since that method has no position parameter of its own.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private int dragStartPosition;
            private boolean scrollingBackward;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    dragStartPosition = viewPager.getCurrentItem();
                }
                //state变为SCROLL_STATE_IDLE表面当前屏幕滑动完毕
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // A settled scroll goes to onScrollIdle, and every other state goes to
                    // onScrolling.
                    shortVideoHelper.onScrollIdle(position, scrollingBackward);
                } else {
                    shortVideoHelper.onScrolling(position, scrollingBackward);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // While the reported page equals the drag start, the direction is left as it was.
                if (position == dragStartPosition) {
                    return;
                }
                scrollingBackward = position < dragStartPosition;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                //避免重复播放
                if (position == TikTokShortVideoActivity.this.position) {
                    return;
                }
                // Posting defers the statistics request and play to a later turn of the message
                // loop, after the selection callback has returned.
                viewPager.post(() -> {
                    //播放当前滑动到的视频
                    CTMediaCloudRequest cloudRequest = CTMediaCloudRequest.getInstance();
                    cloudRequest.requestTj(adapter.getData().get(position).getContentid(), adapter.getData().get(position).getAppid(), AppConfig.TJs[3]);
                    playVideoAt(position);
                });
            }
        });
        // ViewPager2's first child is its internal RecyclerView, whose attached children
        // playVideoAt walks.
        recyclerView = (RecyclerView) viewPager.getChildAt(0);
        recyclerView.setAdapter(adapter);
        // Here position is the clicked item's adapter index, not the playing-position field.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            final NewItem mNewItem = adapter.getData().get(position);
            if (mNewItem.getIs_digg() == 1) {
                isDigg = true;
            } else {
                isDigg = false;
            }

            if (mNewItem.getIs_collected() == 1) {
                isCollected = true;
            } else {
                isCollected = false;
            }

            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.ll_collection_left:
                    // Toggles the collection: collected items are cancelled by member, site, app,
                    // content id and URL, and others are added. Both callbacks receive the item
                    // and its position.
                    if (isCollected) {
                        CollectionHelper.cancelCollection(AccountUtils.getMemberId(this), mNewItem.getSiteid(), mNewItem.getAppid(), mNewItem.getContentid(), mNewItem.getUrl(), new CancelCollectCallback(this, this, mNewItem, position));
                    } else {
                        CollectionHelper.addCollection(this, mNewItem, new CollectCallback(this, this, mNewItem, position));
                    }
                    //收藏
                    break;
                case R.id.ll_comment:
                    // Opens the reply screen with request code 500 when commenting is allowed; the
                    // other comment button uses a different screen and code 501.
                    if (ActivityUtils.isCanComment(this)) {
                        int siteAppId = mNewItem.getAppid();
                        Intent intent = new Intent(this, ReplyCommentActivity.class);
                        intent.putExtra("content_id", mNewItem.getContentid());
                        intent.putExtra("app_id", siteAppId);
                        intent.putExtra("share_site_id", mNewItem.getSiteid());
                        startActivityForResult(intent, 500);
                        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

                    } else {
                        ToastUtils.show(this, this.getString(R.string.notcomment));
                    }
                    break;
                case R.id.ll_comment_left:
                    // Opens the short-video comment screen with the item's app id, content id,
                    // title and site id.
                    if (ActivityUtils.isCanComment(this)) {
                        int siteAppId = mNewItem.getAppid();
                        Intent intent = new Intent(this, ShortVideoCommentActitivy.class);
                        intent.putExtra("app_id", siteAppId);
                        intent.putExtra("topicSourceId", mNewItem.getContentid());
                        intent.putExtra("title", mNewItem.getTitle());
                        // 分享的siteid
                        intent.putExtra("share_site_id", mNewItem.getSiteid());
                        startActivityForResult(intent, 501);
                        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

                    } else {
                        showToast("评论已关闭");
                    }
                    break;
                case R.id.ll_like:
                    // An item is liked at most once from here: isDigg is re-read from the item on
                    // every click, so the item itself is marked liked. The view shows the new count
                    // right away (9 shows 10), before the request answers.
                    if (isDigg) {
                        return;
                    }
                    isDigg = true;
                    mNewItem.setIs_digg(1);
                    mNewItem.setDigg(mNewItem.getDigg() + 1);
                    likeVideo(mNewItem.getContentid(), mNewItem.getUrl(), AccountUtils.getMemberId(this), mNewItem.getSiteid());
                    ImageView videoLike = (ImageView) adapter.getViewByPosition(position, R.id.iv_like);
                    videoLike.setImageResource(R.drawable.tiktoklike);
                    TextView videoLikeText = (TextView) adapter.getViewByPosition(position, R.id.txt_like_num);
                    videoLikeText.setText((mNewItem.getDigg() + ""));
                    videoLikeText.setTextColor(getResources().getColor(R.color.color_ffffff));

                    //点赞
                    break;
                // Copies the item's title, share URL, app id, thumbnail, content id, summary and
                // publish time into a NewsDetailEntity, which is what ShareHelper takes.
                case R.id.ll_share:
                    NewsDetailEntity newsDetailEntity = new NewsDetailEntity();
                    newsDetailEntity.setTitle(mNewItem.getTitle());
                    newsDetailEntity.setShare_url(mNewItem.getShare_url());
                    newsDetailEntity.appId = mNewItem.getAppid();
                    newsDetailEntity.setShare_image(mNewItem.getThumb());
                    newsDetailEntity.setThumb(mNewItem.getThumb());
                    newsDetailEntity.setContentid(mNewItem.getContentid());
                    newsDetailEntity.setSummary(mNewItem.getSummary());
                    newsDetailEntity.setPublished_format_v1(mNewItem.getPublished_format_v1());

                    ShareHelper.share(activity, newsDetailEntity);
                    break;
                case R.id.txt_content:
                    // Shows the item's summary in a dialog.
                    DescDialog.Utils.showDescDialog(this, "简介", mNewItem.getSummary());
                    break;
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        wakeLockManager.acquireWakeLock();
    }

    @Override
    protected void onStart() {
        super.onStart();
        videoView.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoView.pause();

    }

}
