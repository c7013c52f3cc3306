/*
 * Exercises the TV and radio screens against the server. A stream menu opens ServerActivity with
 * its live list, and tapping a channel captures the detail intent that TvBroadcastDetailActivity
 * is then built from. The detail pages the programme guide by day in a ViewPager. Page TODAY is
 * today and lower indexes are earlier days. Rows are read back through the adapter's getView, so
 * each status is what the list would draw. Reservations are checked across fresh activities built
 * from the same intent, so they must outlive the activity.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import base.app.core.data.ReservationStore;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity;
import com.drabetro.cloud.views.LoadingView;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** TV and radio: the "stream" menu's live list, a channel's programme guide and its share panel. */
public class TvBroadcastTest extends StandInTest {
    /**
     * Pager page indexes: the programme dialog opens on page 5, and TODAY - 1 is yesterday, so
     * page 0 is five days back.
     */
    private static final int TODAY = 5, TOMORROW = 6;

    private static ServerActivity openStreamMenu() {
        // A MenuEntity of type "stream" is what makes ServerActivity show the live list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ServerActivity.class)
                .putExtra("MenuEntity", new MenuEntity(6, "Radio", "stream"));
        return Robolectric.buildActivity(ServerActivity.class, open).setup().get();
    }

    private static ListView channels(ServerActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.tv_refresh_list)).getRefreshableView();
    }

    /** The detail intent of the first TV channel (CCTV-1) or radio station (FM 101), as the live list starts it. */
    private static Intent channelIntent(boolean radio) {
        ServerActivity a = openStreamMenu();
        ListView list = channels(a);
        // The server lists two TV channels, so a count of 2 means the TV list has loaded.
        AppHarness.await(() -> list.getAdapter().getCount() == 2, 10_000);
        // The broadcast button switches the list to the radio stations before the first row is
        // tapped.
        if (radio) a.findViewById(R.id.broadcast_btn).performClick();
        shadowOf(list).performItemClick(0);
        return shadowOf(a).getNextStartedActivity();
    }

    private static TvBroadcastDetailActivity detail(Intent open) {
        return Robolectric.buildActivity(TvBroadcastDetailActivity.class, open).setup().get();
    }

    private static View page(ViewPager pager, int day) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, day)).getView();
    }

    /** Shows the day's page and waits for its programme rows. */
    private static ListView programmes(ViewPager pager, int day) {
        pager.setCurrentItem(day);
        ListView list = ((PullToRefreshListView) page(pager, day).findViewById(R.id.program_refresh_listview)).getRefreshableView();
        // Every day the server gives has four programmes, so a count of 4 means the page has
        // loaded.
        AppHarness.await(() -> list.getAdapter().getCount() == 4, 10_000);
        return list;
    }

    /** The row as the list draws it. */
    private static View row(ListView list, int row) {
        // A null convertView makes the adapter inflate and bind a new row, showing the row's
        // current state.
        return list.getAdapter().getView(row, null, list);
    }

    private static String status(ListView list, int row) {
        TextView s = row(list, row).findViewById(R.id.program_status);
        // A hidden status label counts as an empty string, so past programmes compare equal to "".
        return s.getVisibility() == View.VISIBLE ? s.getText().toString() : "";
    }

    @Test
    public void streamMenuListsTvThenRadioAndOpensTheStation() {
        int calls = server.count("streamradio");
        ServerActivity a = openStreamMenu();
        ListView list = channels(a);
        AppHarness.await(() -> list.getAdapter().getCount() == 2, 10_000);
        // Opening the menu makes exactly one live-list request.
        assertEquals(calls + 1, server.count("streamradio"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_broadcast_tab).getVisibility());
        assertEquals("CCTV-2", ((TvBroadcastItemEntity) list.getAdapter().getItem(1)).getName());
        long saved = XmlUtils.getInstance(a).getKeyLongValue("TvBroadcast", 0);
        // The saved refresh time is in seconds. For example, at 1,700,000,000,123 ms the current
        // value is 1,700,000,000, so a value saved in milliseconds would be far outside the 60
        // tolerance.
        assertTrue("saved in seconds", Math.abs(System.currentTimeMillis() / 1000 - saved) < 60);
        ((PullToRefreshListView) a.findViewById(R.id.tv_refresh_list)).doPullRefreshing(true, 0);
        // A pull-to-refresh asks the live list again, so the call count rises by one more.
        AppHarness.await(() -> server.count("streamradio") == calls + 2, 10_000);

        a.findViewById(R.id.broadcast_btn).performClick();
        // The radio tab shows a single station.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(TvBroadcastDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail intent carries type 2 when it is opened from the radio tab.
        assertEquals(2, open.getIntExtra("type", 0));
        assertEquals("FM 101", ((TvBroadcastItemEntity) open.getSerializableExtra("itemEntity")).getName());
    }

    @Test
    public void liveListFailureShowsFailedViewWhoseTapRetries() {
        offline(true);
        ServerActivity a = openStreamMenu();
        LoadingView loading = a.findViewById(R.id.loading_view);
        retryWhenFailed(loading);
        AppHarness.await(() -> channels(a).getAdapter().getCount() == 2, 10_000);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void guideShowsTheDaysProgrammesAndKeepsReservations() {
        Intent open = channelIntent(false);
        TvBroadcastDetailActivity a = detail(open);
        ViewPager pager = a.findViewById(R.id.act_tv_programs);
        ListView today = programmes(pager, TODAY);
        // The four programmes each cover six hours of the day. At 14:00, for example, playing is
        // 2: rows 0 and 1 show no label, row 2 shows live_in and row 3 shows reserve.
        int playing = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 6;
        for (int i = 0; i < 4; i++) {
            assertEquals(i < playing ? "" : i == playing ? a.getString(R.string.live_in) : a.getString(R.string.reserve), status(today, i));
        }
        // the date strip turns the page: tomorrow's programmes can all be reserved
        RecyclerView dates = a.findViewById(R.id.act_tv_dates);
        dates.scrollToPosition(TOMORROW);
        AppHarness.await(() -> dates.findViewHolderForAdapterPosition(TOMORROW) != null, 5_000);
        // A date cell only has a view holder once it is laid out, which is why the test scrolls
        // and waits first.
        dates.findViewHolderForAdapterPosition(TOMORROW).itemView.performClick();
        assertEquals(TOMORROW, pager.getCurrentItem());
        ListView tomorrow = programmes(pager, TOMORROW);
        assertEquals(a.getString(R.string.reserve), status(tomorrow, 1));
        // Tapping a future programme toggles its reservation.
        row(tomorrow, 1).performClick();
        assertEquals(a.getString(R.string.reserved), status(tomorrow, 1));
        long start = ((TvLivesDetailEntity.ContentItem) tomorrow.getAdapter().getItem(1)).getStarttime();
        // Reservations are keyed by the programme's start time, so the stored map must hold that
        // exact start time.
        assertEquals(Boolean.TRUE, ReservationStore.getReservations(a, 1).get(start));

        // kept for the next visit, and so is its cancelling
        a = detail(open);
        tomorrow = programmes((ViewPager) a.findViewById(R.id.act_tv_programs), TOMORROW);
        assertEquals(a.getString(R.string.reserved), status(tomorrow, 1));
        // Tapping a reserved programme cancels it, and the next visit shows reserve again.
        row(tomorrow, 1).performClick();
        a = detail(open);
        tomorrow = programmes((ViewPager) a.findViewById(R.id.act_tv_programs), TOMORROW);
        assertEquals(a.getString(R.string.reserve), status(tomorrow, 1));

        // yesterday can be looked back
        ListView yesterday = programmes((ViewPager) a.findViewById(R.id.act_tv_programs), TODAY - 1);
        assertEquals("", status(yesterday, 0));
        row(yesterday, 0).performClick();
        // Tapping a past programme switches its label to back_live.
        assertEquals(a.getString(R.string.back_live), status(yesterday, 0));
    }

    @Test
    public void programmeDialogPicksADateAndADayWithoutProgrammesIsEmpty() {
        TvBroadcastDetailActivity a = detail(channelIntent(false));
        a.findViewById(R.id.act_tv_program_btn).performClick();
        // The dialog is shown asynchronously, so the test waits until ShadowDialog reports a
        // showing dialog.
        AppHarness.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5_000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView dates = dialog.findViewById(R.id.date_recyclerview);
        ViewPager pager = dialog.findViewById(R.id.program_viewpager);
        // The dialog's pager opens on today's page, like the activity's pager.
        assertEquals(TODAY, pager.getCurrentItem());
        AppHarness.await(() -> dates.findViewHolderForAdapterPosition(0) != null, 5_000);
        dates.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first date in the dialog moves its pager to page 0.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(4, programmes(pager, 0).getAdapter().getCount());

        // the radio station has no programme list
        a = detail(channelIntent(true));
        LoadingView loading = page((ViewPager) a.findViewById(R.id.act_tv_programs), TODAY).findViewById(R.id.loading_view);
        // The radio station's guide page ends in the loading view's settled state, which is
        // visible and not loading, instead of a list.
        AppHarness.await(() -> loading.getVisibility() == View.VISIBLE && !loading.isLoading(), 10_000);
        assertEquals("FM 101", ((TextView) a.findViewById(R.id.title_middle)).getText().toString());
    }

    @Test
    public void sharePanelSharesTheChannelToQq() {
        TvBroadcastDetailActivity a = detail(channelIntent(false));
        a.findViewById(R.id.title_right).performClick();
        // The share panel is a PopupWindow, so it is found through the application shadow and not
        // through the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View panel = popup.getContentView();
        for (int id : new int[]{R.id.rl_wechat_moments, R.id.rl_wechat, R.id.rl_qq, R.id.rl_weibo}) {
            assertEquals(View.VISIBLE, panel.findViewById(id).getVisibility());
        }
        Platform qq = ShareSDK.getPlatform("QQ");
        panel.findViewById(R.id.rl_qq).performClick();
        // The share parameters the platform receives carry the channel name as the title, and the
        // panel closes after the tap.
        assertEquals("CCTV-1", qq.lastShareParams.toMap().get("title"));
        assertFalse(popup.isShowing());
    }
}
