/*
 * Robolectric tests of the channel news lists on HomeAppFiveActivity: paging, pull refresh,
 * failed, empty and cached states, the scrolled look of the tab bar, and how rows, slides, pinned
 * items and component blocks open details. Tabs are selected by tapping their titles in the strip,
 * and the pages and their rows are then read with HomeTest's static helpers. A test that points
 * CTMediaCloudRequest at an unreachable host resets it itself, and the offline switch is reset
 * after every test.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.cloud.activities.HomeTest.list;
import static com.drabetro.cloud.activities.HomeTest.page;
import static com.drabetro.cloud.activities.HomeTest.row;
import static com.drabetro.cloud.activities.HomeTest.rows;
import static com.drabetro.cloud.activities.HomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.fragments.FiveNewsListFragment;
import com.cmstopcloud.librarys.views.refresh.HeaderFooterRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.FiveNewsHolders;
import com.drabetro.cloud.views.SpecialSlideHelper;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import core.app.common.db.ReadedItemDao;
import java.text.Normalizer;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Channel news lists on the home: paging, refresh, states, cache, blocks, opening items. */
public class NewsListTest extends FromHome {
    /**
     * Runs after every test, including failed ones, so no later test starts with the offline
     * switch still on.
     */
    @After
    public void backOnline() {
        offline(false);
    }

    private static FiveNewsListFragment channel(HomeAppFiveActivity home, String name) {
        // The tab titles sit two levels below the first child of the tab container, and every
        // strip child is cast to TextView.
        ViewGroup strip = (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.channel_tab_container)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Every tab with a matching title is tapped; the short run lets the pager switch
            // before `page` looks the fragment up.
            if (((TextView) strip.getChildAt(i)).getText().toString().equals(name)) strip.getChildAt(i).performClick();
        }
        AppHarness.runFor(100);
        return page(home, name);
    }

    private static String cover(FiveNewsListFragment page) {
        View cover = page.getView().findViewById(R.id.loading_view);
        // Gives "" when the cover is not shown, so tests can compare with a message string or
        // check isEmpty.
        return cover.isShown() ? String.join("", texts(cover)) : "";
    }

    private static void refresh(FiveNewsListFragment page) {
        ((PullToRefreshBases<?>) page.getView().findViewById(R.id.pull_list)).doPullRefreshing(true, 0);
    }

    private static NewItem item(FiveNewsListFragment page, int i) {
        // Reads data item i through the adapter cast to HeaderFooterRecyclerAdapter; the cast is
        // unchecked.
        return ((HeaderFooterRecyclerAdapter<NewItem>) list(page).getAdapter()).getItem(i);
    }

    private static Intent tapped(HomeAppFiveActivity home, View v) {
        v.performClick();
        // Gives null when the tap starts nothing; the Intent is removed, so repeated taps never
        // see an older one.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void firstPageThenLoadMoreAppendsThenPullRefreshShowsTheBanner() {
        HomeAppFiveActivity home = home(HomeAppFiveActivity.class);
        // Baseline for "menudata" calls made by this test's first page, load more and refresh.
        int calls = server.count("menudata");
        FiveNewsListFragment local = channel(home, "Local");
        assertEquals(20, rows(local));
        RecyclerView rv = list(local);
        // Scrolling to the end triggers load more, which adds 2 rows to the first 20, so the list
        // stops at 22.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppHarness.await(() -> rows(local) == 22, 10_000);
        // The load-more request asks for page 2 of menu 10008.
        assertEquals("2", server.calls("menudata").get(server.count("menudata") - 1).get("page"));
        assertEquals("10008", server.calls("menudata").get(server.count("menudata") - 1).get("menuid"));
        // After a second page of only 2 rows the list reports no more data.
        assertFalse(((PullToRefreshBases<?>) local.getView().findViewById(R.id.pull_list)).hasMoreData());
        // the last row has no picture: a picture row's holder bound to it keeps none of its placement
        RecyclerView.ViewHolder holder = rv.findContainingViewHolder(row(local, 20));
        // Rebinds the holder of a picture row (row 20) to position 23, which the test treats as
        // the last row, the one without a picture.
        rv.getAdapter().bindViewHolder(holder, 21 + 2);
        AppHarness.runFor(50);
        // RelativeLayout stores 0 for a rule that is not set, so the checks below mean "below the
        // top part" is kept while LEFT_OF and ALIGN_PARENT_BOTTOM have been cleared.
        int[] rules = ((RelativeLayout.LayoutParams) holder.itemView.findViewById(R.id.news_item_bottom).getLayoutParams()).getRules();
        assertEquals(R.id.news_item_top, rules[RelativeLayout.BELOW]);
        assertEquals(0, rules[RelativeLayout.LEFT_OF]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        refresh(local);
        // A refresh replaces both pages with one first page of 20 rows and shows a banner counting
        // 20 recommended items.
        AppHarness.await(() -> rows(local) == 20, 10_000);
        List<String> shown = texts(local.getView());
        assertTrue(shown.toString(), shown.contains(home.getString(R.string.news_recommend_count, 20)));
        assertTrue(server.count("menudata") >= calls + 2);
    }

    @Test
    public void emptyChannelFailedChannelWithRetryAndTheCacheWhenOffline() {
        HomeAppFiveActivity home = home(HomeAppFiveActivity.class);
        // News is opened first so its first page has been fetched before the request base url is
        // broken.
        page(home, "News");
        // Port 1 on the local host accepts no connection, so every request fails until the base
        // url is set back.
        CTMediaCloudRequest.getInstance().init(home, "http://127.0.0.1:1/");
        FiveNewsListFragment tech = channel(home, "Tech");
        AppHarness.await(() -> cover(tech).equals(home.getString(R.string.base_load_failed)), 10_000);
        // offline, the News channel refreshes from its cached first page
        FiveNewsListFragment news = channel(home, "News");
        refresh(news);
        // Offline, the News refresh shows the banner for the 5 items of its cached first page.
        AppHarness.await(() -> texts(news.getView()).contains(home.getString(R.string.news_recommend_count, 5)), 10_000);

        CTMediaCloudRequest.getInstance().init(home, server.baseUrl());
        // A fresh Tech page is taken after the base url is reset, and a tap on its failed cover
        // retries.
        FiveNewsListFragment tech2 = channel(home, "Tech");
        tech2.getView().findViewById(R.id.loading_view).performClick();
        // The retry has to fill 2 rows and take the cover away.
        AppHarness.await(() -> rows(tech2) == 2 && cover(tech2).isEmpty(), 10_000);
        FiveNewsListFragment sport = channel(home, "Sport");
        // Sport answers with no items, so its cover shows the no-data message.
        assertEquals(home.getString(R.string.base_no_data), cover(sport));
    }

    @Test
    public void firstPageScrolledDownAndBackKeepsTheChannelNamesReadable() {
        HomeAppFiveActivity home = home(HomeAppFiveActivity.class);
        FiveNewsListFragment news = page(home, "News");
        // The first title in the strip is the selected News tab.
        TextView selected = (TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.channel_tab_container)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        View listBackground = news.getView().findViewById(R.id.ll_slide_bg);
        RecyclerView rv = list(news);
        // Scrolled far down, the list background turns white and the tab text color changes.
        rv.scrollBy(0, 3000);
        AppHarness.runFor(100);
        assertEquals(Color.WHITE, ((ColorDrawable) listBackground.getBackground()).getColor());
        int below = selected.getCurrentTextColor();
        rv.scrollBy(0, -3000);
        AppHarness.runFor(100);
        // Back at the top the background is transparent and the tab text is white again, and both
        // must differ from the scrolled state.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) listBackground.getBackground()).getColor());
        assertEquals(Color.WHITE, selected.getCurrentTextColor());
        assertNotEquals(below, selected.getCurrentTextColor());
    }

    @Test
    public void rowsSlidesAndPinnedItemsOpenTheirDetailAndRowsAreMarkedRead() {
        HomeAppFiveActivity home = home(HomeAppFiveActivity.class);
        FiveNewsListFragment news = page(home, "News");
        Intent detail = tapped(home, row(news, 0));
        assertEquals("101", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
        // Tapping a row also records its content id as read in ReadedItemDao.
        assertEquals("101", ReadedItemDao.getReadedItems(home).get(0).getContentid());
        // Clearing the in-memory read ids makes the refresh read them back from the dao, which
        // this test checks.
        ReadedItemUtils.getInstance().setAllReadStrings(null);  // as on a new start: read ids come from the dao
        refresh(news);
        // After the refresh only the tapped row is marked read; its neighbour stays at 0.
        AppHarness.await(() -> item(news, 0).getIsReaded() == 1, 10_000);
        assertEquals(0, item(news, 1).getIsReaded());

        RecyclerView rv = list(news);
        // Scrolling to the top brings the header blocks (carousel and pinned list) into the
        // layout.
        rv.scrollToPosition(0);
        AppHarness.runFor(100);
        // the carousel's cells and the pinned list's rows
        RecyclerView slides = rv.findViewById(R.id.five_slide_recyclerview);
        TextView badge = slides.getChildAt(0).findViewById(R.id.five_slide_tag);  // appid 1 or 2
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Which slide comes first is not fixed, so the badge may show either label and the tap may
        // open either 111 or 112.
        assertTrue(List.of(home.getString(R.string.hot_article), home.getString(R.string.gallery)).contains(badge.getText().toString()));
        detail = tapped(home, slides.getChildAt(0));
        assertTrue(List.of("111", "112").contains(((NewItem) detail.getSerializableExtra("newItem")).getContentid()));
        RecyclerView pinned = rv.findViewById(R.id.rv_text_news);
        assertEquals("Pinned: road works tonight", ((TextView) pinned.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        // A row of the pinned list has to open its own detail, 106.
        detail = tapped(home, pinned.getChildAt(0));
        assertEquals("106", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
    }

    @Test
    public void componentBlocksShowTheirEntriesAndMoreOpensTheirList() {
        HomeAppFiveActivity home = home(HomeAppFiveActivity.class);
        FiveNewsListFragment culture = channel(home, "Culture");
        assertEquals(7, rows(culture));
        for (int i = 1; i < 7; i++) {
            // Rows 1 to 6 are joined with "|" and normalized with NFKC, so full-width characters
            // compare as ASCII; the bars make "|Item 9011|" match only a whole entry.
            String shown = "|" + Normalizer.normalize(String.join("|", texts(row(culture, i))), Normalizer.Form.NFKC) + "|";
            assertTrue(i + ": " + shown, shown.contains("|Item 90" + i + "1|"));  // full-width in the horizontal row
        }
        // Row 3 is the grid block whose header shows "Local".
        View grid = row(culture, 3);
        assertTrue(texts(grid).contains("Local"));
        assertEquals("no video mark on an article", View.GONE, ((ViewGroup) grid.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.iv_is_video).getVisibility());
        // Cell 2 of the grid opens content 9033.
        Intent detail = tapped(home, ((ViewGroup) grid.findViewById(R.id.recycler_view)).getChildAt(2));
        assertEquals("9033", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
        // The block's more link opens HorizontalMoreNewsActivity with list id 93.
        Intent more = tapped(home, grid.findViewById(R.id.tv_more));
        assertEquals(HorizontalMoreNewsActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("93", more.getStringExtra("list_id"));

        HorizontalMoreNewsActivity list = Robolectric.buildActivity(HorizontalMoreNewsActivity.class, more).setup().get();
        android.widget.ListView rows = list.findViewById(R.id.act_more_list);
        // The more list fills with 4 entries, and entry 3 opens 9034.
        AppHarness.await(() -> rows.getAdapter().getCount() == 4, 10_000);
        assertTrue(texts(list.getWindow().getDecorView()).contains("Local"));
        shadowOf(rows).performItemClick(3);
        assertEquals("9034", ((NewItem) shadowOf(list).getNextStartedActivity().getSerializableExtra("newItem")).getContentid());
    }

    @Test
    public void reboundBlocksSizeTheirIconFromTheirOwnImage() {
        HomeAppFiveActivity home = home(HomeAppFiveActivity.class);
        FiveNewsListFragment culture = channel(home, "Culture");
        // Row 2 is the text news block and row 6 the specials block, and each has its own icon
        // view.
        for (int i : new int[]{2, 6}) {  // the text news block and the specials block
            RecyclerView.ViewHolder holder = list(culture).getChildViewHolder(row(culture, i));
            ImageView icon = holder.itemView.findViewById(i == 2 ? R.id.iv_category_thumb : R.id.iv_icon);
            // The ?i suffix gives each row different urls, so a load for one row cannot be reused
            // for the other.
            NewItem square = block(item(culture, i), "img/icon.png?" + i), wide = block(item(culture, i), "img/thumb_red.png?" + i);
            bindBlock(holder, square);
            // A square image has to give a square icon of non-zero size.
            AppHarness.await(() -> icon.getLayoutParams().width > 0 && icon.getLayoutParams().width == icon.getLayoutParams().height, 10_000);
            bindBlock(holder, wide);
            // The square item is bound again before the wide image has loaded, so the late wide
            // result must not change the size.
            bindBlock(holder, square);  // rebound while the wide icon still loads
            AppHarness.runFor(2000);
            // After 2 seconds the icon still has equal width and height, so the late wide image
            // did not resize it.
            assertEquals(icon.getLayoutParams().height, icon.getLayoutParams().width);
        }
    }

    private static NewItem block(NewItem of, String icon) {
        // Only the title, lists and icon url are copied, so the block shows the same entries as
        // the real one.
        NewItem b = new NewItem();
        b.setTitle(of.getTitle());
        b.setLists(of.getLists());
        b.setIcon_url(server.baseUrl() + icon);
        return b;
    }

    private static void bindBlock(RecyclerView.ViewHolder holder, NewItem b) {
        // Holders of the specials block are bound with SpecialSlideHelper and all other holders
        // with FiveNewsHolders, as each block type expects.
        if (holder instanceof RecyclerViewWithHeaderFooter.BaseViewHolder) SpecialSlideHelper.bindSpecialItem((RecyclerViewWithHeaderFooter.BaseViewHolder) holder, b);
        else FiveNewsHolders.HolderFactory.bind((RecyclerViewWithHeaderFooter.ItemViewHolder) holder, b);
    }
}
