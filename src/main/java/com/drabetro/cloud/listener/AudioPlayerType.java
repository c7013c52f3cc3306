/*
 * Integer codes with distinct values 1 to 5; code that compares cmdType against them depends on
 * these values staying unique.
 */
package com.drabetro.cloud.listener;

/**
 * Command and state codes exchanged with AudioPlayerService (EBAudioServiceEntity /
 * EBAudioUIEntity cmdType).
 */
public class AudioPlayerType {
    public static final int SERVICE_PREPARING = 1;
    public static final int SERVICE_PREPARED = 2;
    public static final int SERVICE_PLAY_ENTRY = 3;
    public static final int SERVICE_RESUME_PLAYING = 4;
    public static final int SERVICE_RELEASE = 5;
}
