/*
 * Fragment base that fixes the setup order: inflate the layout, initData, initView, then
 * afterViewInit once the view is attached. It also routes permission results to a
 * PermissionCallback. The tab and page hooks are empty and can be overridden; the home screen
 * calls them on tab switches.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.fragments.NewsDetailFragment2;

import com.drabetro.ctmediacloud.OpenCmsClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments. onCreateView inflates {@link #getLayoutId()} and runs initData
 * and initView; afterViewInit follows in onViewCreated. The tab/page hooks are empty here.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Set in onAttach, so it is already available when initData and initView run.
     */
    protected FragmentActivity currentActivity;
    protected ImageLoader imageLoader;
    /**
     * Stays null until onCreateView runs; findView depends on it.
     */
    protected View rootView;
    /** Set by the home screen: the second navigation bar sits at the top instead of the header. */
    public boolean secondNavIsTop;
    public int topTitleHeight = -1;
    protected NewsDetailFragment2.WebFragmentListener changeViewByLink;
    private PermissionCallback permissionCallback;

    /** Receives the denied permissions of a request (empty when all were granted). */
    public interface PermissionCallback {
        void noPermission(List<String> denyList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        currentActivity = getActivity();
        // All fragments and activities share the same ImageLoader singleton, which is initialised
        // only once.
        imageLoader = BaseFragmentActivity.initImageLoader(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // initData runs before initView, so view setup can use the fields it fills.
        initData(savedInstanceState);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so the view is in place when afterViewInit runs.
        afterViewInit();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void afterViewInit();

    @Override
    public void onClick(View v) {
    }

    /** A cover view (e.g. the loading view) that gets this listener keeps touches from the content below. */
    @Override
    public boolean onTouch(View v, android.view.MotionEvent event) {
        // Returning true consumes every touch on a view that uses this listener, so no touch falls
        // through to views below.
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked. A wrong target type fails with ClassCastException where the
        // result is assigned, and a call before onCreateView fails on the null rootView.
        return (T) rootView.findViewById(id);
    }

    protected void cancelApiRequest(OpenCmsClient client) {
        if (client != null) {
            client.cancelRequests();
        }
    }

    public void setChangeViewByLink(NewsDetailFragment2.WebFragmentListener listener) {
        this.changeViewByLink = listener;
    }

    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked, so any request made by this fragment reports here. When
        // every permission was granted, the list is empty.
        if (permissionCallback != null) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // permissions and grantResults are parallel arrays; index i in one matches index i
                // in the other.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            permissionCallback.noPermission(denied);
        }
    }

    /** The home screen switched to this fragment's tab. */
    public void onTabResumeFragment() {
    }

    /** The home screen switched away from this fragment's tab. */
    public void onTabPauseFragment() {
    }

    /** The hosting activity resumed while this fragment is the current tab. */
    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    /** Called on every switch to this tab. */
    public void reloadData() {
    }

    public void reloadWebView() {
    }

    /** True when the fragment consumes back itself (e.g. web history); then goBack() is called. */
    public boolean isNeedBack() {
        return false;
    }

    public void goBack() {
    }
}
