/*
 * Covers the video lists: the video and short-video tabs, the short-video strip inside a news
 * list, and ShortVideoActivity's "more" grid. Tabs are built through MenuPagerAdapter.getItem(0),
 * as the channel pager would build them, and committed into a bare FragmentActivity. Each test
 * waits through list() until rows are laid out, then taps rows through tap() and reads the started
 * intent from the host's shadow. Paging is checked by counting server requests and reading the
 * "page" parameter of the recorded calls.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.fragments.FiveNewsListFragment;
import app.fragments.ShortVideoFragment;
import app.fragments.VideoNewsFragment;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.adapters.MenuPagerAdapter;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.ShortVideoHelper;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Video tab, short-video tab, the short-video strip of a news list and the "more" grid. */
public class VideoListsTest extends StandInTest {
    /**
     * Set by tab(); tests use it for resources and for started intents, so tab() must run before
     * they read it.
     */
    private FragmentActivity host;

    /** The page the channel pager makes for a menu of this type, shown in a host activity. */
    private Fragment tab(int menuid, String type, String name) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MenuChildEntity menu = new MenuChildEntity(menuid, 0, 0, type, name, "", "", 0);
        // The menu type decides which fragment class getItem returns, as the instanceof checks
        // show.
        Fragment f = new MenuPagerAdapter(host.getSupportFragmentManager(), Collections.singletonList(menu), name, null).getItem(0);
        // commitNow attaches the fragment synchronously, so getView() is non-null as soon as tab
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    private static RecyclerView list(Activity a, View root, int count) {
        RecyclerView rv = root.findViewById(R.id.recycler_view);
        // The wait also needs at least one child view, because an adapter count alone does not
        // mean rows are laid out and findable by view holder.
        AppHarness.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0, 10_000);
        return rv;
    }

    private static String text(RecyclerView rv, int pos, int id) {
        // This is only valid for rows that are laid out, because findViewHolderForAdapterPosition
        // returns null for the others.
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    private static Intent tap(Activity a, RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        // Gives the RecyclerView time to lay out after the scroll, so the row at pos has a holder
        // to click.
        AppHarness.runFor(50);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void videoTabListsTheMenuPullsAndOpensTheDetail() {
        Fragment f = tab(2, "video", "Video");
        assertTrue(f instanceof VideoNewsFragment);
        RecyclerView rv = list(host, f.getView(), 3);
        String watch = host.getString(R.string.watch_num);
        assertEquals("Video", ((TextView) f.getView().findViewById(R.id.title)).getText().toString());
        assertTrue(text(rv, 0, R.id.tv_look_num).endsWith("03:20"));
        // The label is a leading space, the abbreviated watch count, the watch_num string, " | "
        // and then the duration.
        assertEquals(" 1.2w" + watch + " | 05:10", text(rv, 1, R.id.tv_look_num));
        Intent detail = tap(host, rv, 1);
        // The detail intent carries both the tapped item and its position in the list.
        assertEquals("202", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
        assertEquals(1, detail.getIntExtra("position", -1));

        // pull-down asks page 1 again; load-more after the last page asks nothing
        SmartRefreshLayout refresh = f.getView().findViewById(R.id.smart_refresh_layout);
        int calls = server.count("menudata");
        refresh.autoRefresh();
        AppHarness.await(() -> server.count("menudata") == calls + 1, 5_000);
        // The first call recorded after the counter snapshot is the refresh request, and it asks
        // for page 1.
        assertEquals("1", server.calls("menudata").get(calls).get("page"));
        // Lets the refresh finish before the load-more, so the two do not overlap.
        AppHarness.runFor(1500);
        refresh.autoLoadMore();
        AppHarness.runFor(1500);
        assertEquals(calls + 1, server.count("menudata"));
    }

    /** A load-more that fails (server down) is asked again for the same page, in both video tabs. */
    @Test
    public void failedLoadMoreAsksTheSamePageAgain() {
        // Menu 7 gives 20 items on page 1 and 2 more on page 2. A retried load-more should
        // therefore bring the list from 20 to 22, and this holds for both fragment types.
        for (String type : new String[]{"video", "shortVideo"}) {
            Fragment f = tab(7, type, "Long");
            list(host, f.getView(), 20);
            SmartRefreshLayout refresh = f.getView().findViewById(R.id.smart_refresh_layout);
            offline(true);
            refresh.autoLoadMore();
            // Waits long enough for the failed load-more to settle before the server comes back.
            AppHarness.runFor(2000);
            offline(false);
            int calls = server.count("menudata");
            refresh.autoLoadMore();
            AppHarness.await(() -> server.count("menudata") == calls + 1, 5_000);
            // The type is the assertion message, so a failure names the tab it happened in.
            assertEquals(type, "2", server.calls("menudata").get(calls).get("page"));
            // 20 items from page 1 plus 2 from page 2 gives 22.
            list(host, f.getView(), 22);
        }
    }

    /** The first fragment of type cls under the manager, nested ones included. */
    private static <T> T find(androidx.fragment.app.FragmentManager fm, Class<T> cls) {
        // Depth-first: each fragment is checked before its child fragments, and the first match
        // wins.
        for (Fragment f : fm.getFragments()) {
            Object hit = cls.isInstance(f) ? f : find(f.getChildFragmentManager(), cls);
            if (hit != null) return cls.cast(hit);
        }
        // Null when no fragment under this manager or its children matches.
        return null;
    }

    @Test
    public void fromHomeTheVideoAndShortVideoTabsList() {
        XmlUtils xml = XmlUtils.getInstance(RuntimeEnvironment.getApplication());
        // Both keys are stored before the splash activity is built, because the test expects the
        // splash to start its next activity within 15 seconds.
        xml.saveKey("USER_AGREEMENT_PRIVACY", true);
        xml.saveKey("first_in_app", "Enter");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the started intent, which
        // getNextStartedActivity hands out only once.
        AppHarness.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 15_000);
        HomeAppFiveActivity home = Robolectric.buildActivity(HomeAppFiveActivity.class, next[0]).setup().get();
        ViewGroup tabs = home.findViewById(R.id.hometab_itemgroup);
        // Child 1 of the tab group is the video tab and child 2 is the short-video tab.
        tabs.getChildAt(1).performClick();
        AppHarness.await(() -> find(home.getSupportFragmentManager(), VideoNewsFragment.class) != null, 5_000);
        // The fragment is looked up again because the lambda's result is not kept.
        list(home, find(home.getSupportFragmentManager(), VideoNewsFragment.class).getView(), 3);
        tabs.getChildAt(2).performClick();
        AppHarness.await(() -> find(home.getSupportFragmentManager(), ShortVideoFragment.class) != null, 5_000);
        list(home, find(home.getSupportFragmentManager(), ShortVideoFragment.class).getView(), 4);
    }

    @Test
    public void videoTabServerDownShowsFailedViewWhoseTapRetries() {
        // Same as offline(true): the video tab's first request goes to a closed port.
        CTMediaCloudRequest.getInstance().init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/");
        Fragment f = tab(2, "video", "Video");
        LoadingView loading = f.getView().findViewById(R.id.loading_view);
        AppHarness.await(() -> loading.getVisibility() == View.VISIBLE && !loading.isLoading(), 15_000);
        // The server is restored before the tap, so the retry loads the three videos.
        CTMediaCloudRequest.getInstance().init(RuntimeEnvironment.getApplication(), server.baseUrl());
        loading.performClick();
        list(host, f.getView(), 3);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void shortVideoTabGridOpensThePlayerWithTheLoadedList() {
        Fragment f = tab(3, "shortVideo", "Shorts");
        assertTrue(f instanceof ShortVideoFragment);
        RecyclerView rv = list(host, f.getView(), 4);
        // The short-video grid shows the count followed by watch_num, with no leading space or
        // duration.
        assertEquals("2300" + host.getString(R.string.watch_num), text(rv, 1, R.id.tv_look_num));
        Intent play = tap(host, rv, 2);
        assertEquals(TikTokShortVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("pos", -1));
        assertEquals(4, play.getIntExtra("total", -1));
        assertEquals(3, play.getIntExtra("menuId", -1));
        // The player gets the loaded items themselves, and the third has content id 303.
        assertEquals("303", ((List<NewItem>) play.getSerializableExtra("list")).get(2).getContentid());
    }

    @Test
    public void shortVideoStripInANewsListOpensThePlayerAndMore() {
        Fragment f = tab(10, "list", "Clips");
        assertTrue(f instanceof FiveNewsListFragment);
        AppHarness.await(() -> f.getView().findViewById(R.id.rl_is_show) != null, 10_000);
        // The strip's RecyclerView is found through the parent of the rl_is_show header and shows
        // three videos.
        RecyclerView strip = list(host, (View) f.getView().findViewById(R.id.rl_is_show).getParent(), 3);
        assertEquals("Clips", ((TextView) f.getView().findViewById(R.id.tv_title)).getText().toString());
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(1, play.getIntExtra("pos", -1));
        assertEquals("77", play.getStringExtra("list_id"));
        // The player's total is 4 even though the strip shows three videos.
        assertEquals(4, play.getIntExtra("total", -1));
        f.getView().findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(host).getNextStartedActivity();
        assertEquals(ShortVideoActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("77", more.getStringExtra("list_id"));

        // the row rebound to a block without videos keeps nothing of the strip
        View header = f.getView().findViewById(R.id.rl_is_show), row = header;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        NewItem empty = new NewItem();
        empty.setTitle("Empty");
        // Rebinds the same view holder to an item with no videos.
        ShortVideoHelper.bindShortVideo((RecyclerViewWithHeaderFooter.ItemViewHolder) ((RecyclerView) row.getParent()).getChildViewHolder(row), empty);
        assertEquals(View.GONE, header.getVisibility());
        // The strip's adapter must be emptied too, not just hidden.
        assertEquals(0, strip.getAdapter().getItemCount());
    }

    @Test
    public void moreShortVideosPagesToTheEndAndStillRefreshes() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class)
                .putExtra("title", "Clips").putExtra("list_id", "77");
        ShortVideoActivity a = Robolectric.buildActivity(ShortVideoActivity.class, open).setup().get();
        // The decor view is the search root because the activity's layout has the list directly.
        RecyclerView rv = list(a, a.getWindow().getDecorView(), 4);
        Intent play = tap(a, rv, 3);
        assertEquals(3, play.getIntExtra("pos", -1));
        assertEquals(4, play.getIntExtra("total", -1));

        SmartRefreshLayout refresh = a.findViewById(R.id.smart_refresh_layout);
        offline(true);
        refresh.autoLoadMore();  // page 2 fails
        AppHarness.runFor(1500);
        offline(false);
        // This counter covers only the list-id endpoint that ShortVideoActivity pages through.
        int calls = server.count("menudata/datalist");
        refresh.autoLoadMore();
        AppHarness.await(() -> server.count("menudata/datalist") == calls + 1, 5_000);
        assertEquals("the failed page again", "2", server.calls("menudata/datalist").get(calls).get("page"));
        AppHarness.runFor(1500);
        refresh.autoLoadMore();  // page 2 was empty: no request, and the footer settles
        AppHarness.runFor(1500);
        assertEquals(calls + 1, server.count("menudata/datalist"));
        refresh.autoRefresh();
        AppHarness.await(() -> server.count("menudata/datalist") == calls + 2, 5_000);
        // The call recorded after the load-more is the refresh's, and refresh starts again from
        // page 1.
        assertEquals("1", server.calls("menudata/datalist").get(calls + 1).get("page"));
    }

    @Test
    public void moreShortVideosOfAnEmptyListShowsTheEmptyView() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class).putExtra("list_id", "404");
        ShortVideoActivity a = Robolectric.buildActivity(ShortVideoActivity.class, open).setup().get();
        LoadingView loading = a.findViewById(R.id.loading_view);
        // Waits only for loading to end; the assertions then tell the empty state from a loaded
        // list.
        AppHarness.await(() -> !loading.isLoading(), 10_000);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
