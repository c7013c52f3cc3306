package com.drabetro.cloud.base;

/**
 * Base of the single screens. It shares the whole template of {@link BaseFragmentActivity}:
 * activity/imageLoader fields, getLayoutId → initData → initView → afterViewInit, findView,
 * showToast, finishActi, checkPerms and the other helpers.
 */
public abstract class BaseActivity extends BaseFragmentActivity {
}
