package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import app.fragments.GalleryDetailFragment;
import app.fragments.LinkDetailFragment;
import app.fragments.NewsDetailFragment2;
import app.fragments.SpecialNewsFragment;
import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cmsstub.CmsServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The news detail screen (JOBS B2): the page each item type opens, its top bar, share, poster and read aloud. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsDetailActivityTest {
    private static CmsServer server;

    @BeforeClass
    public static void startServer() {
        server = AppHarness.server();
    }

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    /** Opens the detail of item the way the lists do, through ActivityUtils. */
    static NewsDetailActivity open(NewItem item) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtils.startNewsDetailActivity(app, new Intent(), new Bundle(), item, true);
        return Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    static NewItem item(String contentid, int appid, String url) {
        NewItem item = new NewItem(contentid, appid);
        item.setUrl(url);
        item.setTitle("T" + contentid);
        return item;
    }

    static Fragment page(NewsDetailActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.news_detail_frame);
    }

    /** The last window shown over the activity (a popup). */
    static View topPopup(Activity a) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void splashPosterOpensTheArticlePageWithCommentCount() throws Exception {
        XmlUtils xml = XmlUtils.getInstance(RuntimeEnvironment.getApplication());
        xml.saveKey("USER_AGREEMENT_PRIVACY", true);
        xml.saveKey("first_in_app", "Enter");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View poster = splash.findViewById(R.id.splashimage);
        AppHarness.await(() -> poster.getVisibility() == View.VISIBLE, 10_000);
        poster.performClick();
        Intent[] next = new Intent[1];
        AppHarness.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 10_000);
        int pv = server.calls("stat").size();

        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, next[0]).setup().get();
        AppHarness.await(() -> page(a) != null, 10_000);
        WebView web = findWebView(page(a).getView());
        assertEquals(server.baseUrl() + "page/article/101", shadowOf(web).getLastLoadedUrl());
        assertNotNull("BaseWebView's video bridge", shadowOf(web).getJavascriptInterface("_VideoEnabledWebView"));
        Map<String, String> stat = server.calls("stat").get(pv);
        assertEquals("101/1/pv", stat.get("contentid") + "/" + stat.get("appid") + "/" + stat.get("type"));
        TextView comments = a.findViewById(R.id.newsdetail_top_commentnum);
        assertEquals("2", comments.getText().toString());
        assertEquals(View.VISIBLE, comments.getVisibility());
        AppHarness.screenshot(a.getWindow().getDecorView(), "news_detail_article");
        a.findViewById(R.id.newsdetail_top_back).performClick();
        assertTrue(a.isFinishing());
    }

    /** An article opened from a list: its detail fetched, its page shown. */
    static NewsDetailActivity article(String contentid) {
        NewsDetailActivity a = open(item(contentid, 1, null));
        AppHarness.await(() -> page(a) != null, 10_000);
        return a;
    }

    @Test
    public void appidPicksThePage() {
        int stats = server.count("stat");
        Object[][] cases = {{"103", 2, null, GalleryDetailFragment.class}, {"802", 10, null, SpecialNewsFragment.class},
                {"105", 10, "http://h/s", LinkDetailFragment.class}, {"104", 3, null, LinkDetailFragment.class},
                {"0", 8, "http://h/p?client=1", LinkDetailFragment.class}, {null, 1, "http://h/n", LinkDetailFragment.class},
                {"201", 4, null, NewsDetailFragment2.class}};
        for (Object[] c : cases) {
            NewsDetailActivity a = open(item((String) c[0], (Integer) c[1], (String) c[2]));
            AppHarness.await(() -> page(a) != null, 10_000);
            assertEquals(c[0] + "/" + c[1], c[3], page(a).getClass());
        }
        // without a content id the page is the item's url, nothing fetched or counted
        NewsDetailActivity a = open(item(null, 1, "http://h/n"));
        AppHarness.runFor(300);
        Fragment web = page(a).getChildFragmentManager().findFragmentById(R.id.link_frame);
        assertEquals("http://h/n", shadowOf(findWebView(web.getView())).getLastLoadedUrl());
        AppHarness.await(() -> server.count("stat") >= stats + 2, 5_000);
        AppHarness.runFor(200);
        assertEquals("pv of 104 (link) and 201 (video) only", stats + 2, server.count("stat"));
    }

    @Test
    public void linkIsFetchedAndShownAsItsWebPage() {
        int stats = server.count("stat");
        NewsDetailActivity a = open(item("104", 3, null));
        Fragment[] web = new Fragment[1];
        AppHarness.await(() -> (web[0] = page(a).getChildFragmentManager().findFragmentById(R.id.link_frame)) != null, 10_000);
        assertEquals("104", server.calls("link").get(server.count("link") - 1).get("contentid"));
        assertTrue(web[0].getArguments().getBoolean("isLinkContent"));
        assertEquals(server.baseUrl() + "page/link.html", shadowOf(findWebView(web[0].getView())).getLastLoadedUrl());
        assertEquals("pv", server.calls("stat").get(stats).get("type"));
        // top bar in mode 3: titled, no comment count
        assertEquals(a.getString(R.string.app_name), ((TextView) a.findViewById(R.id.three_newsdetail_centre)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.newsdetail_top_commentnum).getVisibility());

        // a special shown as a page that the server does not know: failed, a tap retries
        int specials = server.count("special");
        NewsDetailActivity b = open(item("999", 10, "http://h/s"));
        LoadingView loading = page(b).getView().findViewById(R.id.loading_view);
        AppHarness.await(() -> server.count("special") == specials + 1 && !loading.isLoading(), 10_000);
        loading.performClick();
        AppHarness.await(() -> server.count("special") == specials + 2, 10_000);
    }

    @Test
    public void specialListsItsNewsAndJumpsToTheNextSubGroup() throws Exception {
        NewsDetailActivity a = open(item("802", 10, null));
        RecyclerView list = ((PullToRefreshRecyclerView) page(a).getView().findViewById(R.id.pull_list)).getRefreshableView();
        AppHarness.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10, 10_000);
        AppHarness.screenshot(a.getWindow().getDecorView(), "news_detail_special");
        // "next group" twice: the second sub-group title ("Around town", row 3 after the slide header) is on top
        ViewGroup bottom = page(a).getView().findViewById(R.id.special_bottom_view);
        bottom.getChildAt(0).performClick();
        bottom.getChildAt(0).performClick();
        AppHarness.runFor(100);
        assertEquals(4, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // a news row opens its own detail
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("101", ((NewItem) next.getSerializableExtra("newItem")).getContentid());
    }
}
