/*
 * Drives VideoUploadActivity, the video picker, over a media store whose rows the tests set
 * themselves. The picker's result goes either back into the requesting web page through its JS-SDK
 * or to the report editor as a result intent. The tests also cover the all-files access loop
 * through system settings and recording with the camera. The last two tests exercise upload
 * progress through ProgressRequestBody. MediaStoreProvider answers every query from the static
 * videos list, which device() resets before each test, so a test may change that list before the
 * activity loads.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.drabetro.ahwang.R;
import com.drabetro.cloud.AppHarness;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.ThumbEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.officialaccount.activity.MySubscriptionActivityTest;
import com.drabetro.cmsstub.CmsServer;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.ctmediacloud.listener.ProgressRequestBody;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The video picker returning its pick to the web page or to the report editor, and the upload progress. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class VideoUploadActivityTest {
    /**
     * Static because the class-level setup assigns it; it is only read by the upload test.
     */
    private static CmsServer server;

    /** The device's videos, ordered by title as the picker asks. */
    static final List<Object[]> videos = new ArrayList<>();

    /** The system media store: answers the video query with {@link #videos}; a new row gets {@link #inserted}. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Returned by every insert; null makes insert yield no row.
         */
        static Uri inserted;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The projection, selection and order are ignored: every query gets the same five
            // columns and all rows, in list order.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title", "_data", "bucket_display_name", "duration"});
            for (Object[] row : videos) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The values are ignored; only the inserted field decides the answer.
            return inserted;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void startServer() {
        server = AppHarness.server();
    }

    @Before
    public void device() {
        // The clear comes first so rows from a previous test are gone, and the tests that change
        // videos start from these three rows.
        videos.clear();
        MediaStoreProvider.inserted = null;
        // Camera holds a and b and Download holds only c, which gives the picker two folders.
        videos.add(new Object[] {1, "a", "/sdcard/DCIM/Camera/a.mp4", "Camera", 65_000});
        videos.add(new Object[] {2, "b", "/sdcard/DCIM/Camera/b.mp4", "Camera", 5_000});
        videos.add(new Object[] {3, "c", "/sdcard/Download/c.mp4", "Download", 12_000});
        // Registered under the media store authority, so the app's media queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowEnvironment.addExternalDir("sdcard");
        // The permissions are granted up front; all-files access is a separate app-op that the
        // settings test sets itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Guarded because a test can end before any screen has initialised the loader.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title_middle)).getText().toString();
    }

    @Test
    public void pickedVideoGoesBackToTheWebPageThatAsked() {
        // an article page asks through its JS-SDK
        NewsDetailActivity page = NewsDetailActivityTest.article("102");
        WebView inner = NewsDetailActivityTest.findWebView(NewsDetailActivityTest.page(page).getView());
        ((base.app.common.jssdk.JsSdkApi) shadowOf(inner).getJavascriptInterface("JsSdkApi")).videoSelect();
        VideoUploadActivity a = Robolectric.buildActivity(VideoUploadActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        GridView grid = a.findViewById(R.id.galleryitem_grid);
        // All three rows appear under the all-videos grid.
        AppHarness.await(() -> grid.getCount() == 3, 10_000);
        assertEquals(a.getString(R.string.gallery_allvideo), title(a));
        Button submit = a.findViewById(R.id.gallery_submit);
        // Submit stays disabled until a video is picked.
        assertFalse(submit.isEnabled());

        // back shows the folders; the "Download" folder shows its one video
        a.findViewById(R.id.title_left).performClick();
        ListView folders = a.findViewById(R.id.gallerygroup_list);
        // Three folder rows for the two buckets; row 2 is Download.
        assertEquals(3, folders.getCount());
        folders.performItemClick(null, 2, 2);
        assertEquals("Download", title(a));
        assertEquals(1, grid.getCount());
        grid.performItemClick(null, 0, 0);
        assertTrue(submit.isEnabled());
        // The label is certain, then gallery_submit_left, the picked count and
        // gallery_submit_right, so one pick shows the number 1.
        assertEquals(a.getString(R.string.certain) + a.getString(R.string.gallery_submit_left) + 1
                + a.getString(R.string.gallery_submit_right), submit.getText().toString());

        submit.performClick();
        assertTrue(a.isFinishing());
        // String.valueOf turns a null last URL into text, so the wait does not throw before the
        // page's first load.
        AppHarness.await(() -> String.valueOf(shadowOf(inner).getLastLoadedUrl()).contains("videoSelect"), 5_000);
        assertTrue(shadowOf(inner).getLastLoadedUrl().contains("Download\\/c.mp4"));  // JSON quoted into a JS string
    }

    @Test
    public void reportEditorGetsNoMoreThanItsLimitAfterARetryFindsVideos() {
        List<Object[]> all = new ArrayList<>(videos);
        // With no rows the first load ends in the failed view; the rows are restored before
        // tapping it, so the retry finds all three.
        videos.clear();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoUploadActivity.class)
                .putExtra("isFromNewsBrokeEdit", true).putExtra("videoCount", 1);
        VideoUploadActivity a = Robolectric.buildActivity(VideoUploadActivity.class, start).setup().get();
        View loading = a.findViewById(R.id.loading_view);
        AppHarness.await(() -> loading.getVisibility() == View.VISIBLE && !((com.drabetro.cloud.views.LoadingView) loading).isLoading(), 10_000);
        videos.addAll(all);
        loading.performClick();
        GridView grid = a.findViewById(R.id.galleryitem_grid);
        AppHarness.await(() -> grid.getCount() == 3, 10_000);

        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        // videoCount 1 caps the picks, so the second tap shows the limit toast with 1 formatted in
        // and does not add the video.
        assertEquals(String.format(a.getString(R.string.video_not_gt_three), 1), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.gallery_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        ArrayList<VideoEntity> list = shadowOf(a).getResultIntent().getParcelableArrayListExtra("list");
        assertEquals(1, list.size());
        // The first pick is the one kept.
        assertEquals("/sdcard/DCIM/Camera/a.mp4", list.get(0).getPath());
        BrokeMediaIndex index = ((ArrayList<BrokeMediaIndex>) shadowOf(a).getResultIntent().getSerializableExtra("mediaList")).get(0);
        assertEquals(4, index.getType());
        assertEquals("/sdcard/DCIM/Camera/a.mp4", index.getPath());
    }

    private static void allFilesAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the all-files-access app-op for this app's uid and package, which is what the
        // activity checks.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    @Test
    public void settingsLeftWithoutAllFilesAccessAskAgainThenTheGalleryOpens() {
        // Denied access makes the activity open the system settings screen for result at once.
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        VideoUploadActivity a = Robolectric.buildActivity(VideoUploadActivity.class).setup().get();
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // A return from settings while access is still denied leaves the activity open and asks
        // again.
        assertFalse(a.isFinishing());
        settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());

        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
        // Once access is allowed, the next return from settings loads the gallery instead of
        // asking again.
        AppHarness.await(() -> a.findViewById(R.id.galleryitem_grid) != null
                && ((GridView) a.findViewById(R.id.galleryitem_grid)).getCount() == 3, 10_000);
    }

    @Test
    public void recordedVideoGoesToTheReportEditorWhenTheCameraReturnsNoData() throws Exception {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Record");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // A default-category filter for the capture action, so the camera intent resolves to an
        // activity.
        pm.addIntentFilterForActivity(camera, capture);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoUploadActivity.class)
                .putExtra("isFromNewsBrokeEdit", true).putExtra("isRecord", true);
        // the media store makes no row for the capture: the camera does not start
        VideoUploadActivity a = Robolectric.buildActivity(VideoUploadActivity.class, start).setup().get();
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // From now on insert yields a row, so the capture has an output to point at.
        MediaStoreProvider.inserted = Uri.parse("content://media/external/video/media/1");
        a = Robolectric.buildActivity(VideoUploadActivity.class, start).setup().get();
        Intent record = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        shadowOf(a).receiveResult(record, Activity.RESULT_OK, null);  // the video went to EXTRA_OUTPUT
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        ArrayList<VideoEntity> list = shadowOf(a).getResultIntent().getParcelableArrayListExtra("list");
        // Query answers ignore the URI, so the first row's path is what the editor receives.
        assertEquals("/sdcard/DCIM/Camera/a.mp4", list.get(0).getPath());
    }

    @Test
    public void uploadReportsItsProgressUpTo100Percent() throws Exception {
        File picture = File.createTempFile("avatar", ".png");
        // The file holds 20,000 bytes, so the body's content length and the total reported by
        // progress are both 20,000.
        Files.write(picture.toPath(), new byte[20_000]);
        List<long[]> progress = new ArrayList<>();
        ThumbEntity[] done = new ThumbEntity[1];
        // The account-thumb upload needs a logged-in member.
        String member = MySubscriptionActivityTest.loginNewMember("upload");
        CTMediaCloudRequest.getInstance().uploadAccountThumb(member, picture.getPath(), ThumbEntity.class, new UploadSubscriber<ThumbEntity>() {
            @Override
            public void onLoading(long current, long total) {
                progress.add(new long[] {current, total});
            }

            @Override
            public void onSuccess(ThumbEntity thumb) {
                done[0] = thumb;
            }

            @Override
            public void onFailure(Throwable t) {
                // Any failure becomes an AssertionError thrown inside the callback.
                throw new AssertionError(t);
            }
        });
        AppHarness.await(() -> done[0] != null, 10_000);
        long[] last = progress.get(progress.size() - 1);
        assertEquals(20_000, last[1]);
        // Integer percentage of the last report: 20,000 * 100 / 20,000 gives 100.
        assertEquals("100%", last[0] * 100 / last[1] + "%");
        // The server must have stored the same thumb that the success callback returned.
        assertEquals(done[0].getThumb(), server.member(member).get("thumb"));
    }

    @Test
    public void aBodyWrittenAgainGoesToTheNewSink() throws Exception {
        ProgressRequestBody body = new ProgressRequestBody(RequestBody.create(MediaType.parse("text/plain"), "0123456789"),
                new UploadSubscriber<Object>() {
                    public void onLoading(long current, long total) {}
                    public void onSuccess(Object o) {}
                    public void onFailure(Throwable t) {}
                });
        // The first write goes to a buffer that is then thrown away.
        body.writeTo(new Buffer());  // as a body-logging interceptor writes it first
        Buffer sent = new Buffer();
        body.writeTo(sent);
        // The second write must send all ten bytes to the new sink, not to the first buffer or to
        // nothing.
        assertEquals("0123456789", sent.readUtf8());
    }
}
