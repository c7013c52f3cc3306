/*
 * Implements the permission callback with every method empty, so denial, repeated requests,
 * success and failure all cause no action.
 */
package com.drabetro.cloud.activities;

import com.drabetro.cloud.base.BaseFragmentActivity;

import java.util.List;

class SplashPermissionCallback implements BaseFragmentActivity.PermissionCallback {
  @Override
  public void noPermission(List<String> denyList) {

  }

  @Override
  public void again(List<String> needTips) {

  }

  @Override
  public void success() {

  }

  @Override
  public void fail(List<String> denyPermission) {

  }
}
