/*
 * Screen base. onCreate inflates the layout, then calls initData, initView and afterViewInit in
 * that order. It also provides toast, keyboard, finish-with-animation and request-cancel helpers.
 * checkPerms requests the missing permissions, and onRequestPermissionsResult sorts the answers
 * into one PermissionCallback: noPermission first, then exactly one of success, again or fail.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. onCreate sets {@link #activity} and {@link #imageLoader}, sets the
 * content view from {@link #getLayoutId()} and then runs initData, initView and afterViewInit.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Results that come with any other request code are ignored by onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST = 1001;

    protected Activity activity;
    protected ImageLoader imageLoader;
    protected Bundle savedInstanceState;
    private PermissionCallback permissionCallback;

    /**
     * Result of {@link #checkPerms(String[])}. noPermission always gets the denied permissions (an
     * empty list when all were granted); the other methods split the same outcome.
     */
    public interface PermissionCallback {
        void noPermission(List<String> denyList);

        /** Denied, but the system may still ask again. */
        default void again(List<String> needTips) {
        }

        default void success() {
        }

        /** Denied with "don't ask again". */
        default void fail(List<String> denyPermission) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        activity = this;
        // Returns the shared ImageLoader singleton. It is initialised on first use and reused
        // after that.
        imageLoader = initImageLoader(this);
        // The content view is set before initData and initView, so findView already works inside
        // them.
        setContentView(getLayoutId());
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }

    /** Returns the shared UIL loader, initialised with a default configuration the first time. */
    public static ImageLoader initImageLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // The isInited check makes sure init runs only once, so later screens keep the first
        // configuration.
        if (!loader.isInited()) {
            // The application context is used, so the loader does not keep this activity alive.
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    @Override
    public void onClick(View v) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /** Closes the given screen; type is the AnimationUtil transition to play. */
    public void finishActi(Activity act, int type) {
        // The screen is finished first, then the chosen exit transition is applied to it.
        act.finish();
        AnimationUtil.setActivityAnimation(act, type);
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void cancelApiRequest(OpenCmsClient client) {
        if (client != null) {
            client.cancelRequests();
        }
    }

    protected void closeKeyboard() {
        View focus = getCurrentFocus();
        // When no view has focus, nothing is done, because there is no window token to hide the
        // keyboard from.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The base shows nothing over the screen during a permission request; permission callbacks call this first. */
    protected void dialogHide() {
    }

    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    /**
     * True when every permission is held. Otherwise the missing ones are requested and false is
     * returned; the outcome goes to the callback set with setPermissionCallback.
     */
    public boolean checkPerms(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            // Only permissions not yet granted are collected. For {"A","B"} with A already held,
            // missing is ["B"].
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested. The answer arrives asynchronously in
        // onRequestPermissionsResult with PERMISSION_REQUEST.
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With no callback set, the result is dropped.
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        List<String> again = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // A true rationale means the user denied the permission but the system can still
                // ask. False after a denial is treated as "don't ask again".
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    again.add(permissions[i]);
                }
            }
        }
        // noPermission is always called first, even with an empty list.
        permissionCallback.noPermission(denied);
        // Exactly one follow-up runs. For example, A denied with rationale and B denied without it
        // gives again([A]), not fail. fail runs only when no denied permission can be asked for
        // again.
        if (denied.isEmpty()) {
            permissionCallback.success();
        } else if (!again.isEmpty()) {
            permissionCallback.again(again);
        } else {
            permissionCallback.fail(denied);
        }
    }
}
