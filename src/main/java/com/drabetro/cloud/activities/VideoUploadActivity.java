/*
 * Lets the user pick videos from the device's media store, or record a new one, and hands the
 * result either back as an activity result or to a JsBridge handler message. At startup,
 * afterViewInit checks storage access. From Android R on, this goes through the all-files settings
 * screen. chooseSource then either launches the camera or builds the folder and video fragments.
 * LoadVideosTask scans MediaStore off the main thread, groups videos into folders by bucket name
 * and puts an all-videos folder first. Selections live in selectedVideos and are mirrored as
 * type-4 entries in mediaIndexes; submit, back and capture results all end in finishWithResult.
 */
package com.drabetro.cloud.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.common.ui.bridge.JsBridge;
import app.common.ui.fragments.GalleryBaseFragment;
import app.fragments.GalleryGroupFragment;
import app.fragments.GalleryItemFragment;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkPictureEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.webview.CmsWebView;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for both gallery fragments: onItemClick(AdapterView…) switches the
 * shown folder, and onItemClick(int) toggles a video in the current folder.
 */
public class VideoUploadActivity extends BaseFragmentActivity implements GalleryBaseFragment.GalleryItemClickListener, AdapterView.OnItemClickListener {
    private Button submitButton;
    private Button previewButton;
    private TitleView titleView;
    private LoadingView loadingView;
    private FrameLayout galleryLayout;
    private ImageView gallerySelect;

    /**
     * True from onPreExecute until onPostExecute of LoadVideosTask; the retry click on the failure
     * view is ignored while it is set, so two scans never fill folders at once.
     */
    private boolean loading = false;

    /**
     * Set when the folder list is showing, or in record mode. While it is true, the next back
     * press cancels and finishes instead of switching fragments.
     */
    private boolean inVideoList;

    private ContentResolver resolver;
    /**
     * Recreated by each LoadVideosTask run; after a scan that finds videos, index 0 is the
     * all-videos folder. It stays null in record mode, because no scan runs.
     */
    private List<VideoFolder> folders;
    private GalleryItemFragment videoFragment;
    private GalleryGroupFragment folderFragment;
    private FragmentManager fragmentManager;

    /**
     * Index into folders of the folder whose videos the video fragment shows; onItemClick(int)
     * resolves tapped positions against it.
     */
    private int currentFolderIndex = 0;
    /**
     * Starts from the "list" extra or empty. The same list is passed to the video fragment, so
     * both sides see one selection.
     */
    private ArrayList<VideoEntity> selectedVideos;
    private boolean recordMode;
    /**
     * From the "videoCount" extra; the Integer.MAX_VALUE default leaves selection unlimited.
     */
    private int maxCount;
    private boolean fromNewsBrokeEdit;
    /**
     * Kept in step with selectedVideos by toggleMediaIndex and by the capture result; returned as
     * "mediaList".
     */
    private ArrayList<BrokeMediaIndex> mediaIndexes;

    /**
     * Set by createVideoFile before the camera is launched; onActivityResult queries this row for
     * the captured video's path, duration and id.
     */
    private Uri captureUri;
    private String capturePath;
    private ActivityResultLauncher<Intent> storageLauncher;

    /**
     * Builds folders on a background thread; onPostExecute then hands it to the two fragments on
     * the UI thread.
     */
    private class LoadVideosTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected Object doInBackground(Void... voids) {
            List<VideoEntity> lists = new ArrayList<VideoEntity>();
            // Every column of every external video, ordered by title, so the all-videos folder and
            // each bucket list come out in title order.
            Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.TITLE);

            HashMap<String, VideoFolder> map = new HashMap<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String videoGroupName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    long videoDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    long videoId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    List<VideoEntity> items = new ArrayList<VideoEntity>();
                    VideoEntity item = new VideoEntity();
                    // The bucket already has a folder: the video is appended to that folder's own
                    // list, the same object held in folders.
                    if (map.containsKey(videoGroupName)) {
                        VideoFolder group = map.remove(videoGroupName);
                        int index = 0;
                        if (folders.contains(group)) {
                            index = folders.indexOf(group);
                        }

                        item.setPath(videoPath);
                        // One micro thumbnail is decoded per video here, off the UI thread; the
                        // same bitmap is shared by the bucket entry and the all-videos entry.
                        Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(resolver, videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                        item.setDuration(videoDuration);
                        item.setBitmap(thumbnail);
                        group.getVideos().add(item);

                        folders.set(index, group);
                        map.put(videoGroupName, group);
                    } else {
                        // First video of a new bucket: its thumbnail becomes the folder thumbnail,
                        // and folders keeps buckets in order of first appearance.
                        VideoFolder newGroup = new VideoFolder();
                        items.clear();

                        item.setPath(videoPath);
                        Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(resolver, videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                        item.setDuration(videoDuration);
                        item.setBitmap(thumbnail);
                        items.add(item);

                        newGroup.setThumbnail(thumbnail);
                        newGroup.setName(videoGroupName);
                        newGroup.setVideos(items);
                        folders.add(newGroup);
                        map.put(videoGroupName, newGroup);
                    }
                    // Every video also goes into lists, which becomes the all-videos folder below.
                    lists.add(item);
                } while (cursor.moveToNext());

                // Example: titles A (Camera), B (Download), C (Camera) give folders [All(A,B,C),
                // Camera(A,C), Download(B)], and All uses A's thumbnail.
                if (lists.size() > 0) {
                    VideoFolder allVideos = new VideoFolder();
                    VideoEntity item = lists.get(0);
                    allVideos.setThumbnail(item.getBitmap());
                    allVideos.setName(getString(R.string.gallery_allvideo));
                    allVideos.setVideos(lists);
                    folders.add(0, allVideos);
                }
            }
            if (null != cursor) {
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading = false;
            if (folders == null || folders.isEmpty()) {
                galleryLayout.setVisibility(View.INVISIBLE);
                loadingView.showFailed();
            } else {
                galleryLayout.setVisibility(View.VISIBLE);
                loadingView.showSuccess();
                currentFolderIndex = 0;
                // Always opens on folder 0, the all-videos folder, marking entries already in
                // selectedVideos.
                videoFragment.setVideos(folders.get(currentFolderIndex).getVideos(), selectedVideos);
                folderFragment.setVideoGroups(folders);
                titleView.setTitleText(folders.get(currentFolderIndex).getName());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            folders = new ArrayList<>();
            loading = true;
            galleryLayout.setVisibility(View.INVISIBLE);
            loadingView.showLoading();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_gallery;
    }

    @Override
    protected void afterViewInit() {
        setPermissionCallback(permissionCallback);
        checkStoragePermission();
    }

    /**
     * From Android R on, chooseSource waits for all-files access granted in system settings; below
     * R it runs at once and the runtime permissions are checked later in initGallery.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                chooseSource();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // A package: URI opens the settings page for this app, not the general list.
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                // Whatever the settings screen returns, the check runs again, so chooseSource runs
                // only once all-files access is granted. The launcher is registered once, while the
                // activity is being created.
                if (storageLauncher == null) {
                    storageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                        checkStoragePermission();
                    });
                }
                storageLauncher.launch(intent);
            }
        } else {
            chooseSource();
        }
    }

    /**
     * Receives the permissions still denied. An empty list starts the scan. If
     * shouldShowRequestPermissionRationale is false for the first denied entry, the app's own
     * permission dialog is shown; otherwise nothing happens.
     */
    PermissionCallback permissionCallback = denyList -> {
        if (denyList.size() == 0) {
            new VideoUploadActivity.LoadVideosTask().execute();
        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, denyList.get(0))) {
                ActivityUtils.showPermDialog(activity, R.string.read_perm_dialog_msg, new UploadDialogListener(VideoUploadActivity.this));
            }
        }
    };

    private void chooseSource() {
        if (recordMode) {
            startRecord();
        } else {
            initGallery();
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // initData reads every launch option from the intent. Null extras become empty lists, so
        // later code can add to them without checks.
        selectedVideos = getIntent().getParcelableArrayListExtra("list");
        maxCount = getIntent().getIntExtra("videoCount", Integer.MAX_VALUE);
        if (selectedVideos == null) {
            selectedVideos = new ArrayList<>();
        }

        // Unchecked cast of the serializable extra; a null extra becomes an empty list just below.
        mediaIndexes = (ArrayList<BrokeMediaIndex>) getIntent().getSerializableExtra("mediaList");
        if (mediaIndexes == null) {
            mediaIndexes = new ArrayList<>();
        }

        recordMode = getIntent().getBooleanExtra("isRecord", false);
        resolver = getContentResolver();
        fragmentManager = getSupportFragmentManager();
        fromNewsBrokeEdit = getIntent().getBooleanExtra("isFromNewsBrokeEdit", false);
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.video_gallery);
        titleView.findViewById(R.id.title_left).setOnClickListener(this);
        submitButton = (Button) findView(R.id.gallery_submit);
        previewButton = (Button) findView(R.id.gallery_preview);
        // updateSubmitButton reads selectedVideos, so initData must already have run by this
        // point.
        updateSubmitButton();
        submitButton.setOnClickListener(this);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // Skips the retry while a scan is running.
                if (!loading) {
                    new VideoUploadActivity.LoadVideosTask().execute();
                }
            }
        });

        galleryLayout = (FrameLayout) findView(R.id.gallery_layout);
        gallerySelect = (ImageView) findView(R.id.gallery_select);
        submitButton.setText(getString(R.string.certain));

        // The shared gallery layout has preview and select controls that this screen does not use.
        previewButton.setVisibility(View.GONE);
        gallerySelect.setVisibility(View.GONE);
    }

    /**
     * Both fragments are added to one container with only the video fragment visible. handleBack
     * and onItemClick later swap which one is shown.
     */
    private void initGallery() {
        videoFragment = new GalleryItemFragment();
        videoFragment.setItemClickListener(this);
        folderFragment = new GalleryGroupFragment();
        folderFragment.setItemClickListener(this);

        inVideoList = false;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.gallery_layout, videoFragment);
        fragmentTransaction.add(R.id.gallery_layout, folderFragment);
        fragmentTransaction.hide(folderFragment);
        fragmentTransaction.show(videoFragment);
        fragmentTransaction.commit();

        // If checkPerms returns true, the scan starts here; otherwise it waits for
        // permissionCallback to get an empty denied list.
        if (checkPerms(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
            new VideoUploadActivity.LoadVideosTask().execute();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A capture result (request 200) other than RESULT_OK, such as a cancelled capture, closes
        // the activity as a cancel. Results with another request code do nothing here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                try {
                    // The row inserted by createVideoFile now describes the recorded file. If the
                    // query gives no row, nothing is selected and the activity stays open.
                    Cursor cursor = getContentResolver().query(captureUri, null, null, null, null);
                    if (cursor != null && cursor.moveToNext()) {
                        String capturePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        long captureDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        VideoEntity captureVideo = new VideoEntity();
                        captureVideo.setPath(capturePath);
                        captureVideo.setDuration(captureDuration);

                        long videoId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(resolver, videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                        captureVideo.setBitmap(thumbnail);

                        selectedVideos.add(captureVideo);
                        // Mirrors the capture as a type-4 media index, as toggleMediaIndex does
                        // for gallery picks.
                        mediaIndexes.add(new BrokeMediaIndex(4, captureVideo.getPath()));
                        cursor.close();
                        finishWithResult(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.video_record_fail);
                    finishWithResult(false);
                }
            }
        } else if (requestCode == 200) {
            finishWithResult(false);
        }
    }

    /**
     * Two outlets. Callers from NewsBrokeEdit get an activity result, set only on submit, so a
     * cancel leaves no result data. Other callers get a JsBridge message: 204 with the first
     * selected video on submit, or 200 with a "videoSelect" JSON whose status is "cancel".
     */
    private void finishWithResult(boolean isSubmit) {
        CmsWebView cmsWebView = new CmsWebView(this);
        JsBridge jsBridge = new JsBridge(this, cmsWebView);
        if (fromNewsBrokeEdit) {
            if (isSubmit) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("list", selectedVideos);
                intent.putExtra("mediaList", mediaIndexes);
                setResult(RESULT_OK, intent);
            }
        } else {
            Message msg = jsBridge.handler.obtainMessage();
            if (isSubmit) {
                // This relies on at least one selection. The submit button is disabled while the
                // list is empty, and the capture path adds its video first.
                VideoEntity videoEntity = selectedVideos.get(0);
                // The thumbnail bitmap is cleared, so only path and duration data travel with the
                // message.
                videoEntity.setBitmap(null);
                msg.what = 204;
                msg.obj = videoEntity;
                jsBridge.handler.sendMessage(msg);
            } else {
                JsSdkEntity<JsSdkPictureEntity> jsSdkEntity = new JsSdkEntity<>();
                jsSdkEntity.setMethod("videoSelect");
                JsSdkPictureEntity pictureEntity = new JsSdkPictureEntity();
                pictureEntity.setStatus("cancel");
                jsSdkEntity.setData(pictureEntity);
                try {
                    String result = FastJsonTools.createJsonString(jsSdkEntity);
                    msg.what = 200;
                    msg.obj = result;
                    jsBridge.handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        finishActi(this, 1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.gallery_submit) {
            finishWithResult(true);
        } else if (id == R.id.title_left) {
            handleBack();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentFolderIndex = position;
        inVideoList = false;
        videoFragment.setVideos(folders.get(position).getVideos(), selectedVideos);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
        fragmentTransaction.hide(folderFragment);
        fragmentTransaction.show(videoFragment);
        fragmentTransaction.commit();
        titleView.setTitleText(folders.get(currentFolderIndex).getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so handleBack decides between returning to the folder
        // list and finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // No folders means record mode or a failed or empty scan. With no list to go back to, back
        // cancels.
        if (inVideoList || folders == null || folders.isEmpty()) {
            finishWithResult(false);
        } else {
            inVideoList = true;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
            fragmentTransaction.hide(videoFragment);
            fragmentTransaction.show(folderFragment);
            fragmentTransaction.commit();
            titleView.setTitle(R.string.video_gallery);
        }
    }

    private void startRecord() {
        // Set so a back press during recording cancels and finishes instead of opening a folder
        // list that was never built.
        inVideoList = true;
        dispatchRecordIntent();
    }

    /**
     * Creates the output as a MediaStore row, named "VID_" plus a yyyyMMdd_HHmmss stamp and "_",
     * then resolves that row's file path. The IOException when no row or path comes back makes
     * dispatchRecordIntent skip the launch.
     */
    private File createVideoFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        ContentValues values = new ContentValues();

        String videoFileName = "VID_" + timeStamp + "_";
        values.put(MediaStore.Video.Media.TITLE, videoFileName);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q on, the row is placed under the Movies directory.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        }
        captureUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        capturePath = captureUri == null ? null : getPathFromUri(captureUri);
        if (capturePath == null) {
            throw new IOException("No MediaStore row for the capture");
        }
        return new File(capturePath);
    }

    /**
     * Returns null when the query yields no cursor or no row; getColumnIndexOrThrow throws if the
     * DATA column is absent.
     */
    private String getPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        String path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        return path;
    }

    private void dispatchRecordIntent() {
        Intent takeVideoIntent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        // The capture starts only if some app handles ACTION_VIDEO_CAPTURE and the output file was
        // created; otherwise nothing is launched and the screen stays empty.
        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the video should go
            File videoFile = null;
            try {
                videoFile = createVideoFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (videoFile != null) {
                // The camera app gets a content URI from the file provider for the file, not a raw
                // path; request code 200 is what onActivityResult checks for.
                Uri videoUri = FileUtlis.getSupportFileUri(activity, "com.drabetro.ahwang.fileprovider", videoFile);
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                startActivityForResult(takeVideoIntent, 200);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        VideoEntity selectedVideo = folders.get(currentFolderIndex).getVideos().get(position);
        int index = 0;
        boolean alreadySelected = false;
        for (int i = 0, size = selectedVideos.size(); i < size; i++) {
            VideoEntity videoItem = selectedVideos.get(i);
            if (selectedVideo.getPath().equals(videoItem.getPath())) {
                index = i;
                alreadySelected = true;
                break;
            }
        }
        if (alreadySelected) {
            selectedVideos.remove(index);
        } else {
            if (selectedVideos.size() >= maxCount) {
                if (fromNewsBrokeEdit) {
                    ToastUtils.show(this, String.format(getString(R.string.video_not_gt_three), maxCount));
                }
                return;
            }
            selectedVideos.add(selectedVideo);
        }
        // The fragment gets the list again so its check marks redraw.
        videoFragment.setSelectedVideos(selectedVideos);
        updateSubmitButton();

        toggleMediaIndex(selectedVideo.getPath());
    }

    // Type 4 marks a video entry in the media index list
    private void toggleMediaIndex(String videoPath) {
        // Looks only at type-4 entries and compares paths ignoring case. The first match is
        // removed; otherwise a new entry is appended, and entries of other types are never
        // touched.
        boolean exist = false;
        int index = -1;
        for (int i = 0; i < mediaIndexes.size(); i++) {
            BrokeMediaIndex item = mediaIndexes.get(i);
            if (item.getType() == 4 && videoPath.equalsIgnoreCase(item.getPath())) {
                index = i;
                exist = true;
                break;
            }
        }
        if (exist) {
            mediaIndexes.remove(index);
        } else {
            mediaIndexes.add(new BrokeMediaIndex(4, videoPath));
        }
    }

    @Override
    public void onItemPreview(int position) {
    }

    /**
     * With nothing selected, the button is grey and disabled. Otherwise it is green, and its label
     * appends the count between the two gallery_submit strings; two selections put "2" between
     * them.
     */
    private void updateSubmitButton() {
        if (selectedVideos.isEmpty()) {
            submitButton.setEnabled(false);
            submitButton.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
            submitButton.setTextColor(getResources().getColor(R.color.color_8c8c8c));
            submitButton.setText(R.string.certain);
        } else {
            submitButton.setEnabled(true);
            submitButton.setBackgroundColor(getResources().getColor(R.color.color_04be02));
            submitButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            submitButton.setText(getResources().getString(R.string.certain) + getResources().getString(R.string.gallery_submit_left) + selectedVideos.size() + getResources().getString(R.string.gallery_submit_right));
        }
    }

    /**
     * One bucket of videos. LoadVideosTask appends to its list in place, and the thumbnail is that
     * of the bucket's first video in title order.
     */
    public class VideoFolder {
        private Bitmap thumbnail;
        private String name;
        private List<VideoEntity> videos;

        public Bitmap getThumbnail() {
            return thumbnail;
        }

        public String getName() {
            return name;
        }

        public List<VideoEntity> getVideos() {
            return videos;
        }

        public void setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVideos(List<VideoEntity> videos) {
            this.videos = videos;
        }

    }
}
