/*
 * Serves as the "my" tab screen on top of HomeCardFragment, styling the inherited header and
 * avatar views and showing a red dot when the important-news list has not been read. It also runs
 * an avatar-change pipeline. The permission callback opens the camera (request 600) or the album
 * (601). onActivityResult sends either image to a square crop (602) that writes a png named after
 * photoId. The crop result is decoded, re-saved under a timestamp name on a worker thread, and
 * then uploaded. On success the stored AccountEntity gets the new thumb and a login event is
 * posted on EventBus.
 */
package app.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.EditAccountActivity;
import com.drabetro.cloud.activities.FiveCollectsNewsActivity;
import com.drabetro.cloud.activities.FiveImportNewsActivity;
import com.drabetro.cloud.activities.UserAgreementPrivacyActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.ThumbEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.InputStream;
import java.io.IOException;
import java.util.List;

public class MyFragment extends HomeCardFragment {

    /**
     * Created once in initView and reused; shown before the avatar is re-saved, and dismissed by
     * the upload callbacks or by a save failure.
     */
    private Dialog progressDialog;
    /**
     * Target of the crop and source of the decoded avatar, rebuilt from photoId on every activity
     * result.
     */
    private Uri imageUri;
    /**
     * Read by the permission callback to choose between camera and album, and to pick which
     * permission message to show.
     */
    private boolean fromCamera = false;
    /**
     * Base name shared by the camera jpg and the cropped png, so both steps of onActivityResult
     * find the same files.
     */
    private long photoId;
    private View importantNewsView;
    /**
     * Red dot next to the important-news entry, visible while the push list is not marked read.
     */
    private TextView importantNewsIndicator;

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
    }

    @Override
    protected boolean isHeaderMenuEnabled() {
        return false;
    }

    @Override
    protected DisplayImageOptions getAvatarOptions() {
        // Uses the person drawable as the image loader's placeholder, which matches
        // showDefaultAvatar.
        return ImageOptionsUtils.getOptions(R.drawable.person);
    }

    @Override
    protected void showDefaultAvatar() {
        avatarView.setImageResource(R.drawable.person);
    }

    @Override
    protected void showLoginPrompt() {
        loginTextView.setText(R.string.click_to_login);
        // The my_cancellation_layout row is shown only to a logged-in user; onResume repeats the
        // same check so the row follows login changes made on other screens.
        if (!AccountUtils.isLogin(getContext())) {
            findView(R.id.my_cancellation_layout).setVisibility(View.GONE);
        } else {
            findView(R.id.my_cancellation_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void adjustViews() {
        // Hides the optional view supplied by the base layout, which this screen does not use.
        optionalView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_my;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        headerView.setBackgroundColor(Color.WHITE);//背景颜色
        avatarView.setBackgroundColor(Color.WHITE);//背景颜色
        accentTextView.setTextColor(getResources().getColor(R.color.color_e84827));//文字颜色

        // The follow row's clicks go through onClick, where super.onClick handles them because
        // this class's switch has no case for them.
        findView(R.id.my_follow_layout).setOnClickListener(this);
        importantNewsIndicator = findView(R.id.my_important_news_indicator);
        // Both gradient colours are red, so the result is a solid red circle.
        GradientDrawable circleGradientDrawable = ShapeUtils.createCircleGradientDrawable(6, 6, new int[]{Color.RED, Color.RED}, GradientDrawable.Orientation.LEFT_RIGHT);
        importantNewsIndicator.setBackground(circleGradientDrawable);
        importantNewsView = findView(R.id.my_important_news);
        importantNewsView.setOnClickListener(this);
        findView(R.id.my_cancellation_layout).setOnClickListener(this);
        TextView rightIcon = findView(R.id.my_important_news_right);
        // Renders the right-arrow text icon in the row's current text colour.
        BgTool.setTextColorAndIcon(currentActivity, rightIcon, R.string.text_icon_scroll_right);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest tapping the avatar is sent to log in; a logged-in user goes to account
                // editing.
                if (!AccountUtils.isLogin(currentActivity)) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                } else {
                    openActivity(EditAccountActivity.class);
                }
            }
        });
        progressDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
        // Permission results for the avatar picker arrive in permissionCallback below.
        setPermissionCallback(permissionCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the read flag on each resume, because it may have changed elsewhere.
        refreshImportantNewsIndicator();
        if (!AccountUtils.isLogin(getContext())) {
            findView(R.id.my_cancellation_layout).setVisibility(View.GONE);
        } else {
            findView(R.id.my_cancellation_layout).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first, and the switch then handles only this
        // screen's extra rows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_cancellation_layout:
                boolean login = ActivityUtils.isLogin(getContext());
                // A guest is sent to log in and returns early, so UserAgreementPrivacyActivity
                // opens only for logged-in users.
                if (!login) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                    return;
                }
                Intent intent = new Intent(currentActivity, UserAgreementPrivacyActivity.class);
                intent.putExtra("title", 3);
                startActivity(intent);
                break;
            case R.id.my_important_news:
                startActivity(new Intent(currentActivity, FiveImportNewsActivity.class));
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                // Marks the list read and stores the open time in epoch seconds; on the next
                // resume refreshImportantNewsIndicator keeps the dot hidden.
                SharePreferenceHelper.setPushListReaded(currentActivity, true);
                SharePreferenceHelper.setPushListStartDate(currentActivity, System.currentTimeMillis() / 1000);
                // Hides the dot at once instead of waiting for onResume to re-read the flag.
                importantNewsIndicator.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void openCollects() {
        openActivity(FiveCollectsNewsActivity.class);
    }

    /**
     * When the deny list is empty, every requested permission was granted, so the picker starts
     * straight away.
     */
    PermissionCallback permissionCallback = new BaseFragment.PermissionCallback() {
        @Override
        public void noPermission(List<String> denyPermissions) {
            if (denyPermissions.size() == 0) {
                if (fromCamera) {
                    // The camera writes photoId + ".jpg", the same name that onActivityResult
                    // rebuilds under IMAGE_FLODER_PATH for request 600.
                    MediaUtils.startCamera(MyFragment.this, 600, photoId + ".jpg");
                } else {
                    MediaUtils.selectImageFromAlbum(MyFragment.this, 601);
                }
            } else {
                // Only the first denied permission decides whether the explanation dialog appears.
                String permission = denyPermissions.get(0);
                boolean isAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permission);
                // The explanation dialog appears only when the system reports that no rationale
                // should be shown; both of its buttons just close it.
                if (!isAskAgain) {
                    ActivityUtils.showPermDialog(currentActivity, fromCamera ? R.string.camera_perm_dialog_msg : R.string.read_perm_dialog_msg, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositiveClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before the result code is checked, so the crop output and the later decode in
        // saveAvatarBitmap both use photoId + ".png".
        imageUri = Uri.fromFile(new File(AppConfig.IMAGE_FLODER_PATH + photoId + ".png"));
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 601:
                    // The album returns a content Uri in data; the crop uses a 1:1 aspect, so the
                    // avatar is square.
                    MediaUtils.startUCrop(this, 602, data.getData(), imageUri, 1, 1, true);
                    break;
                case 600:
                    MediaUtils.startUCrop(this, 602, Uri.fromFile(new File(AppConfig.IMAGE_FLODER_PATH + photoId + ".jpg")), imageUri, 1, 1, true);
                    break;
                case 602:
                    // Request 602 is the finished crop, so its png is ready to decode and upload.
                    cleanupTempFiles();
                    break;
            }
        }
    }

    /**
     * 处理裁剪后的头像并删除临时文件
     */
    private void cleanupTempFiles() {
        // saveAvatarBitmap decodes the png synchronously before it returns, so deleting the file
        // on the next line does not affect the bitmap.
        saveAvatarBitmap();
        FileUtlis.deleteFile(AppConfig.IMAGE_FLODER_PATH + photoId + ".png");
    }

    /**
     * 保存拍照头像
     */
    private void saveAvatarBitmap() {
        // A millisecond timestamp gives each saved avatar its own name, separate from the
        // photoId-based crop file.
        final String fileName = System.currentTimeMillis() + "";
        Bitmap bitmap = null;
        if (imageUri != null) {
            // try-with-resources closes the stream; an IOException leaves bitmap null, which leads
            // to the failure toast below.
            try (InputStream in = currentActivity.getContentResolver().openInputStream(imageUri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            progressDialog.show();
            final Bitmap finalBitmap = bitmap;
            // Writing the file happens on a worker thread to keep disk I/O off the UI thread; the
            // dialog stays up until the upload ends.
            new Thread() {
                @Override
                public void run() {
                    try {
                        ImageLoaderUtil.saveBitmapToFile(currentActivity, finalBitmap, fileName);
                        // The bitmap is freed as soon as it is written, since only the file path
                        // is used after this.
                        finalBitmap.recycle();
                        // The upload and its callbacks touch views, so they are posted back to the
                        // UI thread.
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadAvatar(AppConfig.IMAGE_FLODER_PATH + fileName + ".png");
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a write failure the dialog is closed here, because no upload will run
                        // to close it.
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                showToast(R.string.select_photo_fail);
                            }
                        });
                    }
                }
            }.start();
        } else {
            showToast(R.string.select_photo_fail);
        }
    }

    private void refreshImportantNewsIndicator() {
        boolean pushListReaded = SharePreferenceHelper.getPushListReaded(currentActivity);
        // The dot stays visible until the read flag is true, so it also shows when the flag has
        // never been set.
        importantNewsIndicator.setVisibility(pushListReaded ? View.GONE : View.VISIBLE);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String selectPhoto) {
        // An empty path stops the upload before any request is made and shows a toast instead.
        if (StringUtils.isEmpty(selectPhoto)) {
            showToast(R.string.thumb_isnull);
            return;
        }
        // The file is uploaded against the current member id; the response carries the new thumb
        // URL.
        CTMediaCloudRequest.getInstance().uploadAccountThumb(AccountUtils.getMemberId(currentActivity), selectPhoto, ThumbEntity.class, new UploadSubscriber<ThumbEntity>() {

            @Override
            public void onLoading(long total, long current) {

            }

            @Override
            public void onSuccess(ThumbEntity entity) {
                progressDialog.dismiss();
                AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
                // The locally stored account copy is updated with the server's URL, so later
                // screens show the new avatar without a reload.
                accountEntity.setThumb(entity.getThumb());
                imageLoader.displayImage(entity.getThumb(), avatarView);
                saveAccountEntity(accountEntity);
            }

            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                showToast(R.string.requestfail);
            }
        });
    }

    /**
     * 保存用户信息
     */
    private void saveAccountEntity(AccountEntity accountEntity) {
        AccountUtils.setAccountEntity(currentActivity, accountEntity);
        // Listeners subscribed to LoginAccountEntity are told the account changed, using the same
        // event as a login.
        de.greenrobot.event.EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
    }
}
