/*
 * Gives one shared instance whose release call shuts down the list video player held by
 * IjkVideoPlayerManager.
 */
package com.drabetro.cloud.views;

import com.zt.player.IjkVideoPlayerManager;

/**
 * Frees the views a news list leaves playing when it is destroyed: the list video player.
 */
public class ViewReleaseManager {
    private static ViewReleaseManager instance;

    /**
     * The instance is created on first use, and the synchronized method stops two threads from
     * making two instances.
     */
    public static synchronized ViewReleaseManager getInstance() {
        if (instance == null)
            instance = new ViewReleaseManager();
        return instance;
    }

    public void release() {
        IjkVideoPlayerManager.getInstance().destory();
    }
}
