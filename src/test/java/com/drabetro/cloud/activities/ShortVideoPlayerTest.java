/*
 * Checks the vertical short-video player TikTokShortVideoActivity, its comment sheet and the
 * inline VideoPendantView card. The setup step loads the start data and the collection store.
 * fetch turns a callback request into a blocking call, and player opens the screen on the first
 * items of menu 3 and waits for playback. page reaches a view inside the pager item at a position.
 * Tests then compare screen state with the requests the server records for stat, digg, menudata
 * and menudata/offsetlist.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.common.core.helper.CollectionHelper;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.StartEntity;
import com.drabetro.cloud.views.VideoPendantView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.dueeeke.videoplayer.player.VideoView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.function.BiConsumer;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The vertical player, its comment sheet and the inline video card. */
public class ShortVideoPlayerTest extends StandInTest {
    @Before
    public void startData() {
        // the player reads the start data and the collection store, which the splash sets up
        CollectionHelper.init(RuntimeEnvironment.getApplication());
        // The start data is fetched through the same request path before any player is built, and
        // fetch blocks until it has arrived.
        AppData.getInstance().setStartEntity(fetch(StartEntity.class, (c, s) -> c.appStartData("", StartEntity.class, s)),
                RuntimeEnvironment.getApplication());
    }

    /**
     * Both callbacks write the same slot, so the wait also ends on failure. The failure message is
     * a String, so the cast throws for any other cls, and a failed request fails the test at once.
     */
    private static <T> T fetch(Class<T> cls, BiConsumer<CTMediaCloudRequest, CmsSubscriber<T>> call) {
        Object[] got = new Object[1];
        call.accept(CTMediaCloudRequest.getInstance(), new CmsSubscriber<T>(RuntimeEnvironment.getApplication()) {
            public void onSuccess(T t) { got[0] = t; }
            public void onFailure(String message) { got[0] = message; }
        });
        AppHarness.await(() -> got[0] != null, 10_000);
        return cls.cast(got[0]);
    }

    /** The player as the lists open it: the first count items of menu 3, at pos. */
    private static TikTokShortVideoActivity player(int pos, String listId, int count, int total) {
        // Loads page 1 of menu 3 at 20 per page and keeps the first count items. count must not
        // exceed the loaded size, or subList throws.
        MenuListEntity menu = fetch(MenuListEntity.class, (c, s) -> c.requestNewsListData("3", 1, 20, null, null, null, "", "", MenuListEntity.class, s));
        // Copying the subList view into an ArrayList gives the intent a Serializable list.
        ArrayList<?> items = new ArrayList<>(menu.getList().getLists().subList(0, count));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TikTokShortVideoActivity.class).putExtra("list", (Serializable) items)
                .putExtra("isHorVideo", true).putExtra("pos", pos).putExtra("menuId", 3).putExtra("total", total).putExtra("list_id", listId);
        TikTokShortVideoActivity a = Robolectric.buildActivity(TikTokShortVideoActivity.class, open).setup().get();
        // Returns only once the shared videoView is playing the item at pos.
        AppHarness.await(() -> a.videoView.isPlaying(), 10_000);
        return a;
    }

    private static View page(TikTokShortVideoActivity a, int pos, int id) {
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0. The holder is null if
        // that page is not laid out, and the call then throws.
        RecyclerView rv = (RecyclerView) ((ViewPager2) a.findViewById(R.id.vp2)).getChildAt(0);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    @Test
    public void playerPlaysTheTappedItemSwipesLikesOnceAndShowsTheIntro() {
        // Stat calls made so far, so the next two page views can be read at indexes pv and pv+1.
        int pv = server.calls("stat").size();
        TikTokShortVideoActivity a = player(2, null, 4, 4);
        VideoView video = a.videoView;
        // Opening at pos 2 plays the third item, whose media is 303.
        assertTrue(video.getUrl().endsWith("media/303.mp4"));
        // The single VideoView is placed in the container of the page being shown; the swipe below
        // checks this again for page 3.
        assertSame(page(a, 2, R.id.video_container), video.getParent());
        AppHarness.await(() -> server.count("stat") > pv, 5_000);
        assertEquals("303", server.calls("stat").get(pv).get("contentid"));

        ((ViewPager2) a.findViewById(R.id.vp2)).setCurrentItem(3, false);
        AppHarness.await(() -> video.getUrl().endsWith("media/304.mp4") && video.isPlaying(), 5_000);
        assertSame(page(a, 3, R.id.video_container), video.getParent());
        AppHarness.await(() -> server.count("stat") > pv + 1, 5_000);
        assertEquals("304", server.calls("stat").get(pv + 1).get("contentid"));

        // likes is the server's like count for 304 and diggs its total digg calls. The first tap
        // raises both by one and the shown number follows. A second tap sends nothing and leaves
        // the number as it was.
        int likes = server.digg("304"), diggs = server.count("digg");
        page(a, 3, R.id.ll_like).performClick();
        AppHarness.await(() -> server.digg("304") == likes + 1, 5_000);
        assertEquals(String.valueOf(likes + 1), ((TextView) page(a, 3, R.id.txt_like_num)).getText().toString());
        page(a, 3, R.id.ll_like).performClick();
        AppHarness.runFor(500);
        assertEquals("a second tap sends no second like", diggs + 1, server.count("digg"));
        assertEquals(String.valueOf(likes + 1), ((TextView) page(a, 3, R.id.txt_like_num)).getText().toString());

        ((ViewPager2) a.findViewById(R.id.vp2)).setCurrentItem(0, false);
        AppHarness.await(() -> video.getUrl().endsWith("media/301.mp4"), 5_000);
        assertEquals("uncollected: its count", "4", ((TextView) page(a, 0, R.id.txt_collection_num)).getText().toString());
        // Tapping the text opens the intro as a dialog, which is read back as the latest dialog.
        page(a, 0, R.id.txt_content).performClick();
        TextView intro = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("Five stalls, one minute each.", intro.getText().toString());

        page(a, 0, R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void commentAndShareFromThePlayer() {
        TikTokShortVideoActivity a = player(0, null, 4, 4);
        // The comment button starts the sheet with item 301 as topicSourceId. The sheet is then
        // built from that very intent.
        page(a, 0, R.id.ll_comment_left).performClick();
        Intent sheet = shadowOf(a).getNextStartedActivity();
        assertEquals(ShortVideoCommentActitivy.class.getName(), sheet.getComponent().getClassName());
        assertEquals("301", sheet.getStringExtra("topicSourceId"));
        ShortVideoCommentActitivy c = Robolectric.buildActivity(ShortVideoCommentActitivy.class, sheet).setup().get();
        // The height is computed with integer division first: a 1920 px screen gives 480 times 3,
        // which is 1440.
        assertEquals(a.getResources().getDisplayMetrics().heightPixels / 4 * 3, c.getWindow().getAttributes().height);
        assertEquals(a.getString(R.string.comment_write_desc), ((TextView) c.findViewById(R.id.base2_comment_write)).getText().toString());
        // A topic with no comments shows the empty view. The write prompt starts
        // ReplyCommentActivity.
        assertEquals(View.VISIBLE, c.findViewById(R.id.base2_comment_empty).getVisibility());
        c.findViewById(R.id.base2_comment_write).performClick();
        assertEquals(ReplyCommentActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

        page(a, 0, R.id.ll_share).performClick();
        // Sharing shows a popup window instead of starting an activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void offsetLoadMoreAppendsUntilTheServerTotal() {
        // With list id 77, 3 of a total of 4 items are loaded. The first load-more asks offsetlist
        // for offset 3 and brings the count to 4; after that the total is reached.
        TikTokShortVideoActivity a = player(0, "77", 3, 4);
        SmartRefreshLayout refresh = a.findViewById(R.id.smart_refresh_layout);
        int calls = server.count("menudata/offsetlist");
        a.onLoadMore(refresh);
        AppHarness.await(() -> a.adapter.getItemCount() == 4, 5_000);
        assertEquals("3", server.calls("menudata/offsetlist").get(calls).get("offset"));
        a.onLoadMore(refresh);
        AppHarness.runFor(500);
        assertEquals("no request past the total", calls + 1, server.count("menudata/offsetlist"));
    }

    @Test
    public void pageLoadMoreStopsAfterTheLastPage() {
        MenuListEntity menu = fetch(MenuListEntity.class, (c, s) -> c.requestNewsListData("3", 1, 20, null, null, null, "", "", MenuListEntity.class, s));
        // No pos, total or list_id is given here, so load-more goes through menudata by page for
        // menu 7, starting from menu 3's 20 items.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TikTokShortVideoActivity.class)
                .putExtra("list", new ArrayList<>(menu.getList().getLists())).putExtra("menuId", 7);
        TikTokShortVideoActivity a = Robolectric.buildActivity(TikTokShortVideoActivity.class, open).setup().get();
        SmartRefreshLayout refresh = a.findViewById(R.id.smart_refresh_layout);
        // Counts after successive calls are 20 and then 22. A third call sends no menudata request
        // and keeps 22, so paging stops at the last page.
        a.onLoadMore(refresh);
        AppHarness.await(() -> a.adapter.getItemCount() == 20, 5_000);  // menu 7 has 22 items
        a.onLoadMore(refresh);
        AppHarness.await(() -> a.adapter.getItemCount() == 22, 5_000);
        int calls = server.count("menudata");
        a.onLoadMore(refresh);
        AppHarness.runFor(500);
        assertEquals(calls, server.count("menudata"));
        assertEquals(22, a.adapter.getItemCount());
    }

    @Test
    public void inlineVideoCardPlaysGoesFullScreenAndReportsStats() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The image loader is set up on the host before the card, which is given a thumbnail URL,
        // is built.
        BaseFragmentActivity.initImageLoader(host);
        VideoPendantView card = new VideoPendantView(host);
        host.setContentView(card);
        card.setVideoData("T", "u.mp4", server.baseUrl() + "img/thumb_red.png");
        card.setStatsInfo("9", "T", "page.html");
        AppHarness.runFor(100);
        // Playing hides the thumbnail and starts the inner ijk player view.
        card.findViewById(R.id.play_icon_view).performClick();
        assertEquals(View.GONE, card.findViewById(R.id.thumb_view).getVisibility());
        assertTrue(((com.zt.player.BaseIjkVideoView) card.findViewById(R.id.view_localVideo)).isPlaying());
        // Full screen hides the title and widens video_layout to MATCH_PARENT; toggling again
        // brings the title back.
        card.toggleFullScreen();
        assertTrue(card.isFullScreen());
        assertEquals(View.GONE, card.findViewById(R.id.title).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, card.findViewById(R.id.video_layout).getLayoutParams().width);
        card.toggleFullScreen();
        assertEquals(View.VISIBLE, card.findViewById(R.id.title).getVisibility());
        ((com.zt.player.BaseIjkVideoView) card.findViewById(R.id.view_localVideo)).onCompletion(null);
        // After completion is signalled by hand with a null player and the card is released,
        // exactly two Analytics log lines must name event=video and video=u.mp4.
        card.release();
        long reports = ShadowLog.getLogsForTag("Analytics").stream().filter(l -> l.msg.contains("event=video") && l.msg.contains("video=u.mp4")).count();
        assertEquals(2, reports);
    }
}
