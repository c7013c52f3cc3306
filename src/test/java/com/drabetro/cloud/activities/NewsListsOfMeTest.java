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
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The "me" page's lists: important news (what the badge counts) with read marks, and my collects (from the settings screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class NewsListsOfMeTest extends FromHome {

    private static FiveImportNewsActivity importantFromMePage(HomeAppFiveActivity home) throws Exception {
        ViewGroup tabs = home.findViewById(R.id.hometab_itemgroup);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        AppHarness.runFor(200);
        home.findViewById(R.id.my_important_news).performClick();
        return open(home);
    }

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
        View badge = ((ViewGroup) ((ViewGroup) tabs.getChildAt(tabs.getChildCount() - 1)).getChildAt(0)).getChildAt(1);
        AppHarness.await(() -> badge.getVisibility() == View.VISIBLE, 10_000);

        FiveImportNewsActivity important = importantFromMePage(home);
        ListView lv = rows(important, 2);
        NewItem newest = (NewItem) lv.getItemAtPosition(0);
        assertEquals("102", newest.getContentid());
        assertEquals(0, newest.getIsReaded());
        shadowOf(lv).performItemClick(0);
        assertEquals("102", ((NewItem) next(important).getSerializableExtra("newItem")).getContentid());
        assertEquals(1, newest.getIsReaded());

        // the next start reads the read marks back from the database
        FiveImportNewsActivity again = importantFromMePage(home(HomeAppFiveActivity.class));
        ListView lv2 = rows(again, 2);
        assertEquals(1, ((NewItem) lv2.getItemAtPosition(0)).getIsReaded());
        assertEquals(0, ((NewItem) lv2.getItemAtPosition(1)).getIsReaded());
    }

    @Test
    public void settingsScreenShowsTheMePageAndItsCollects() throws Exception {
        HomeAppTabActivity home = home(HomeAppTabActivity.class);
        home.findViewById(R.id.header_left).performClick();
        SettingActivity settings = open(home);
        AppHarness.runFor(200);
        assertEquals(settings.getString(R.string.click_to_login),
                ((android.widget.TextView) settings.findViewById(R.id.my_login_text)).getText().toString());
        settings.findViewById(R.id.my_collect_layout).performClick();
        FiveCollectsNewsActivity collects = open(settings);
        AppHarness.await(() -> collects.findViewById(R.id.act_more_loading).getVisibility() == View.VISIBLE, 5_000);
        assertEquals(0, ((ListView) collects.findViewById(R.id.act_more_list)).getCount());

        NewItem item = new NewItem();
        item.setContentid("104");
        item.setTitle("Guide to the new bus routes");
        item.setAppid(3);
        CollectionHelper.addCollection(settings, item, new CmsBackgroundSubscriber<Object>(settings) {
            public void onSuccess(Object o) {
            }

            public void onFailure(String message) {
            }
        });
        settings.findViewById(R.id.my_collect_layout).performClick();
        FiveCollectsNewsActivity mine = open(settings);
        ListView lv = rows(mine, 1);
        assertEquals("Guide to the new bus routes", ((NewItem) lv.getItemAtPosition(0)).getTitle());
        shadowOf(lv).performItemClick(0);
        assertEquals("104", ((NewItem) next(mine).getSerializableExtra("newItem")).getContentid());
    }
}
