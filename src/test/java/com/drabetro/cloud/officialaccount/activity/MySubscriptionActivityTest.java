/*
 * Exercises MySubscriptionActivity against the server's mysubscribe and unsubscribe endpoints.
 * loginNewMember performs a one-key login and stores the account, so each test gets its own member
 * and subscription list; followMore adds more accounts to reach paging sizes. The tests drive the
 * list through search and cancel, swipe-to-unfollow, paging through onLoadMore, a reload on resume
 * while offline, and a return from an account page after its last account was unfollowed. Adapter
 * counts are written as accounts plus 2, for a header before the rows and a footer last, and the
 * row helpers skip the header. Native graphics mode lets the screenshot render real pixels.
 */
package com.drabetro.cloud.officialaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.activities.StandInTest;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** My subscriptions — list, search, swipe to unfollow, open an account, unfollow the last one. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MySubscriptionActivityTest extends StandInTest {
    /** Logs a new member in through the one-key login request and stores it as login does. */
    public static String loginNewMember(String token) {
        // The array slot lets the anonymous subscriber hand back the account from its asynchronous
        // callback.
        AccountEntity[] got = new AccountEntity[1];
        CTMediaCloudRequest.getInstance().oneKeyLogin("3", token, AccountEntity.class,
                new CmsSubscriber<AccountEntity>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(AccountEntity a) {
                        got[0] = a;
                    }

                    @Override
                    public void onFailure(String message) {
                        throw new AssertionError(message);
                    }
                });
        AppHarness.await(() -> got[0] != null, 10_000);
        // Storing the account makes later requests carry this memberid, which the unfollow check
        // compares against.
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), got[0]);
        return got[0].getMemberid();
    }

    private static String rowTitle(ListView list, int dataIndex) {
        // Converts a data index to a child index: add the header rows, then subtract the first
        // visible position, because getChildAt counts only laid-out rows. With one header and no
        // scrolling, data index 0 is child 1.
        View row = list.getChildAt(dataIndex + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(R.id.platform_news_title)).getText().toString();
    }

    private static void drag(View v, float fromX, float toX, float y) {
        // Every event shares the down time t, so the view treats them as one gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves 10 ms apart step evenly; for fromX 350 and toX 20 the x values are 284,
            // 218, 152, 86 and 20.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static View findText(View v, String text) {
        // Depth-first search for the first TextView whose text matches exactly; it returns null
        // when none does, so a caller that clicks the result fails with a NullPointerException if
        // the label is missing.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listsSearchesUnfollowsBySwipeAndOpensAnAccount() throws Exception {
        String member = loginNewMember("subscriptions");
        // as the "me" tab's follow row builds it
        ActivityController<MySubscriptionActivity> c = Robolectric.buildActivity(MySubscriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySubscriptionActivity.class)).setup();
        MySubscriptionActivity a = c.get();
        ListView list = a.findViewById(R.id.listView);
        // Waits for three accounts plus the two extra views, and for at least five laid-out
        // children so rowTitle has rows to read.
        AppHarness.await(() -> list.getAdapter().getCount() == 3 + 2 && list.getChildCount() >= 5, 10_000);
        assertEquals("City Police", rowTitle(list, 0));
        AppHarness.screenshot(a.getWindow().getDecorView(), "my_subscriptions");
        assertEquals(View.GONE, a.findViewById(R.id.loading_view).getVisibility());

        // search: the keyword goes to the server and only the match stays
        EditText box = (EditText) ((ViewGroup) a.findViewById(R.id.search_view)).getChildAt(0);
        // The search box is child 0 of the search view; focusing it and sending the search IME
        // action submits the typed keyword.
        box.requestFocus();
        box.setText("health");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHarness.await(() -> list.getAdapter().getCount() == 1 + 2, 10_000);
        // The server does the filtering: the last mysubscribe call must carry the keyword.
        assertEquals("health", server.calls("app/subscribe/mysubscribe").get(server.count("app/subscribe/mysubscribe") - 1).get("keyword"));
        // A short run lets the list lay out the new rows before rowTitle reads child views.
        AppHarness.runFor(100);
        assertEquals("Health Office", rowTitle(list, 0));
        // Cancel brings back all three accounts, checked after a brief run.
        findText(a.findViewById(R.id.search_view), a.getString(R.string.cancel)).performClick();
        AppHarness.runFor(100);
        assertEquals(3 + 2, list.getAdapter().getCount());

        // swipe the first row left and tap its menu
        View first = list.getChildAt(1);
        // Drags from near the row's right edge to x 20 at the row's vertical centre, a swipe to
        // the left; a positive scrollX shows that the row slid open to expose its menu.
        drag(list, first.getWidth() - 10, 20, first.getTop() + first.getHeight() / 2f);
        assertTrue(first.getScrollX() > 0);
        // The unfollow label is searched only inside this row, so only its menu is tapped.
        findText(first, a.getString(R.string.attention_cancel)).performClick();
        AppHarness.await(() -> list.getAdapter().getCount() == 2 + 2, 10_000);
        assertEquals(a.getString(R.string.attention_cancel_success), ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.calls("app/subscribe/unsubscribe").get(server.count("app/subscribe/unsubscribe") - 1);
        // Both the unfollowed account, a1 from the first row, and the logged-in member are sent to
        // the server.
        assertEquals("a1", sent.get("accountid"));
        assertEquals(member, sent.get("memberid"));
        AppHarness.runFor(100);
        assertEquals("Health Office", rowTitle(list, 0));

        // a blocked account only toasts; another opens its page
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals(a.getString(R.string.platform_isblack), ShadowToast.getTextOfLatestToast());
        list.performItemClick(list.getChildAt(1), 1, 0);
        // The click on child 1 starts the account page, carrying that row's accountid.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(PublicPlatformDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("a2", open.getStringExtra("accountid"));
    }

    private static String name(ListView list, int dataIndex) {
        // Reads the entity from the adapter rather than a child view, so it also works for rows
        // not laid out; the header offset still applies, so name(list, 20) reads adapter position
        // 21.
        return ((PlatformDetailEntity) list.getAdapter().getItem(dataIndex + list.getHeaderViewsCount())).getAccountName();
    }

    private static Map<String, String> lastList() {
        // Parameters of the latest mysubscribe request, to see which page and keyword the list
        // last asked for.
        return server.calls("app/subscribe/mysubscribe").get(server.count("app/subscribe/mysubscribe") - 1);
    }

    @Test
    public void afterASearchIsCancelledMoreRowsComeFromTheFullList() {
        String member = loginNewMember("many-subscriptions");
        server.followMore(member, 45);  // 48 accounts; 45 match "more": both page by 20
        MySubscriptionActivity a = Robolectric.buildActivity(MySubscriptionActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // The first page holds 20 accounts.
        AppHarness.await(() -> list.getAdapter().getCount() == 20 + 2, 10_000);
        EditText box = (EditText) ((ViewGroup) a.findViewById(R.id.search_view)).getChildAt(0);
        box.requestFocus();
        box.setText("more");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHarness.await(() -> "More 1".equals(name(list, 0)), 10_000);
        // onLoadMore is called directly instead of scrolling; each call asks for the next page of
        // the current query.
        a.onLoadMore();
        AppHarness.await(() -> list.getAdapter().getCount() == 40 + 2, 10_000);
        a.onLoadMore();  // the search's last page ends its paging
        AppHarness.await(() -> list.getAdapter().getCount() == 45 + 2, 10_000);
        findText(a.findViewById(R.id.search_view), a.getString(R.string.cancel)).performClick();
        // Cancel restores the first page of the full list at once, with no wait before the check.
        assertEquals("City Police", name(list, 0));
        // The footer is the adapter's last view; building it fresh shows the state that paging was
        // left in.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());  // no "no more data"

        // The full list resumes at page 2 with no keyword and appends 20 rows. Its 21st entry,
        // data index 20, is More 18, because the three original accounts and More 1 to More 17
        // fill indexes 0 to 19.
        a.onLoadMore();
        AppHarness.await(() -> list.getAdapter().getCount() == 40 + 2, 10_000);
        assertEquals("2", lastList().get("page"));
        assertEquals("", lastList().getOrDefault("keyword", ""));
        assertEquals("More 18", name(list, 20));
    }

    @Test
    public void returningAndAnEmptyLaterPageKeepTheListShown() {
        String member = loginNewMember("twenty-one");
        server.followMore(member, 18);  // 21 accounts: page 2 holds one
        ActivityController<MySubscriptionActivity> c = Robolectric.buildActivity(MySubscriptionActivity.class).setup();
        MySubscriptionActivity a = c.get();
        ListView list = a.findViewById(R.id.listView);
        AppHarness.await(() -> list.getAdapter().getCount() == 20 + 2 && list.getChildCount() >= 3, 10_000);
        // back on the screen while the reload fails: no row of the cleared list stays
        offline(true);
        // A pause and resume pair is enough to start the reload.
        c.pause().resume();
        LoadingView loading = a.findViewById(R.id.loading_view);
        // Visible but not loading means the loading view shows its failed state, which the tap
        // below retries.
        AppHarness.await(() -> loading.getVisibility() == View.VISIBLE && !loading.isLoading(), 10_000);
        assertNull(list.findViewById(R.id.platform_news_title));
        offline(false);
        loading.performClick();
        AppHarness.await(() -> list.getAdapter().getCount() == 20 + 2 && list.getChildCount() >= 3, 10_000);
        AppHarness.runFor(100);

        // one unfollow leaves 20 on the server, so page 2 comes back empty
        findText(list.getChildAt(1), a.getString(R.string.attention_cancel)).performClick();
        AppHarness.await(() -> list.getAdapter().getCount() == 19 + 2, 10_000);
        // Baseline count of list requests, so the next onLoadMore can be seen as exactly one
        // request.
        int calls = server.count("app/subscribe/mysubscribe");
        a.onLoadMore();
        AppHarness.await(() -> server.count("app/subscribe/mysubscribe") == calls + 1, 10_000);
        AppHarness.runFor(200);
        // Page 2 was requested but came back empty with 20 accounts left; the list keeps its 19
        // rows and does not switch to the loading view.
        assertEquals("2", lastList().get("page"));
        assertEquals(View.GONE, a.findViewById(R.id.loading_view).getVisibility());
        assertEquals(19 + 2, list.getAdapter().getCount());
        // This second onLoadMore sends no request, so the empty page ended the paging.
        a.onLoadMore();
        AppHarness.runFor(200);
        assertEquals(calls + 1, server.count("app/subscribe/mysubscribe"));
    }

    @Test
    public void unfollowingTheLastAccountOnItsPageLeavesTheEmptyView() {
        loginNewMember("last-account");
        ActivityController<MySubscriptionActivity> c = Robolectric.buildActivity(MySubscriptionActivity.class).setup();
        MySubscriptionActivity a = c.get();
        ListView list = a.findViewById(R.id.listView);
        String cancel = a.getString(R.string.attention_cancel);
        // Five children: the header, three accounts and the footer.
        AppHarness.await(() -> list.getChildCount() >= 5, 10_000);
        findText(list.getChildAt(1), cancel).performClick();  // a1
        AppHarness.await(() -> list.getAdapter().getCount() == 2 + 2, 10_000);
        AppHarness.runFor(100);
        // With a1 gone the accounts run a2 then a3, so child 2 is the second data row.
        findText(list.getChildAt(2), cancel).performClick();  // a3
        AppHarness.await(() -> list.getAdapter().getCount() == 1 + 2, 10_000);
        AppHarness.runFor(100);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("a2", open.getStringExtra("accountid"));
        // Pausing the list first lets the resume below stand for returning from the account page.
        c.pause();
        ActivityController<PublicPlatformDetailActivity> d = Robolectric.buildActivity(PublicPlatformDetailActivity.class, open).setup();
        TextView name = d.get().findViewById(R.id.platform_detail_name);
        AppHarness.await(() -> "Health Office".equals(name.getText().toString()), 10_000);
        // Unfollowing from the account page finishes it, which leaves this member with no
        // subscriptions.
        d.get().findViewById(R.id.platform_detail_cancel).performClick();
        AppHarness.await(() -> d.get().isFinishing(), 10_000);
        c.resume();
        View empty = a.findViewById(R.id.loading_view);
        // On resume the list reloads; with no accounts only the two extra views remain, and the
        // loading view shows as the empty notice.
        AppHarness.await(() -> list.getAdapter().getCount() == 2 && empty.getVisibility() == View.VISIBLE, 10_000);
    }
}
