/*
 * Listens on the default EventBus from onCreate to onDestroy, so both onEvent methods receive
 * release commands for as long as the service lives. onStartCommand and release change player and
 * paused, and each posts the matching EBAudioUIEntity so the UI can follow.
 */
package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.listener.AudioPlayerType;

import de.greenrobot.event.EventBus;

/**
 * Plays the audio of the card news lists in the background. Started with "isContinue" it resumes
 * a paused player; an EBAudioServiceEntity(SERVICE_RELEASE), or the home screen closing
 * (EBAudioVoiceActionEntity action 4 for audio, type 101), releases the player and stops the
 * service. Each state change is posted as an EBAudioUIEntity.
 */
public class AudioPlayerService extends Service {
    private MediaPlayer player;
    private boolean paused;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All four conditions must hold; otherwise the start changes nothing and posts no event.
        if (intent != null && intent.getBooleanExtra("isContinue", false) && player != null && paused) {
            player.start();
            paused = false;
            EventBus.getDefault().post(new EBAudioUIEntity(AudioPlayerType.SERVICE_RESUME_PLAYING));
        }
        // If the system kills the service, it is not recreated until something starts it again.
        return START_NOT_STICKY;
    }

    public void onEvent(EBAudioServiceEntity entity) {
        if (entity.cmdType == AudioPlayerType.SERVICE_RELEASE)
            release();
    }

    public void onEvent(EBAudioVoiceActionEntity entity) {
        if (entity.action == 4 && entity.type == 101)
            release();
    }

    private void release() {
        if (player != null) {
            player.release();
            // Set to null after release, so onDestroy does not release it a second time.
            player = null;
        }
        paused = false;
        EventBus.getDefault().post(new EBAudioUIEntity(AudioPlayerType.SERVICE_RELEASE));
        // stopSelf leads to onDestroy, which unregisters from the EventBus.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (player != null)
            player.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
