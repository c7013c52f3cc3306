/*
 * Checks the my-feedback list and its detail screen. login stores an account whose memberid the
 * list request sends. openRow builds the list, waits for its two rows, clicks one and returns the
 * intent it started. The tests then build FeedbackDetailActivity from that intent themselves,
 * because Robolectric only records started activities. The first test follows a replied item
 * through its image grid into PicPreviewActivity. The second checks an unanswered item and a
 * member with no feedback. Native graphics mode lets the screenshot render real pixels.
 */
package com.drabetro.cloud.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.activities.StandInTest;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.MyFeedbackItemEntity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** My feedback list and its detail (images grid → preview, contact rows, reply). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFeedbackActivityTest extends StandInTest {
    /**
     * The account is set directly in place of a real login; memberid is the only field the tests
     * rely on.
     */
    private static void login(String memberid) {
        AccountEntity account = new AccountEntity();
        account.setMemberid(memberid);
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), account);
    }

    /** The feedback list as its intent opens it; returns the detail intent of row {@code row}. */
    private static Intent openRow(int row) {
        MyFeedbackActivity a = Robolectric.buildActivity(MyFeedbackActivity.class).setup().get();
        // The pull-to-refresh wrapper holds the real ListView, whose children are the rows.
        ListView list = ((com.cmstopcloud.librarys.views.refresh.PullToRefreshListView) a.findViewById(R.id.pull_to_refresh_listView))
                .getRefreshableView();
        // getChildCount counts laid-out rows, so waiting for two ensures getChildAt(row) is
        // non-null when it is clicked.
        AppHarness.await(() -> list.getChildCount() == 2, 10_000);
        list.performItemClick(list.getChildAt(row), row, row);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(FeedbackDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    @Test
    public void myFeedbackRowOpensItsDetailWhoseImageOpensThePreview() throws Exception {
        login("1001");
        int calls = server.count("feedback/get");
        Intent detail = openRow(0);
        // get(calls) picks the first feedback request made after the baseline, the one this list
        // issued.
        assertEquals("1001", server.calls("feedback/get").get(calls).get("memberid"));
        assertEquals("The video list does not refresh.", ((MyFeedbackItemEntity) detail.getSerializableExtra("MyFeedbackItemEntity")).getContent());

        FeedbackDetailActivity d = Robolectric.buildActivity(FeedbackDetailActivity.class, detail).setup().get();
        // Gives the detail screen 1.5 seconds to load its images before the screenshot and the
        // grid checks.
        AppHarness.runFor(1500);
        AppHarness.screenshot(d.getWindow().getDecorView(), "feedback_detail");
        // This item has a phone contact but no email, so only the phone row shows.
        assertEquals(View.GONE, d.findViewById(R.id.email_feedback_detail).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.phone_feedback_detail).getVisibility());
        assertEquals("Fixed in the next version, thank you.", ((TextView) d.findViewById(R.id.reply_content_tv_feedback_detail)).getText().toString());
        RecyclerView images = d.findViewById(R.id.images_rv_feedback_detail);
        assertEquals(2, images.getChildCount());
        images.getChildAt(1).findViewById(R.id.image_item_feedback).performClick();
        Intent preview = shadowOf(d).getNextStartedActivity();
        assertEquals(PicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview opens at the tapped image's index; index 1 of two images reads "2/2" because
        // the counter is one-based.
        assertEquals(1, preview.getIntExtra("index", -1));
        PicPreviewActivity p = Robolectric.buildActivity(PicPreviewActivity.class, preview).setup().get();
        assertEquals("2/2", ((TextView) p.findViewById(R.id.act_pic_counter)).getText().toString());
    }

    @Test
    public void unansweredFeedbackHidesTheReplyAndNoFeedbackShowsItsNotice() {
        login("1001");
        FeedbackDetailActivity d = Robolectric.buildActivity(FeedbackDetailActivity.class, openRow(1)).setup().get();
        assertEquals(View.GONE, d.findViewById(R.id.reply_rl).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.phone_feedback_detail).getVisibility());

        // Switching accounts before building a new list makes its request carry the other
        // memberid.
        login("2001");  // a member with no feedback
        MyFeedbackActivity a = Robolectric.buildActivity(MyFeedbackActivity.class).setup().get();
        View loading = a.findViewById(R.id.loading_view);
        AppHarness.await(() -> loading.getVisibility() == View.VISIBLE, 10_000);
        // For an empty result the loading view doubles as the notice, with its message in child 1.
        assertEquals(a.getString(R.string.no_feedback_data), ((TextView) ((ViewGroup) loading).getChildAt(1)).getText().toString());
    }
}
