/*
 * Covers the homes other than the five-template one: the card home's agreement dialog with its
 * ten-second lock, the tab and grid homes, and the tab home's header button. Each test first runs
 * the start so that AppData holds start data. It then edits or reads that data before building the
 * home.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.cloud.activities.FromHome.cardHome;
import static com.drabetro.cloud.activities.HomeTest.page;
import static com.drabetro.cloud.activities.HomeTest.rows;
import static com.drabetro.cloud.activities.FromHome.startHome;
import static com.drabetro.cloud.activities.HomeTest.tabs;
import static com.drabetro.cloud.activities.HomeTest.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.widget.AgreementDialog;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The homes of the other templates: card home with its agreement dialog, tab and grid homes. */
public class HomeTemplatesTest extends StandInTest {
    @Test
    public void cardHomeBlocksUntilTheAgreementIsAcceptedAfterTenSeconds() {
        HomeAppCardActivity home = cardHome();
        AppHarness.await(() -> ShadowDialog.getLatestDialog() instanceof AgreementDialog, 10_000);
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        TextView agree = dialog.getAgreeView();
        // A short run lets the countdown tick, so the agree label shows the remaining seconds,
        // ending in s), and is not yet clickable.
        AppHarness.runFor(100);
        assertTrue(dialog.isShowing());
        assertFalse("locked", agree.isClickable());
        assertTrue(agree.getText().toString().endsWith("s)"));
        // Idling the main looper for ten seconds of simulated time runs out the countdown without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(agree.isClickable());
        assertEquals(home.getString(R.string.agree), agree.getText().toString());
        agree.performClick();
        AppHarness.await(() -> !dialog.isShowing(), 10_000);
        // Once the dialog has closed, the server must have recorded agreement version 1.
        assertEquals(1, server.agreedVersion());
        // the card home's tabs (its card channel lists: CardHomeListsTest)
        assertEquals(5, tabs(home).size());
    }

    @Test
    public void tabAndGridHomesShowTabsAndTheChannelList() {
        startHome();
        for (Class<? extends HomeBaseActivity> cls : java.util.List.of(HomeAppTabActivity.class, HomeAppGridActivity.class)) {
            // These homes are built without the start intent; they rely only on the start data
            // already cached by startHome.
            HomeBaseActivity home = Robolectric.buildActivity(cls).setup().get();
            assertEquals(5, tabs(home).size());
            assertEquals(5, rows(page(home, "News")));
        }
    }

    @Test
    public void tabHomeHeaderButtonSharesOnlyOnTheLinkTabAndATypelessMenuOpens() {
        startHome();
        List<MenuEntity> menu = AppData.getInstance().getStartEntity(RuntimeEnvironment.getApplication()).getMenu();
        menu.subList(4, menu.size()).clear();  // four menus: the link menu gets a tab
        // The second menu loses its type, and its tab must still show the server icon on the right
        // header button.
        menu.get(1).setType(null);
        HomeAppTabActivity home = Robolectric.buildActivity(HomeAppTabActivity.class).setup().get();
        TextView right = home.findViewById(R.id.header_right);
        // Tab 3 is the link menu, and it is the only tab here where the right header button shows
        // the share icon.
        tapTab(home, 3);
        assertEquals(home.getString(R.string.txicon_share_44), right.getText().toString());
        tapTab(home, 1);
        assertEquals(home.getString(R.string.txicon_three_server), right.getText().toString());
    }
}
