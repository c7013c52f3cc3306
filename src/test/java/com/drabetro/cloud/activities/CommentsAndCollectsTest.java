/*
 * Runs two flows against the server the tests query: replying to an article comment through the
 * comment list's popup and the reply screen, and collecting and then uncollecting a short video
 * from the player. Each step checks both the screen and what the server recorded, so client state
 * and requests are held to agree. Results between separately built activities are handed over by
 * hand with receiveResult, because Robolectric does not deliver them between activities built this
 * way.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.StartEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.entities.NewItem;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Comments of an article and collects of a short video, kept by the CMS stand-in. */
public class CommentsAndCollectsTest extends StandInTest {
    @Test
    public void replyFromACommentsPopupIsPostedAndListed() {
        NewsDetailActivity detail = NewsDetailActivityTest.article("101");
        detail.findViewById(R.id.newsdetail_top_commentnum).performClick();
        CommentFloorListFourActivity list = Robolectric.buildActivity(CommentFloorListFourActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.base2_comment_list);
        // The count is read first so that the list is known to show exactly what the server holds.
        // The later before + 1 check depends on this.
        int before = server.comments("101").size();
        AppHarness.await(() -> rows.getAdapter().getCount() == before, 10_000);
        JSONObject first = server.comments("101").get(0);
        // Clicking the first row opens the operation popup for the first comment, the same one
        // read from the server as first.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        NewsDetailActivityTest.topPopup(list).findViewById(R.id.pop_comment_operation_reply).performClick();
        ShadowActivity.IntentForResult reply = shadowOf(list).getNextStartedActivityForResult();
        // The reply screen is started for a result with request code 500, and it receives the id
        // and nickname of the comment it answers.
        assertEquals(500, reply.requestCode);
        assertEquals(first.getLongValue("comment_id"), reply.intent.getLongExtra("reply_id", 0));
        assertEquals(first.getJSONObject("passport").getString("nickname"), reply.intent.getStringExtra("reply_nick"));

        ReplyCommentActivity write = Robolectric.buildActivity(ReplyCommentActivity.class, reply.intent).setup().get();
        ((EditText) write.findViewById(R.id.act_reply_input)).setText("Agreed!");
        write.findViewById(R.id.act_reply_send).performClick();
        // The reply screen's result is handed back to the list by hand. Without this the list
        // would not reload, and its count would never reach before + 1.
        shadowOf(list).receiveResult(reply.intent, Activity.RESULT_OK, shadowOf(write).getResultIntent());
        AppHarness.await(() -> rows.getAdapter().getCount() == before + 1, 10_000);
        // The new comment is at index 0, so the server lists comments newest first, and it carries
        // the answered comment's id as reply_id.
        JSONObject posted = server.comments("101").get(0);
        assertEquals("Agreed!", posted.getString("content"));
        assertEquals(first.getLongValue("comment_id"), posted.getLongValue("reply_id"));
    }

    @Test
    public void shortVideoCollectAndUncollectAreKeptByTheServer() {
        NewItem video = new NewItem("301", 4);
        video.setTitle("Street food in one minute");
        // Starting from 4 collects, the collect click should leave 5.
        video.setCollection(4);
        ArrayList<NewItem> items = new ArrayList<>();
        items.add(video);
        // the player reads the start data the splash screen caches
        Application app = RuntimeEnvironment.getApplication();
        // Requests the start data and stores it in AppData, as the splash screen does for the
        // player. A failure is ignored, and the await below is what waits for the data.
        CTMediaCloudRequest.getInstance().appStartData("", StartEntity.class, new CmsSubscriber<StartEntity>(app) {
            @Override
            public void onSuccess(StartEntity start) {
                AppData.getInstance().setStartEntity(start, app);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        AppHarness.await(() -> AppData.getInstance().getStartEntity(app) != null, 10_000);
        Intent intent = new Intent(app, TikTokShortVideoActivity.class).putExtra("list", items);
        TikTokShortVideoActivity a = Robolectric.buildActivity(TikTokShortVideoActivity.class, intent).setup().get();
        // The player binds its pages asynchronously, so the collect button of page 0 may not exist
        // right after setup.
        AppHarness.await(() -> a.adapter.getViewByPosition(0, R.id.ll_collection_left) != null, 10_000);
        a.adapter.getViewByPosition(0, R.id.ll_collection_left).performClick();
        // isCollected flips once the server has answered. After that, the server, the item's
        // count, the saved 301collection flag and the label must all agree.
        AppHarness.await(() -> a.isCollected, 10_000);
        assertTrue(server.collected("", "301"));
        assertEquals(5, a.adapter.getData().get(0).getCollection());
        assertTrue(XmlUtils.getInstance(a).getKeyBooleanValue("301collection", false));
        TextView label = (TextView) a.adapter.getViewByPosition(0, R.id.txt_collection_num);
        assertEquals(a.getString(R.string.collected), label.getText().toString());

        // A second click uncollects. Reading the flag with a default of true and getting false
        // proves the key was written, not merely absent.
        a.adapter.getViewByPosition(0, R.id.ll_collection_left).performClick();
        AppHarness.await(() -> !a.isCollected, 10_000);
        assertFalse(server.collected("", "301"));
        assertEquals(0, a.adapter.getData().get(0).getIs_collected());
        assertFalse(XmlUtils.getInstance(a).getKeyBooleanValue("301collection", true));
    }
}
