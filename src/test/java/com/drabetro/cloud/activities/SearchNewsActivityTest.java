/*
 * Opens the search screen from the five-tab home's search bar and checks how it sends, pages and
 * shows keyword searches. The server's count and calls for search are compared with the list. The
 * first test walks through blank input, a hot-word tap, paging to the end for two keywords, and
 * opening results online and offline. The second covers an empty result and a retry after a failed
 * request. scrollToEnd stands for the user reaching the last row, which is what asks for the next
 * page.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Search news: from the five home's search bar, against the stand-in's titles. */
public class SearchNewsActivityTest extends FromHome {
    /**
     * The scroll listener is called by hand with an idle state after selecting the last row. This
     * lets the screen's end-of-list check run as it would when a fling stops.
     */
    private static void scrollToEnd(ListView lv) {
        lv.setSelection(lv.getCount() - 1);
        AppHarness.runFor(100);
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void hotWordThenKeywordPagesAndOpensTheDetail() throws Exception {
        HomeAppFiveActivity home = home(HomeAppFiveActivity.class);
        home.findViewById(R.id.search_view_five).performClick();
        SearchNewsActivity s = open(home);
        ListView lv = ((PullToRefreshListView) s.findViewById(R.id.searchnews_listview)).getRefreshableView();
        EditText input = s.findViewById(R.id.searchnews_input);
        // Search request count before any input, so the blank query can be shown to send nothing.
        int searches = server.count("search");

        // spaces only: refused with a toast, nothing sent
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(s.getString(R.string.input_search_content), ShadowToast.getTextOfLatestToast());
        assertEquals(searches, server.count("search"));

        // the server's hot words (the most searched keywords); a tap searches that word
        ViewGroup hot = s.findViewById(R.id.hot_words_view);
        // Child 0 is skipped here and in the loop below, so only children from index 1 hold word
        // buttons. The wait needs at least one such row.
        AppHarness.await(() -> hot.getChildCount() > 1, 10_000);
        TextView park = null;
        // Scans every button in every row for the text park. If none matches, park stays null and
        // the click below throws.
        for (int r = 1; r < hot.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) hot.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (((TextView) row.getChildAt(c)).getText().toString().equals("park")) park = (TextView) row.getChildAt(c);
            }
        }
        park.performClick();
        // The tap both fills the input and runs the search; park matches exactly one result.
        AppHarness.await(() -> lv.getCount() == 1, 10_000);
        assertEquals("park", input.getText().toString());

        // "e" is in more than 15 titles: page 1, then each scroll to the end appends the next page, until the toast says no more
        input.setText("e");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first page holds 15 rows, the page size the bounds below rely on.
        AppHarness.await(() -> lv.getCount() == 15, 10_000);
        String over = s.getString(R.string.dataisover);
        int pages = 1;
        // Each pass notes the count, scrolls, then waits for either more rows or the no-more
        // toast; pages grows only on more rows. For example, 20 hits give 15 rows, then 20 rows
        // with pages at 2, then the toast ends the loop.
        while (!over.equals(ShadowToast.getTextOfLatestToast())) {
            int shown = lv.getCount();
            scrollToEnd(lv);
            AppHarness.await(() -> lv.getCount() > shown || over.equals(ShadowToast.getTextOfLatestToast()), 10_000);
            pages += lv.getCount() > shown ? 1 : 0;
        }
        // For p pages the list must hold more than 15(p-1) and at most 15p rows, so 2 pages means
        // 16 to 30. The last request's page must equal p, so the scroll that only brings the toast
        // sends no further search.
        assertTrue(pages > 1 && lv.getCount() > (pages - 1) * 15 && lv.getCount() <= pages * 15);
        assertEquals(String.valueOf(pages), server.calls("search").get(server.count("search") - 1).get("page"));
        assertEquals("City opens new riverside park", ((NewItem) lv.getItemAtPosition(0)).getTitle());

        // cleared, another word with more than 15 hits: it pages like the first search
        s.findViewById(R.id.searchnews_clean).performClick();
        input.setText("o");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHarness.await(() -> lv.getCount() == 15, 10_000);
        scrollToEnd(lv);
        AppHarness.await(() -> lv.getCount() > 15, 10_000);
        assertEquals("2", server.calls("search").get(server.count("search") - 1).get("page"));

        shadowOf(lv).performItemClick(1);
        Intent detail = next(s);
        assertEquals("102", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());

        ConnectivityManager cm = (ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a row tap shows the no-network toast and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(lv).performItemClick(2);
        assertEquals(s.getString(R.string.nonet), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void noMatchShowsEmptyAndAFailureRetries() throws Exception {
        HomeAppFiveActivity home = home(HomeAppFiveActivity.class);
        home.findViewById(R.id.search_view_five).performClick();
        SearchNewsActivity s = open(home);
        EditText input = s.findViewById(R.id.searchnews_input);
        LoadingView loading = s.findViewById(R.id.loading_view);
        ListView lv = ((PullToRefreshListView) s.findViewById(R.id.searchnews_listview)).getRefreshableView();
        input.setText("zebra");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // For a word with no hits, loading ends with the loading view still shown and the list
        // gone.
        AppHarness.await(() -> !loading.isLoading(), 10_000);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.searchnews_listview).getVisibility());

        offline(true);
        input.setText("flood");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHarness.await(() -> !loading.isLoading(), 10_000);
        // After the offline failure the input must be usable again.
        assertTrue(input.isEnabled());
        offline(false);
        // Tapping the loading view retries the query flood once back online. Its single result
        // hides the loading view.
        loading.performClick();
        AppHarness.await(() -> lv.getCount() == 1, 10_000);
        assertEquals(View.GONE, loading.getVisibility());
    }
}
