/*
 * Callbacks for a dismissal, a page change and a set of permission results.
 */
package com.drabetro.cloud.listener;

public interface PermissionListener {

    void onDismiss();

    void onPageChanged(int currentPosition, boolean mClicked);

    void onPermissionsResult(String[] permissions);
}
