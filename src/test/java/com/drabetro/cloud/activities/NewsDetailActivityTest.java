/*
 * Robolectric tests that open NewsDetailActivity for different items against the shared fake
 * `server` and check which page, bars, share panel, poster and read-aloud flow appear. `open`
 * starts the activity through ActivityUtils and builds it from the Intent that call records, and
 * `page` reads the fragment hosted in `news_detail_frame`. `first`, `shownList` and `topPopup`
 * walk view trees and shadow windows to reach views the tests tap. Pages load asynchronously, so
 * tests poll with AppHarness.await. Server counters are shared across tests, so each test reads a
 * baseline count before acting and asserts on the difference.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.fragments.GalleryDetailFragment;
import app.fragments.LinkDetailFragment;
import app.fragments.NewsDetailFragment2;
import app.fragments.SpecialNewsFragment;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.EBJssdkEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.StartEntity;
import com.drabetro.cloud.entities.User;
import com.drabetro.cloud.poster.FiveNewPosterActitity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.VoiceReadPlayView;
import com.drabetro.common.VoiceReadStateEvent;
import de.greenrobot.event.EventBus;
import java.io.File;
import java.util.Collections;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The news detail screen: the page each item type opens, its top bar, share, poster and read aloud. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsDetailActivityTest extends FromHome {
    /** Opens the detail of item the way the lists do, through ActivityUtils. */
    static NewsDetailActivity open(NewItem item) {
        // ActivityUtils builds and starts the Intent on the application itself.
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtils.startNewsDetailActivity(app, new Intent(), new Bundle(), item, true);
        // getNextStartedActivity removes the recorded Intent, so a later check of the next started
        // activity sees only what happens after this call; setup takes the activity through
        // create, start and resume.
        return Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * The title is "T" followed by the content id, e.g. "1101" gives "T1101", which the live share
     * check expects as its shared title; a null id gives "Tnull".
     */
    static NewItem item(String contentid, int appid, String url) {
        NewItem item = new NewItem(contentid, appid);
        item.setUrl(url);
        item.setTitle("T" + contentid);
        return item;
    }

    static Fragment page(NewsDetailActivity a) {
        // Returns null until the activity has attached its page, which for fetched items happens
        // only after the server answers, so callers await a non-null result.
        return a.getSupportFragmentManager().findFragmentById(R.id.news_detail_frame);
    }

    /** The last window shown over the activity (a popup). */
    static View topPopup(Activity a) {
        // Popups add their own windows after the activity's window, so the last view the window
        // manager holds is the newest popup; with no views at all, get(-1) throws.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    static WebView findWebView(View v) {
        // Depth-first, so when a page holds several WebViews this returns the first one in child
        // order.
        return first(v, WebView.class);
    }

    /** The first view of type in v's tree. */
    static <T extends View> T first(View v, Class<T> type) {
        // Pre-order walk: the view itself is tested before its children, and children are searched
        // in index order.
        if (type.isInstance(v)) return type.cast(v);
        // The instanceof test is in the loop condition, so a leaf view never enters the loop and
        // the method returns null for it.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    static RecyclerView shownList(View v) {
        // Unlike `first`, a RecyclerView counts only when isShown is true, so lists that are
        // hidden themselves or sit under a hidden parent are passed over.
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = shownList(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /** The home's News list, from the start, once its rows are in. */
    static RecyclerView newsRows(Activity home) {
        // A one-element array lets the lambda store the list it found, because a lambda can only
        // capture effectively final locals.
        RecyclerView[] rows = new RecyclerView[1];
        // Waits up to 10 seconds for a shown list holding at least 7 adapter items, so callers
        // never see a list that is still empty or half filled.
        AppHarness.await(() -> (rows[0] = shownList(home.getWindow().getDecorView())) != null && rows[0].getAdapter().getItemCount() >= 7, 10_000);
        return rows[0];
    }

    @Test
    public void newsChannelRowsOpenTheirPagesAndBack() {
        Activity home = home(HomeAppFiveActivity.class);
        RecyclerView rows = newsRows(home);
        // A TreeMap orders entries by content id, so the toString comparison below does not depend
        // on the order in which rows were tapped.
        Map<String, Class<?>> pages = new java.util.TreeMap<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // A row far down has no bound holder until it is scrolled into place; the short run
            // lets layout bind it before findViewHolderForAdapterPosition is called.
            rows.scrollToPosition(i);
            AppHarness.runFor(50);
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            // A tap that starts nothing leaves this null, and that row is skipped.
            Intent open = shadowOf(home).getNextStartedActivity();
            if (open == null) continue;  // the slide header
            NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
            AppHarness.await(() -> page(a) != null, 10_000);
            pages.put(((NewItem) open.getSerializableExtra("newItem")).getContentid(), page(a).getClass());
            // The top bar's back button has to finish the detail; the assertion checks that right
            // after the tap.
            a.findViewById(R.id.newsdetail_top_back).performClick();
            assertTrue(a.isFinishing());
        }
        assertEquals("{101=" + NewsDetailFragment2.class + ", 102=" + NewsDetailFragment2.class + ", 103=" + GalleryDetailFragment.class
                + ", 104=" + LinkDetailFragment.class + ", 105=" + LinkDetailFragment.class + "}", pages.toString());
    }

    /** An article opened from a list: its detail fetched, its page shown. */
    static NewsDetailActivity article(String contentid) {
        // Appid 1 with no url, the same as an article row in a list.
        NewsDetailActivity a = open(item(contentid, 1, null));
        AppHarness.await(() -> page(a) != null, 10_000);
        return a;
    }

    @Test
    public void appidPicksThePage() {
        // Baseline for the stat calls, so the final check counts only the stats made by the five
        // opens below.
        int stats = server.count("stat");
        // Each case is content id, appid, url and expected page: appid 10 gives the special page,
        // appid 8 with a url and a null content id with a url give the link page, and appid 4
        // gives NewsDetailFragment2.
        Object[][] cases = {{"802", 10, null, SpecialNewsFragment.class}, {"0", 8, "http://h/p?client=1", LinkDetailFragment.class},
                {null, 1, "http://h/n", LinkDetailFragment.class}, {"201", 4, null, NewsDetailFragment2.class}};
        for (Object[] c : cases) {
            NewsDetailActivity a = open(item((String) c[0], (Integer) c[1], (String) c[2]));
            AppHarness.await(() -> page(a) != null, 10_000);
            // The message names the failing case as "contentid/appid", e.g. "802/10".
            assertEquals(c[0] + "/" + c[1], c[3], page(a).getClass());
        }
        // without a content id the page is the item's url, nothing fetched or counted
        NewsDetailActivity a = open(item(null, 1, "http://h/n"));
        AppHarness.runFor(300);
        // The link page hosts its web view in a child fragment inside `link_frame`.
        Fragment web = page(a).getChildFragmentManager().findFragmentById(R.id.link_frame);
        assertEquals("http://h/n", shadowOf(findWebView(web.getView())).getLastLoadedUrl());
        // First waits for at least one stat, then the extra 200 ms lets any late stat arrive, so
        // the exact count below is not checked too early.
        AppHarness.await(() -> server.count("stat") >= stats + 1, 5_000);
        AppHarness.runFor(200);
        assertEquals("pv of 201 (video) only", stats + 1, server.count("stat"));
    }

    @Test
    public void linkIsFetchedAndShownAsItsWebPage() {
        int stats = server.count("stat");
        // Appid 3 with a content id, so the link is fetched through the "link" api rather than
        // taken from a url.
        NewsDetailActivity a = open(item("104", 3, null));
        Fragment[] web = new Fragment[1];
        AppHarness.await(() -> (web[0] = page(a).getChildFragmentManager().findFragmentById(R.id.link_frame)) != null, 10_000);
        // Reads the most recent "link" call, since earlier tests may also have called it.
        assertEquals("104", server.calls("link").get(server.count("link") - 1).get("contentid"));
        assertTrue(web[0].getArguments().getBoolean("isLinkContent"));
        assertEquals(server.baseUrl() + "page/link.html", shadowOf(findWebView(web[0].getView())).getLastLoadedUrl());
        // The first stat after the baseline has to be a page view.
        assertEquals("pv", server.calls("stat").get(stats).get("type"));
        // top bar in mode 3: titled, no comment count
        assertEquals(a.getString(R.string.app_name), ((TextView) a.findViewById(R.id.three_newsdetail_centre)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.newsdetail_top_commentnum).getVisibility());

    }

    @Test
    public void unknownContentShowsFailedAndATapRetries() {
        // The same failure flow runs for both apis: appid 1 asks "article", appid 10 asks
        // "special", and the server does not know content id 999.
        for (String api : new String[]{"article", "special"}) {
            int calls = server.count(api);
            NewsDetailActivity a = open(item("999", api.equals("article") ? 1 : 10, "http://h/s"));
            // The article's loading cover belongs to the activity's own window, while the special
            // page keeps its cover inside its fragment.
            LoadingView loading = (api.equals("article") ? a.getWindow().getDecorView() : page(a).getView()).findViewById(R.id.loading_view);
            // The failed state is a visible cover that is no longer loading, and it must follow
            // exactly one call to the api.
            AppHarness.await(() -> server.count(api) == calls + 1 && loading.getVisibility() == View.VISIBLE && !loading.isLoading(), 10_000);
            loading.performClick();
            // Tapping the failed cover has to trigger exactly one more call to the same api.
            AppHarness.await(() -> server.count(api) == calls + 2, 10_000);
        }
    }

    @Test
    public void specialListsItsNewsAndJumpsToTheNextSubGroup() throws Exception {
        NewsDetailActivity a = open(item("802", 10, null));
        RecyclerView list = ((PullToRefreshRecyclerView) page(a).getView().findViewById(R.id.pull_list)).getRefreshableView();
        // The pull-to-refresh wrapper holds the real list, and that list is filled only once the
        // special's content arrives.
        AppHarness.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10, 10_000);
        AppHarness.screenshot(a.getWindow().getDecorView(), "news_detail_special");
        // "next group" twice: the second sub-group title ("Around town", row 3 after the slide header) is on top
        ViewGroup bottom = page(a).getView().findViewById(R.id.special_bottom_view);
        // The bottom view's first child is the "next group" control; every tap moves to the next
        // sub-group title.
        bottom.getChildAt(0).performClick();
        bottom.getChildAt(0).performClick();
        AppHarness.runFor(100);
        // Two taps put adapter position 4 at the top of the list.
        assertEquals(4, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // a news row opens its own detail
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("101", ((NewItem) next.getSerializableExtra("newItem")).getContentid());
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException when the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void photoSetBarsShowTheSetAndItsLikesAndCollects() throws Exception {
        NewsDetailActivity a = open(item("103", 2, null));
        // The index text appears only after the gallery has bound its first picture, so waiting
        // for "1" means the bars are filled.
        AppHarness.await(() -> "1".equals(text(a, R.id.three_index)), 10_000);
        // A gallery hides the shared top bar and shows its own bars in its place.
        assertEquals(View.GONE, a.findViewById(R.id.newsdetail_top_layout).getVisibility());
        assertEquals("Photos: spring flower show", text(a, R.id.three_txtitle));
        // The slide index shows how many pictures the set has, and the index shows the one on
        // screen counted from 1.
        assertEquals("3", text(a, R.id.three_slideindex));
        assertEquals(View.VISIBLE, a.findViewById(R.id.three_iv_yc).getVisibility());
        ((ViewPager) a.findViewById(R.id.gallery_pager)).setCurrentItem(2);
        assertEquals("3", text(a, R.id.three_index));
        // the collapsed panel holds the share row, though the bar was made before any layout
        View shareRow = a.findViewById(R.id.ll_friends);
        assertTrue(shareRow.getHeight() > 0);
        // The collapsed panel height is worked out as two title lines, one date line, four
        // description lines and the share row, so a share row of zero height would cut the panel
        // short.
        assertEquals(((TextView) a.findViewById(R.id.three_txtitle)).getLineHeight() * 2 + ((TextView) a.findViewById(R.id.three_destime)).getLineHeight()
                + ((TextView) a.findViewById(R.id.three_describe)).getLineHeight() * 4 + shareRow.getHeight(), a.findViewById(R.id.rl_picthreebottom).getLayoutParams().height);
        // Reads the server's current like count so the shown count can be checked as one higher
        // after the tap.
        int digg = server.digg("103");
        a.findViewById(R.id.three_zan).performClick();
        AppHarness.await(() -> text(a, R.id.three_zannums).equals(String.valueOf(digg + 1)), 10_000);
        AppHarness.screenshot(a.getWindow().getDecorView(), "news_detail_gallery");

        // the card template (4) has FourModeDetailBar, whose collect the server keeps
        SplashStartEntity.Style style = new SplashStartEntity.Style();
        style.setTemplate(4);
        SplashStartEntity.Display display = new SplashStartEntity.Display();
        display.setStyle(style);
        SplashStartEntity splash = new SplashStartEntity();
        splash.setDisplay(display);
        StartEntity start = new StartEntity();
        start.setStart(splash);
        AppData.getInstance().setStartEntity(start, a);
        // cleanAllData is in a finally block, so the template 4 setting is reset even when an
        // assertion fails.
        try {
            NewsDetailActivity b = open(item("103", 2, null));
            AppHarness.await(() -> "Photos: spring flower show".equals(text(b, R.id.four_txtitle)), 10_000);
            b.findViewById(R.id.four_mode_operation_collect).performClick();
            // The collect control's text turns into the collected icon string once the server has
            // accepted the collect.
            AppHarness.await(() -> text(b, R.id.four_mode_operation_collect).equals(b.getString(R.string.text_icon_collected)), 10_000);
            assertTrue(server.collected("", "103"));
        } finally {
            AppData.getInstance().cleanAllData();
        }
    }

    @Test
    public void sharePanelSharesToAPlatformAndCountsTheShare() throws Exception {
        NewsDetailActivity a = article("101");
        // The top bar's comment count has to equal the number of comments the server holds for
        // 101.
        assertEquals(String.valueOf(server.comments("101").size()), text(a, R.id.newsdetail_top_commentnum));
        AppHarness.screenshot(a.getWindow().getDecorView(), "news_detail_article");
        Platform wechat = ShareSDK.getPlatform("Wechat");
        // Clearing the platform's last share params means the reads below see only shares made in
        // this test.
        wechat.lastShareParams = null;
        int stats = server.count("stat");
        a.findViewById(R.id.three_newsdetail_top_more).performClick();
        // The more button opens a popup window, and its grids are found in the newest window
        // rather than in the activity.
        GridView share = topPopup(a).findViewById(R.id.gv_detail_share);
        GridView settings = topPopup(a).findViewById(R.id.gv_detail_setting);
        assertEquals("5 platforms and Email", 6, share.getAdapter().getCount());
        assertEquals("Wechat", ((User) share.getAdapter().getItem(0)).getPlatName());
        assertEquals("collect, copy link, text size, light, refresh", 5, settings.getAdapter().getCount());
        // The adapter's view carries its own click handling, so clicking a freshly built item view
        // shares as a tap on the cell would.
        share.getAdapter().getView(0, null, share).performClick();
        Map<String, Object> sent = wechat.lastShareParams.toMap();
        assertEquals("City opens new riverside park", sent.get("title"));
        assertEquals(server.baseUrl() + "page/article/101", sent.get("url"));
        assertEquals(4, sent.get("shareType"));
        // Sharing also has to send exactly one "share" stat and log an analytics share event for
        // 101.
        AppHarness.await(() -> server.count("stat") == stats + 1, 10_000);
        assertEquals("share", server.calls("stat").get(stats).get("type"));
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains("event=share id=101")));

        // its collect entry: kept by the server
        a.findViewById(R.id.three_newsdetail_top_more).performClick();
        settings = topPopup(a).findViewById(R.id.gv_detail_setting);
        // Settings entry 0 is collect, and the server has to record 101 as collected.
        settings.getAdapter().getView(0, null, settings).performClick();
        AppHarness.await(() -> server.collected("", "101"), 10_000);

        // a live item has the broadcast panel: shared, not counted
        NewsDetailActivity live = open(item("1101", 11, "http://h/live"));
        live.findViewById(R.id.three_newsdetail_top_more).performClick();
        topPopup(live).findViewById(R.id.rl_wechat).performClick();
        // The live item is not fetched, so its share title is the one set by `item`.
        assertEquals("T1101", wechat.lastShareParams.toMap().get("title"));
        AppHarness.runFor(300);
        // Across the whole test exactly one "share" stat follows the baseline, so the live share
        // added none.
        assertEquals(1, server.calls("stat").subList(stats, server.count("stat")).stream().filter(c -> c.get("type").equals("share")).count());
    }

    @Test
    public void sharePanelSetsTheTextSizeAndTheBrightness() throws Exception {
        Activity home = home(HomeAppFiveActivity.class);
        // Row 2 of the News list starts the detail that is built on the next line.
        newsRows(home).findViewHolderForAdapterPosition(2).itemView.performClick();
        NewsDetailActivity a = open(home);
        AppHarness.await(() -> page(a) != null, 10_000);
        a.findViewById(R.id.three_newsdetail_top_more).performClick();
        GridView settings = topPopup(a).findViewById(R.id.gv_detail_setting);
        // Settings entry 2 opens the text size dialog.
        settings.getAdapter().getView(2, null, settings).performClick();
        AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("标准", sizes.getListView().getAdapter().getItem(sizes.getListView().getCheckedItemPosition()));
        // Choosing list entry 3 has to set the web view's text zoom to 130.
        shadowOf(sizes.getListView()).performItemClick(3);
        assertEquals(130, findWebView(page(a).getView()).getSettings().getTextZoom());
        // A detail opened afterwards starts at zoom 130 as well, so the chosen size is kept past
        // the detail where it was set.
        assertEquals("the next article starts at the kept size", 130, findWebView(page(article("102")).getView()).getSettings().getTextZoom());

        a.findViewById(R.id.three_newsdetail_top_more).performClick();
        settings = topPopup(a).findViewById(R.id.gv_detail_setting);
        // Settings entry 3 opens the brightness dialog, whose seek bar sets the window brightness.
        settings.getAdapter().getView(3, null, settings).performClick();
        SeekBar bar = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SeekBar.class);
        // A progress of 20 gives a brightness of 0.2, i.e. progress divided by 100.
        bar.setProgress(20);
        assertEquals(0.2f, a.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void posterDrawsTitleQrAndDateAndSharesItsImage() throws Exception {
        NewsDetailActivity a = article("101");
        // The poster button starts FiveNewPosterActitity, whose Intent is read below.
        a.findViewById(R.id.news_detail_poster).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Write permission is granted first so that a failed share can only come from the missing
        // folder.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // with no image folder the poster file cannot be written: nothing is shared
        File dir = new File(AppConfig.IMAGE_FLODER_PATH);
        // The files are deleted first because File.delete cannot remove a directory that still has
        // entries; listFiles gives null when the folder does not exist.
        for (File f : dir.listFiles() == null ? new File[0] : dir.listFiles()) f.delete();
        dir.delete();
        // peekNextStartedActivity leaves the Intent in place, so the same Intent builds a second
        // poster activity further down.
        FiveNewPosterActitity failed = Robolectric.buildActivity(FiveNewPosterActitity.class, shadowOf(a).peekNextStartedActivity()).setup().get();
        ShareSDK.getPlatform("Wechat").lastShareParams = null;
        ((GridView) failed.findViewById(R.id.poster_share_gridview)).performItemClick(null, 1, 1);
        assertNull(ShareSDK.getPlatform("Wechat").lastShareParams);
        // Even with no share made, the poster activity still finishes.
        assertTrue(failed.isFinishing());

        // FileUtlis.initFile is called before the second poster, and that poster's share then
        // carries a non-empty image file.
        FileUtlis.initFile(app);
        // getNextStartedActivity now takes the same Intent the failed poster was built from.
        FiveNewPosterActitity p = Robolectric.buildActivity(FiveNewPosterActitity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("City opens new riverside park", text(p, R.id.title_tv));
        // The QR view has to hold a drawn bitmap, not an empty drawable.
        assertNotNull(((BitmapDrawable) ((ImageView) p.findViewById(R.id.qrcode_iv)).getDrawable()).getBitmap());
        assertEquals("2024-05-01", text(p, R.id.tv_publish));
        GridView grid = p.findViewById(R.id.poster_share_gridview);
        assertEquals("save and 5 platforms", 6, grid.getAdapter().getCount());
        AppHarness.screenshot(p.getWindow().getDecorView(), "news_detail_poster");
        grid.performItemClick(null, 1, 1);
        Map<String, Object> sent = ShareSDK.getPlatform("Wechat").lastShareParams.toMap();
        // The shared image path has to point to a written, non-empty file.
        assertTrue(new File((String) sent.get("imagePath")).length() > 0);
        assertEquals(6, sent.get("shareType"));
        assertTrue(p.isFinishing());
    }

    @Test
    public void readAloudHandsThePageTextToTheReader() {
        // Baseline so the page view stat of this open can be read by index.
        int pv = server.count("stat");
        NewsDetailActivity a = article("102");
        WebView web = findWebView(page(a).getView());
        assertEquals(server.baseUrl() + "page/article/102", shadowOf(web).getLastLoadedUrl());
        // The article's web view has to register the `_VideoEnabledWebView` JavaScript interface.
        assertNotNull("BaseWebView's video bridge", shadowOf(web).getJavascriptInterface("_VideoEnabledWebView"));
        AppHarness.await(() -> server.count("stat") > pv, 5_000);
        // The stat's values joined in their map order must read content id, then 1, then "pv".
        assertEquals("102/1/pv", String.join("/", server.calls("stat").get(pv).values()));
        // With no comments the count is INVISIBLE, not GONE as it is for a link page, so the bar
        // keeps its space.
        assertEquals("no comments: no count", View.INVISIBLE, a.findViewById(R.id.newsdetail_top_commentnum).getVisibility());
        // a JS-SDK result reaches the page's callback
        EventBus.getDefault().post(new EBJssdkEntity(Collections.singletonMap("a", 1)));
        AppHarness.runFor(50);
        // The JSON is escaped inside the quoted argument, so {"a":1} is loaded as {\"a\":1}.
        assertEquals("javascript:window.CmsJsSdk&&CmsJsSdk.callback(\"{\\\"a\\\":1}\")", shadowOf(web).getLastLoadedUrl());
        VoiceReadPlayView voice = a.findViewById(R.id.news_detail_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());
        ImageView button = voice.findViewById(R.id.voice_read_play_btn);
        // Tapping play makes the web view load a javascript: call that asks the page for its text.
        button.performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:VoiceReadClient.getContent("));
        // what the page's script answers through the bridge
        ((VoiceReadPlayView) shadowOf(web).getJavascriptInterface("VoiceReadClient")).getContent("<p>Hello&nbsp; world</p>");
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Tags and the &nbsp; entity are removed and whitespace is dropped, so "<p>Hello&nbsp;
        // world</p>" reaches the reader as "Helloworld".
        assertEquals("Helloworld", reader.getStringExtra("content"));
        assertEquals("102", ((NewItem) reader.getSerializableExtra("newItem")).getContentid());
        // A state event for content 102 has to switch the play button to an animated drawable.
        EventBus.getDefault().post(new VoiceReadStateEvent(1, 102));
        assertTrue(button.getDrawable() instanceof AnimationDrawable);
    }
}
