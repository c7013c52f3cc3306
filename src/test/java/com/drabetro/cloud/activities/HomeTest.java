/*
 * Tests the five-template home from the start: the tab bar, channel list pages, the find and me
 * tabs, back-to-exit, the important-news badge and logo cache, a link tab's web page, and the me
 * tab when logged in. Static helpers read the bar's tab labels from visible text and find a
 * channel's list page among the shown tab's child fragments. They also address list rows past the
 * two adapter headers, and HomeTemplatesTest reuses them. Native graphics mode lets the test take
 * a real screenshot of the home.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.common.core.fragment.WebFragment;
import app.fragments.FindFragment;
import app.fragments.FiveNewsListFragment;
import app.fragments.MyFragment;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.TabItemGroup;
import common.app.core.data.NewsDataManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The home shell and five-template home from the start. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends FromHome {
    /**
     * Each tab's label is the first shown text inside its item view. A tab with no visible text
     * makes get(0) throw.
     */
    static List<String> tabs(FragmentActivity a) {
        List<String> names = new ArrayList<>();
        ViewGroup group = a.findViewById(R.id.hometab_itemgroup);
        for (int i = 0; i < group.getChildCount(); i++) names.add(texts(group.getChildAt(i)).get(0));
        return names;
    }

    static void tapTab(FragmentActivity a, int i) {
        ((ViewGroup) a.findViewById(R.id.hometab_itemgroup)).getChildAt(i).performClick();
        // The short run lets the fragment switch and the header update settle before the caller
        // asserts.
        AppHarness.runFor(100);
    }

    /**
     * Collects text depth-first in view order. Hidden TextViews are skipped, since isShown also
     * requires every parent to be visible.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The list page of a channel in the shown tab, once its first page came. */
    static FiveNewsListFragment page(FragmentActivity a, String channel) {
        FiveNewsListFragment[] found = new FiveNewsListFragment[1];
        // The await repeats the whole search. Only tabs that are added and not hidden count, and
        // within them only a list page whose entity argument names the channel.
        AppHarness.await(() -> {
            for (Fragment tab : a.getSupportFragmentManager().getFragments()) {
                if (!tab.isAdded() || tab.isHidden()) continue;
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (f instanceof FiveNewsListFragment && f.getView() != null
                            && channel.equals(((MenuChildEntity) f.getArguments().getSerializable("entity")).getName())) {
                        found[0] = (FiveNewsListFragment) f;
                    }
                }
            }
            // The search is done once the page exists and its loading view has stopped loading,
            // which means its first page of rows has arrived.
            return found[0] != null && !((com.drabetro.cloud.views.LoadingView) found[0].getView().findViewById(R.id.loading_view)).isLoading();
        }, 10_000);
        return found[0];
    }

    static RecyclerView list(Fragment page) {
        return ((PullToRefreshRecyclerView) page.getView().findViewById(R.id.pull_list)).getRefreshableView();
    }

    /** Rows (items) of a list page: adapter positions after the two headers. */
    static int rows(Fragment page) {
        // Adapter positions 0 and 1 are headers, so an item count of 7 means 5 rows.
        return list(page).getAdapter().getItemCount() - 2;
    }

    static View row(Fragment page, int index) {
        RecyclerView rv = list(page);
        // Scrolls first so that the holder gets bound; index 1 maps to adapter position 3.
        rv.scrollToPosition(index + 2);
        AppHarness.runFor(50);
        return rv.findViewHolderForAdapterPosition(index + 2).itemView;
    }

    @Test
    public void startLeadsToTabsAndChannelNewsWhoseRowOpensTheDetail() throws Exception {
        Intent start = startHome();
        assertEquals(HomeAppFiveActivity.class.getName(), start.getComponent().getClassName());
        HomeAppFiveActivity home = Robolectric.buildActivity(HomeAppFiveActivity.class, start).setup().get();
        // 6 server menus: 3 tabs, "find" and "me"
        assertEquals(List.of("News", "Video", "Shorts", home.getString(R.string.find), home.getString(R.string.me)), tabs(home));
        FiveNewsListFragment news = page(home, "News");
        assertEquals(5, rows(news));
        List<String> shown = texts(home.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("News", "Local", "Tech", "Culture", "City opens new riverside park")));
        AppHarness.runFor(500);
        // Prints where the screenshot was written so it can be inspected after the run.
        System.out.println("screenshot: " + AppHarness.screenshot(home.getWindow().getDecorView(), "home").getAbsolutePath());

        // Row 1 is the second article, with content id 102.
        row(news, 1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("com.drabetro.cloud.activities.NewsDetailActivity", detail.getComponent().getClassName());
        assertEquals("102", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
        // The click also handed the whole list to NewsDataManager, with position 1 out of the 5
        // rows.
        NewsItemEntity handed = NewsDataManager.getInstance().getNewsItemEntity();
        assertEquals(1, handed.getPosition());
        assertEquals(5, handed.getLists().size());
    }

    @Test
    public void tabsKeepTheirFragmentsFindOpensMenusMeAsksToLogIn() {
        HomeAppFiveActivity home = home(HomeAppFiveActivity.class);
        // As the lookups show, fragments are tagged: the news tab by 1, find by -1 and me by -2.
        Fragment news = home.getSupportFragmentManager().findFragmentByTag("1");
        tapTab(home, 3);
        FindFragment find = (FindFragment) home.getSupportFragmentManager().findFragmentByTag("-1");
        // Switching tabs hides the news fragment instead of removing it. The assertSame at the end
        // relies on this.
        assertTrue(find.isVisible() && news.isHidden());
        ListView menus = find.getView().findViewById(R.id.act_find_list);
        assertEquals(3, menus.getAdapter().getCount());
        // Position 1 of the find list is the Service menu. It opens in ServerActivity with find
        // named as the page source.
        shadowOf(menus).performItemClick(1);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ServerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Service", ((MenuEntity) open.getSerializableExtra("MenuEntity")).getName());
        assertEquals(home.getString(R.string.find), open.getStringExtra("pageSource"));

        tapTab(home, 4);
        MyFragment me = (MyFragment) home.getSupportFragmentManager().findFragmentByTag("-2");
        assertTrue(me.isVisible());
        // The me tab hides the home header, which reappears on tab 0.
        assertEquals(View.GONE, home.findViewById(R.id.hometab_header).getVisibility());
        assertEquals(home.getString(R.string.click_to_login), ((TextView) me.getView().findViewById(R.id.my_login_text)).getText().toString());
        assertEquals(View.GONE, me.getView().findViewById(R.id.my_cancellation_layout).getVisibility());
        // While logged out, tapping the avatar leads to the login screen.
        me.getView().findViewById(R.id.my_avatar).performClick();
        assertEquals(LoginCloudActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        tapTab(home, 0);
        assertSame(news, home.getSupportFragmentManager().findFragmentByTag("1"));
        assertTrue(news.isVisible() && me.isHidden());
        assertEquals(View.VISIBLE, home.findViewById(R.id.hometab_header).getVisibility());
    }

    @Test
    public void backTwiceWithinASecondExits() {
        HomeAppFiveActivity home = home(HomeAppFiveActivity.class);
        // The first back press only shows the exit toast. A second press within the window
        // finishes the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(home.getString(R.string.exit_app_press)));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void importantNewsBadgeAndLogoCache() {
        // The pushlog count is taken before the home is built, so the await sees exactly the one
        // request the home makes.
        int counts = server.count("pushlog");
        HomeAppFiveActivity home = home(HomeAppFiveActivity.class);
        AppHarness.await(() -> server.count("pushlog") == counts + 1, 5_000);
        TabItemGroup bar = home.findViewById(R.id.hometab_itemgroup);
        // The badge is the second child of the first child of the fifth tab item, the me tab.
        View badge = ((ViewGroup) ((ViewGroup) bar.getChildAt(4)).getChildAt(0)).getChildAt(1);
        AppHarness.await(badge::isShown, 5_000);
        // the logo replaces the title on the first tab and is kept with its address
        View logo = home.findViewById(R.id.header_logo);
        AppHarness.await(logo::isShown, 10_000);
        // The logo address is saved under appicon_http_path. Comparing it to the server's base URL
        // plus img/icon.png ties it to what the server sent.
        AppHarness.await(() -> server.baseUrl().concat("img/icon.png")
                .equals(XmlUtils.getInstance(home).getKeyStringValue("appicon_http_path", "")), 5_000);

        tapTab(home, 4);
        // Opening the me tab clears the bar badge. The me page still shows its own dot until the
        // important-news row is tapped.
        assertFalse(badge.isShown());
        MyFragment me = (MyFragment) home.getSupportFragmentManager().findFragmentByTag("-2");
        View dot = me.getView().findViewById(R.id.my_important_news_indicator);
        assertTrue(dot.isShown());
        me.getView().findViewById(R.id.my_important_news).performClick();
        assertEquals(FiveImportNewsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dot.isShown());

        // a second home in the same run shows the kept logo at once
        HomeAppFiveActivity again = home(HomeAppFiveActivity.class);
        // The drawable is checked right after setup with no wait, which shows it came from the
        // cache.
        assertNotNull(((ImageView) again.findViewById(R.id.header_logo)).getDrawable());
    }

    @Test
    public void fourMenusGetATabEachAndALinkTabIsAWebPageWithHistoryAndShare() {
        Intent start = startHome();
        List<MenuEntity> menu = AppData.getInstance().getStartEntity(RuntimeEnvironment.getApplication()).getMenu();
        // Keeping only four menus gives the link menu its own tab, Web at index 3, in place of
        // find.
        menu.subList(4, menu.size()).clear();
        HomeAppFiveActivity home = Robolectric.buildActivity(HomeAppFiveActivity.class, start).setup().get();
        assertEquals(List.of("News", "Video", "Shorts", "Web", home.getString(R.string.me)), tabs(home));
        tapTab(home, 3);
        // The link tab's fragment is tagged 4 and loads the menu's page from the server.
        WebView web = ((WebFragment) home.getSupportFragmentManager().findFragmentByTag("4")).getWebView();
        assertEquals(server.baseUrl() + "page/link.html", shadowOf(web).getLastLoadedUrl());
        View back = home.findViewById(R.id.header_left_layout);
        assertFalse(back.isShown());
        // Two history entries are pushed and onPageFinished is called, as a followed link would
        // do, so the header shows the back button.
        shadowOf(web).pushEntryToHistory(server.baseUrl() + "page/link.html");
        shadowOf(web).pushEntryToHistory(server.baseUrl() + "page/link.html#more");  // a link followed in the page
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertTrue(back.isShown());
        home.findViewById(R.id.header_left_back).performClick();
        // Back goes back once in the web view and hides the button again.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(back.isShown());

        View share = home.findViewById(R.id.header_right);
        assertTrue(share.isShown());
        // The share button opens a popup window.
        share.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void meTabWhileLoggedInRefreshesTheMemberAndOffersTheAccountRows() {
        Intent start = startHome();
        AccountEntity account = new AccountEntity();
        account.setMemberid("1001");
        // An account with only a member id is enough for the app to count as logged in; the
        // nickname comes from the server later.
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), account);
        HomeAppFiveActivity home = Robolectric.buildActivity(HomeAppFiveActivity.class, start).setup().get();
        // The getmember count is read after setup, so the one extra call counted is the me tab's.
        int members = server.count("member/getmember");
        tapTab(home, 4);
        AppHarness.await(() -> "Tom".equals(AccountUtils.getAccountEntity(home).getNickname()), 10_000);
        assertEquals(members + 1, server.count("member/getmember"));
        MyFragment me = (MyFragment) home.getSupportFragmentManager().findFragmentByTag("-2");
        // onResume is called by hand so that the page rereads the refreshed account and shows Tom.
        me.onResume();
        assertEquals("Tom", ((TextView) me.getView().findViewById(R.id.my_login_text)).getText().toString());
        me.getView().findViewById(R.id.my_cancellation_layout).performClick();
        Intent cancel = shadowOf(home).getNextStartedActivity();
        assertEquals(UserAgreementPrivacyActivity.class.getName(), cancel.getComponent().getClassName());
        // Account cancellation opens the agreement screen with title 3, as given.
        assertEquals(3, cancel.getIntExtra("title", 0));
        me.getView().findViewById(R.id.my_avatar).performClick();
        assertEquals(EditAccountActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
