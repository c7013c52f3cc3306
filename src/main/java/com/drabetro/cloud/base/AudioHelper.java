/*
 * Keeps one process-wide record of list audio playback: the current and previous list positions
 * and the menu id. All three start at -1.
 */
package com.drabetro.cloud.base;

/**
 * Where the list audio is: the list position of the item playing now and of the one before, and
 * the menu of that list. -1 while nothing has played.
 */
public class AudioHelper {
    private static AudioHelper instance;
    private int curPos = -1;
    private int prePos = -1;
    private int curMenuId = -1;

    /**
     * Synchronized, so threads that race on the first call still share a single instance.
     */
    public static synchronized AudioHelper getInstance() {
        if (instance == null)
            instance = new AudioHelper();
        return instance;
    }

    public int getCurPos() {
        return curPos;
    }

    public int getPrePos() {
        return prePos;
    }

    public int getCurMenuId() {
        return curMenuId;
    }
}
