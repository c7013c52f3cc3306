/*
 * Builds ServerActivity straight from a MenuEntity extra and checks which fragment it puts in its
 * setting_frame container for each menu type and app id. It also checks the list that
 * ServiceFragment fills. open gives every menu a URL under the server's base, hosted reads the
 * fragment back, and serviceList digs the inner list out of that fragment's pull-to-refresh view.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import app.fragments.LbsFragment;
import app.fragments.NewsDetailFragment2;
import app.fragments.ServiceFragment;
import app.modules.column.ColumnSettingFragment;
import app.platform.fragments.PlatformAccountFragment;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ServiceNameEntity;
import com.drabetro.cloud.views.LoadingView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The service host screen and the service list: one menu's page, as the find tab opens it. */
public class ServerActivityTest extends StandInTest {

    /**
     * Every menu gets id 1, title Menu and the page/link.html URL; only type and appid vary. setup
     * runs the activity through create, start and resume before it is returned.
     */
    private static ServerActivity open(String type, int appid) {
        MenuEntity menu = new MenuEntity(1, "Menu", type);
        menu.setAppid(appid);
        menu.setUrl(server.baseUrl() + "page/link.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServerActivity.class).putExtra("MenuEntity", menu);
        return Robolectric.buildActivity(ServerActivity.class, intent).setup().get();
    }

    private static Fragment hosted(ServerActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.setting_frame);
    }

    private static ListView serviceList(ServerActivity a) {
        // Needs the hosted fragment's view to exist, so it only works for fragments that have one,
        // such as ServiceFragment.
        return ((PullToRefreshListView) hosted(a).getView().findViewById(R.id.pull_list)).getRefreshableView();
    }

    @Test
    public void serviceMenuListsTheTypesUnderTheRecommendedServices() {
        ServerActivity a = open("app", 10002);
        assertTrue(hosted(a) instanceof ServiceFragment);
        assertEquals(View.GONE, a.findViewById(R.id.title_view).getVisibility());
        ListView list = serviceList(a);
        // The adapter is set only once data arrives, so it is checked for null first. Of the 3
        // positions, 0 renders as a header with one child and 2 is Government.
        AppHarness.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10_000);
        assertEquals("Government", ((ServiceNameEntity) list.getAdapter().getItem(2)).getName());
        ViewGroup header = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals(1, header.getChildCount());
        // That single header entry starts a detail screen whose newItem is titled Bus times.
        header.getChildAt(0).performClick();
        NewItem opened = (NewItem) shadowOf(a).getNextStartedActivity().getSerializableExtra("newItem");
        assertEquals("Bus times", opened.getTitle());
    }

    @Test
    public void serviceListFailureOffersARetry() {
        // The first load fails while offline. After retryWhenFailed on its loading view, the same
        // 3 items must appear and the loader must hide.
        offline(true);
        ServerActivity a = open("app", 10018);
        LoadingView loading = hosted(a).getView().findViewById(R.id.loading_view);
        retryWhenFailed(loading);
        AppHarness.await(() -> serviceList(a).getAdapter() != null && serviceList(a).getAdapter().getCount() == 3, 10_000);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void eachMenuTypeHostsItsPage() {
        ServerActivity link = open("link", 0);
        // A link menu hands its URL to the hosted page as the url argument, and the title's right
        // view stays visible.
        assertEquals(server.baseUrl() + "page/link.html", hosted(link).getArguments().getString("url"));
        assertTrue(hosted(link) instanceof NewsDetailFragment2);
        assertEquals(View.VISIBLE, link.findViewById(R.id.title_right).getVisibility());

        // Counts menudata calls before the lbs menu opens, so its first call can be picked by
        // index and its menuid checked as 1.
        int news = server.count("menudata");
        assertTrue(hosted(open("lbs", 0)) instanceof LbsFragment);
        AppHarness.await(() -> server.count("menudata") > news, 10_000);
        assertEquals("1", server.calls("menudata").get(news).get("menuid"));

        // For the app type the app id alone picks the fragment: 210 and 308 give different ones. A
        // weather menu hosts nothing in the frame.
        assertTrue(hosted(open("app", 210)) instanceof ColumnSettingFragment);
        assertTrue(hosted(open("app", 308)) instanceof PlatformAccountFragment);
        assertNull(hosted(open("weather", 0)));
    }
}
