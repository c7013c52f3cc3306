/*
 * Tests the native list screen fed by the streamradio/contentlist endpoint: the first page, pull
 * refresh and load more, opening an item, retrying after a failed first page, and a failed next
 * page. Server call counts are taken before each action, so the assertions refer only to the
 * requests that action made.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.cmstopcloud.librarys.views.refresh.HeaderFooterRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The native (TRS) list. */
public class NativeListAtyTest extends StandInTest {

    /**
     * The trs_url extra selects which list the server returns: u holds two items, and week holds
     * 21.
     */
    private static NativeListAty open(String trsUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeListAty.class)
                .putExtra("title", "Broadcast").putExtra("list_type", 2).putExtra("trs_url", trsUrl);
        return Robolectric.buildActivity(NativeListAty.class, intent).setup().get();
    }

    private static HeaderFooterRecyclerAdapter<?> rows(NativeListAty a) {
        // The adapter wraps the rows with headers and footers, so getDataSize counts only the
        // items.
        return (HeaderFooterRecyclerAdapter<?>) ((RecyclerViewWithHeaderFooter) a.findViewById(R.id.rvTrs)).getAdapter();
    }

    @Test
    public void listsThePageRefreshesAndOpensAnItem() {
        int calls = server.count("streamradio/contentlist");
        NativeListAty a = open("u");
        AppHarness.await(() -> rows(a).getDataSize() == 2, 10_000);
        // The first call this screen makes carries page 1, page size 20, list type 2 and the url,
        // joined here as 1/20/2/u.
        Map<String, String> sent = server.calls("streamradio/contentlist").get(calls);
        assertEquals("1/20/2/u", sent.get("page") + "/" + sent.get("pagesize") + "/" + sent.get("listtype") + "/" + sent.get("url"));
        assertEquals("Broadcast", ((TextView) a.findViewById(R.id.title_middle)).getText().toString());

        SmartRefreshLayout refresh = a.findViewById(R.id.smart_refresh_layout);
        // The u list fits on one page, so load more sends no new request.
        refresh.autoLoadMore();
        AppHarness.runFor(1000);
        assertEquals("no next page: nothing more is asked", calls + 1, server.count("streamradio/contentlist"));
        refresh.autoRefresh();
        AppHarness.await(() -> server.count("streamradio/contentlist") == calls + 2, 10_000);
        // Refresh asks for page 1 again.
        assertEquals("1", server.calls("streamradio/contentlist").get(calls + 1).get("page"));

        RecyclerViewWithHeaderFooter list = a.findViewById(R.id.rvTrs);
        // Item 0 sits at the first adapter position after the headers.
        AppHarness.await(() -> list.findViewHolderForAdapterPosition(rows(a).getHeaderCount()) != null, 5_000);
        list.findViewHolderForAdapterPosition(rows(a).getHeaderCount()).itemView.performClick();
        assertEquals("601", ((NewItem) shadowOf(a).getNextStartedActivity().getSerializableExtra("newItem")).getContentid());
    }

    @Test
    public void failedFirstPageRetriesFromTheFailedView() {
        // With the server offline the first page fails. retryWhenFailed is given the loading view,
        // so the retry goes through it.
        offline(true);
        NativeListAty a = open("u");
        LoadingView loading = a.findViewById(R.id.loading_view);
        retryWhenFailed(loading);
        AppHarness.await(() -> rows(a).getDataSize() == 2, 10_000);
        // Once the rows are in, the loading view is gone.
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        NativeListAty a = open("week");  // 21 items: a second page
        // With a page size of 20, the first page holds 20 of the 21 items.
        AppHarness.await(() -> rows(a).getDataSize() == 20, 10_000);
        SmartRefreshLayout refresh = a.findViewById(R.id.smart_refresh_layout);
        int calls = server.count("streamradio/contentlist");
        offline(true);
        refresh.autoLoadMore();
        AppHarness.runFor(100);
        // A failed load more ends with the layout back in the None state; only then can it be
        // triggered again.
        AppHarness.await(() -> refresh.getState() == RefreshState.None, 10_000);
        offline(false);
        refresh.autoLoadMore();
        AppHarness.await(() -> server.count("streamradio/contentlist") == calls + 1, 10_000);
        // The retry asks for page 2 again rather than skipping past it, and the last item then
        // arrives.
        assertEquals("2", server.calls("streamradio/contentlist").get(calls).get("page"));
        AppHarness.await(() -> rows(a).getDataSize() == 21, 10_000);
    }
}
