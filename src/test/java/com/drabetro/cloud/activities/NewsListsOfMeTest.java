/*
 * Drives the home screen and the settings screen to check two news lists. The important-news list
 * is reached from the last home tab, and a row opened there must stay marked read after a new home
 * launch. The collects list must grow by one after a collection is added. Both tests wait for an
 * exact row count through rows, tap the first row, and read the intent that is started next.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import app.common.core.helper.CollectionHelper;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import org.junit.Test;

/** The "me" page's lists: important news (what the badge counts) with read marks, and my collects (from the settings screen). */
public class NewsListsOfMeTest extends FromHome {

    /**
     * Taps the last child of the tab group and lets it settle for 200 ms. It then taps the
     * important-news entry and returns the list screen that open yields. The caller must pass a
     * home screen whose tab group is already laid out.
     */
    private static FiveImportNewsActivity importantFromMePage(HomeAppFiveActivity home) throws Exception {
        ViewGroup tabs = home.findViewById(R.id.hometab_itemgroup);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        AppHarness.runFor(200);
        home.findViewById(R.id.my_important_news).performClick();
        return open(home);
    }

    /**
     * Returns only once the count equals count exactly, so a list that overshoots fails the wait.
     * Both FiveImportNewsActivity and FiveCollectsNewsActivity are passed here, so both must be
     * HorizontalMoreNewsActivity subtypes.
     */
    private static ListView rows(HorizontalMoreNewsActivity list, int count) {
        ListView lv = list.findViewById(R.id.act_more_list);
        AppHarness.await(() -> lv.getCount() == count, 10_000);
        return lv;
    }

    @Test
    public void badgedImportantNewsListOpensItemsThatStayReadAfterARestart() throws Exception {
        // the read marks in memory are the process's: start this run from a new install's none
        com.drabetro.cloud.base.ReadedItemUtils.getInstance().setAllReadStrings(new java.util.ArrayList<>());
        HomeAppFiveActivity home = home(HomeAppFiveActivity.class);
        ViewGroup tabs = home.findViewById(R.id.hometab_itemgroup);
        // The badge is found by position: child 1 of the first child of the last tab. A change to
        // the tab item layout breaks this lookup.
        View badge = ((ViewGroup) ((ViewGroup) tabs.getChildAt(tabs.getChildCount() - 1)).getChildAt(0)).getChildAt(1);
        AppHarness.await(() -> badge.getVisibility() == View.VISIBLE, 10_000);

        FiveImportNewsActivity important = importantFromMePage(home);
        ListView lv = rows(important, 2);
        NewItem newest = (NewItem) lv.getItemAtPosition(0);
        assertEquals("102", newest.getContentid());
        shadowOf(lv).performItemClick(0);
        assertEquals("102", ((NewItem) next(important).getSerializableExtra("newItem")).getContentid());
        // This is the same NewItem the adapter holds, so the click must set its read flag in
        // place, with 1 meaning read.
        assertEquals(1, newest.getIsReaded());

        // the next start reads the read marks back from the database
        FiveImportNewsActivity again = importantFromMePage(home(HomeAppFiveActivity.class));
        ListView lv2 = rows(again, 2);
        // Home and list are both built anew here, so the item object differs from the one clicked
        // above.
        assertEquals(1, ((NewItem) lv2.getItemAtPosition(0)).getIsReaded());
    }

    @Test
    public void settingsScreenShowsTheMePageAndItsCollects() throws Exception {
        HomeAppTabActivity home = home(HomeAppTabActivity.class);
        home.findViewById(R.id.header_left).performClick();
        SettingActivity settings = open(home);
        AppHarness.runFor(200);
        // Assumes a logged-out start, for which the login text shows the click-to-login string.
        assertEquals(settings.getString(R.string.click_to_login),
                ((android.widget.TextView) settings.findViewById(R.id.my_login_text)).getText().toString());
        settings.findViewById(R.id.my_collect_layout).performClick();
        FiveCollectsNewsActivity before = open(settings);
        // Waits for loading to end rather than for a row count, because the collects stored
        // earlier are unknown. Their number is kept in had.
        AppHarness.await(() -> !((LoadingView) before.findViewById(R.id.act_more_loading)).isLoading(), 10_000);
        int had = ((ListView) before.findViewById(R.id.act_more_list)).getCount();

        NewItem item = new NewItem();
        item.setContentid("901");
        // The one-element array lets the subscriber set a flag the wait can read. onFailure leaves
        // it false, so a failed add times the wait out.
        boolean[] done = new boolean[1];
        CollectionHelper.addCollection(settings, item, new CmsBackgroundSubscriber<Object>(settings) {
            public void onSuccess(Object o) {
                done[0] = true;
            }

            public void onFailure(String message) {
            }
        });
        AppHarness.await(() -> done[0], 10_000);
        settings.findViewById(R.id.my_collect_layout).performClick();
        // The collects screen is opened again instead of refreshed, so the new screen must load
        // the added item as one extra row.
        FiveCollectsNewsActivity mine = open(settings);
        ListView lv = rows(mine, had + 1);
        // Row 0 must be the added item. Only its id was set, so the list must supply the title for
        // content 901 itself.
        assertEquals("Opera season announced", ((NewItem) lv.getItemAtPosition(0)).getTitle());
        shadowOf(lv).performItemClick(0);
        assertEquals("901", ((NewItem) next(mine).getSerializableExtra("newItem")).getContentid());
    }
}
