package com.drabetro.cloud.listener;

/**
 * The setting items of the share panel (SharePopupWindow), one callback per item.
 */
public interface PageActionListener {
    void onRefresh();

    void onComment();

    void onZan();

    void onLightSettings();

    void onDownload();

    void onTextSize();

    void onCopyLink();

    void onCollect();
}
