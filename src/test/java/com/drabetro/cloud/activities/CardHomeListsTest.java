/*
 * Drives the card-template home from the start through its channel list, its search bar and its
 * header-left button, checking that each leads to the screen its intent names. Rows arrive
 * asynchronously, so the test waits for the list to fill before clicking. It reads each started
 * intent through next and open from FromHome.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.adapters.CardNewsAdapter;
import com.drabetro.cloud.entities.NewItem;
import org.junit.Test;

/** The card-template home's news containers and lists; its header's important news. */
public class CardHomeListsTest extends FromHome {

    @Test
    public void cardChannelListsOpenTheDetailAndTheSearch() throws Exception {
        HomeAppCardActivity home = cardHome();
        AppHarness.await(() -> home.findViewById(R.id.pull_list) != null, 10_000);
        ListView lv = ((PullToRefreshListView) home.findViewById(R.id.pull_list)).getRefreshableView();
        AppHarness.await(() -> lv.getAdapter() != null && lv.getCount() == 6, 10_000);  // slide header + 5 rows
        assertEquals(CardNewsAdapter.class, ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getClass());
        assertEquals(View.VISIBLE, lv.getChildAt(0).getVisibility());
        // Position 0 is the slide header, so position 2 is the second news row, whose item carries
        // content id 102.
        shadowOf(lv).performItemClick(2);
        assertEquals("102", ((NewItem) next(home).getSerializableExtra("newItem")).getContentid());

        View search = home.findViewById(R.id.newsContainerSearchView);
        assertEquals(View.VISIBLE, search.getVisibility());
        ((ViewGroup) search).getChildAt(0).performClick();
        assertEquals(SearchNewsActivity.class.getName(), next(home).getComponent().getClassName());

        home.findViewById(R.id.header_left).performClick();
        // open builds the activity the header click started. The important-news screen then loads
        // its own list, and the test passes once that list shows two rows.
        CardImportantNewsActivity important = open(home);
        ListView rows = important.findViewById(R.id.act_more_list);
        AppHarness.await(() -> rows.getCount() == 2, 10_000);
    }
}
