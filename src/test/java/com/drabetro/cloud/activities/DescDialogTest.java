/*
 * Opens the short-video list the way a list module's more action does, starts the player from its
 * first cell, and taps a video's text to check the description dialog. The second half shows that
 * a video without a summary opens no new dialog. This is judged by the latest dialog still being
 * the earlier one.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The description dialog, from a short video's text in the player its list opens. */
public class DescDialogTest extends FromHome {

    /**
     * ViewPager2 keeps its pages in an inner RecyclerView at child 0, so a page's text view is
     * reached through that page's view holder. The holder is null until the page is bound, which
     * is why the callers wait before calling this.
     */
    private static View text(TikTokShortVideoActivity player, int pos) {
        RecyclerView pages = (RecyclerView) ((ViewPager2) player.findViewById(R.id.vp2)).getChildAt(0);
        return pages.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.txt_content);
    }

    @Test
    public void videoTextShowsTheSummaryAndAnEmptyOneShowsNothing() throws Exception {
        // The start is run only for the app state it leaves behind; the returned home activity is
        // not used.
        home(HomeAppFiveActivity.class);
        // the short-video list as a list module's "more" opens it (ShortVideoHelper)
        Intent more = new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class)
                .putExtra("title", "Shorts").putExtra("list_id", "77");
        ShortVideoActivity list = Robolectric.buildActivity(ShortVideoActivity.class, more).setup().get();
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        // Waiting for more than one child keeps the click from landing before the grid's items are
        // bound.
        AppHarness.await(() -> grid.getChildCount() > 1, 10_000);
        grid.getChildAt(0).performClick();
        TikTokShortVideoActivity player = open(list);
        // Gives the player time to lay out page 0, so that findViewHolderForAdapterPosition
        // returns a holder.
        AppHarness.runFor(500);
        text(player, 0).performClick();
        Dialog desc = ShadowDialog.getLatestDialog();
        assertTrue(desc.isShowing());
        assertEquals("Five stalls, one minute each.", ((TextView) desc.findViewById(R.id.tv_content)).getText().toString());
        desc.findViewById(R.id.closeView).performClick();
        assertFalse(desc.isShowing());

        ((ViewPager2) player.findViewById(R.id.vp2)).setCurrentItem(1, false);  // "A cat on the tram": no summary
        AppHarness.runFor(500);
        text(player, 1).performClick();
        // assertSame on the latest dialog proves that no new dialog was created for the empty
        // summary.
        assertSame(desc, ShadowDialog.getLatestDialog());
    }
}
