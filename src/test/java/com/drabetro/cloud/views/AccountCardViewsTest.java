/*
 * Each test builds a bare activity with newHost, builds a card view on that activity's context,
 * and makes the view the activity's content with host. It then binds data parsed from JSON with
 * fastjson, performs clicks, and asserts on the texts, visibilities, toasts and started intents
 * that follow. Where a click causes a network request, AppHarness.await polls a condition with a
 * 10 000 ms limit before the asserts run, and server's per-path request counts show how many
 * requests were made. Native graphics mode makes Robolectric draw real pixels, so the
 * AppHarness.screenshot calls capture what was rendered.
 */
package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.activities.StandInTest;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.ConsultDetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAQuestionView;
import com.drabetro.cloud.politicalofficialaccount.view.POAView;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The political account header with its follow button, the question card and the reply card of a
 * consultation). No screen of the program hosts them, so a bare activity does, as the consultation and account
 * screens would.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountCardViewsTest extends StandInTest {
    /**
     * Returns the activity the view was built with, so the view must have been created on an
     * Activity context such as newHost gives; any other context makes the cast throw
     * ClassCastException.
     */
    private static Activity host(View content) {
        Activity a = (Activity) content.getContext();
        a.setContentView(content);
        return a;
    }

    /** The host screen; as the app's screens do, it sets up the image loader. */
    private static Activity newHost() {
        // Robolectric's setup() runs create, start, resume and visible, so the activity is live
        // before a view is attached to it.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        BaseFragmentActivity.initImageLoader(a);
        return a;
    }

    @Test
    public void followButtonFollowsAndUnfollowsOneRequestAtATime() throws Exception {
        // A signed-in member is stored so that follow requests succeed; clearing it near the end
        // makes the server refuse the next one.
        AccountEntity account = new AccountEntity();
        account.setMemberid("1001");
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), account);
        POAView view = new POAView(newHost());
        Activity a = host(view);
        // A one-slot array lets the lambda write the result; it stays null until the first
        // callback, so the await for TRUE cannot pass early.
        Boolean[] changed = new Boolean[1];
        view.setOnAttentionClickListener(on -> changed[0] = on);
        // issubscribed:0 starts the button as not followed (attention_label), subscribeNum:5
        // becomes the fan text "5", and the absent signature shows no_desc; the id 700 is what the
        // follow request carries, as checked below.
        view.bindData(JSON.parseObject("{accountName:'Mayor\\'s Office',subscribeNum:5,issubscribeNum:1,issubscribed:0}",
                POADetailEntity.class), false, 700);
        TextView button = view.findViewById(R.id.tv_attention);
        assertEquals(a.getString(R.string.attention_label), button.getText().toString());
        assertEquals(a.getString(R.string.platform_fans, "5"), ((TextView) view.findViewById(R.id.tv_fans_sum)).getText().toString());
        assertEquals(a.getString(R.string.no_desc), ((TextView) view.findViewById(R.id.tv_signature)).getText().toString());

        // Counting before clicking makes the check below independent of requests earlier tests
        // made; follows + 1 after two clicks proves the second click sent nothing, and
        // calls(...).get(follows) is the request this click sent.
        int follows = server.count("app/politics/subscribe");
        button.performClick();
        button.performClick();  // ignored while the first request runs
        AppHarness.await(() -> Boolean.TRUE.equals(changed[0]), 10_000);
        assertEquals(a.getString(R.string.attentioned_label), button.getText().toString());
        assertEquals(a.getString(R.string.attention_success), ShadowToast.getTextOfLatestToast());
        assertEquals(follows + 1, server.count("app/politics/subscribe"));
        assertEquals("700", server.calls("app/politics/subscribe").get(follows).get("id"));
        AppHarness.screenshot(a.getWindow().getDecorView(), "poa_view");

        // The button is now followed, so the same click unfollows and the listener reports false.
        button.performClick();
        AppHarness.await(() -> Boolean.FALSE.equals(changed[0]), 10_000);
        assertEquals(a.getString(R.string.attention_label), button.getText().toString());
        assertEquals(a.getString(R.string.attention_cancel_success), ShadowToast.getTextOfLatestToast());

        // the server refuses (nobody logged in): a toast, and the button keeps its state
        AccountUtils.setAccountEntity(a, null);
        // Only the failure toast is awaited; the label staying attention_label shows the refused
        // request left the unfollowed state as it was.
        button.performClick();
        AppHarness.await(() -> a.getString(R.string.attention_fail).equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertEquals(a.getString(R.string.attention_label), button.getText().toString());
    }

    @Test
    public void questionThumbnailOpensThePreviewAtItsIndex() {
        POAQuestionView card = new POAQuestionView(newHost(), Robolectric.buildAttributeSet().build());
        Activity a = host(card);
        card.setDisplayFlags(true, true);
        // Two thumbnail URLs on the test server must give exactly two children in question_img_ll,
        // and the image hint is shown once there are thumbnails.
        card.bindEntity(JSON.parseObject("{nickname:'Ann',question:'When does the pool open?',hasQuestionThumbs:true,"
                + "question_thumbs:['" + server.baseUrl() + "img/thumb_red.png','" + server.baseUrl() + "img/thumb_blue.png']}", POAItemEntity.class));
        LinearLayout thumbs = card.findViewById(R.id.question_img_ll);
        assertEquals(2, thumbs.getChildCount());
        assertEquals(View.VISIBLE, card.findViewById(R.id.question_img_hint).getVisibility());
        // Clicking the second thumbnail must send index 1; Robolectric's getNextStartedActivity
        // returns the recorded intent without launching PicPreviewActivity.
        thumbs.getChildAt(1).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("index", -1));
        assertEquals(700, preview.getIntExtra("appid", 0));
    }

    /** As on a device, the public directory is not created by asking for it (Robolectric's shadow makes it). */
    @Implements(Environment.class)
    public static class DeviceEnvironment extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            // Builds the path without creating anything, so
            // getExternalStoragePublicDirectory("Trinea/poster.png") is simply the external
            // storage directory plus that relative path, which the test later reads as the saved
            // file.
            return new File(Environment.getExternalStorageDirectory(), type);
        }
    }

    /**
     * The shadow is installed for this test only, so the download code has to create the directory
     * itself.
     */
    @Test
    @Config(shadows = DeviceEnvironment.class)
    public void replyCardAsksForAnAssessmentDownloadsItsFileThenOpensIt() throws Exception {
        MyQuestionAnswerView card = new MyQuestionAnswerView(newHost());
        Activity a = host(card);
        String[] assessed = new String[1];
        card.setOnAssetmentViewClickListener(id -> assessed[0] = id);
        ConsultDetailEntity.ConsultReply reply = JSON.parseObject("{replyid:'r9',group:{name:'Civil Affairs'},created:'2024-05-02',"
                + "message:'See the attached rules.',url:'" + server.baseUrl() + "img/poster.png'}", ConsultDetailEntity.ConsultReply.class);
        // The last argument, 7, is the number that appears in the evaluation_expired_alert text
        // checked two lines below.
        card.bindReply(reply, 1, 7);
        assertEquals(a.getString(R.string.worker_attitude), ((TextView) card.findViewById(R.id.tv_left)).getText().toString());
        assertEquals(a.getString(R.string.evaluation_expired_alert, "7"), ((TextView) card.findViewById(R.id.comment_time_consult)).getText().toString());
        // Clicking the bottom bar passes the reply's replyid, "r9", to the assessment listener.
        card.findViewById(R.id.bottom_rl).performClick();
        assertEquals("r9", assessed[0]);

        TextView download = card.findViewById(R.id.down_file_tv);
        ProgressBar progress = card.findViewById(R.id.down_file_pb);
        // The first click downloads the url; the label turning to open marks the end, after which
        // the bar is full (progress equals max).
        download.performClick();
        AppHarness.await(() -> a.getString(R.string.open).equals(download.getText().toString()), 10_000);
        assertEquals(a.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        assertEquals(progress.getMax(), progress.getProgress());
        // The saved name matches the url's last segment, poster.png, under the Trinea folder.
        File saved = Environment.getExternalStoragePublicDirectory("Trinea/poster.png");
        assertTrue(saved.length() > 0);
        AppHarness.screenshot(a.getWindow().getDecorView(), "consult_reply");

        // Now that the file exists, the same click opens it through an ACTION_VIEW intent with a
        // content: uri instead of downloading again.
        download.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("content", open.getData().getScheme());

        // an assessed reply: the score wording instead of the bar and the file row
        card.bindScoredReply(new ConsultDetailEntity(), reply, 2f, "q1", "s1");
        // A score of 2 shows the basic_satisfied wording and hides both the assessment bar and the
        // file row; binding 5 afterwards hides the ll_status row.
        assertEquals(a.getString(R.string.basic_satisfied), ((TextView) card.findViewById(R.id.scoreStatus)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.bottom_rl).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.down_file).getVisibility());
        card.bindScoredReply(new ConsultDetailEntity(), reply, 5f, "q1", "s1");
        assertEquals(View.GONE, card.findViewById(R.id.ll_status).getVisibility());
        // Deletes the downloaded poster; an assertion failure above skips this line.
        saved.delete();
    }
}
