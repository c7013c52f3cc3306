/*
 * onCreate registers on the EventBus and starts the engine. The text may arrive before or after
 * onInit, so onStartCommand and onInit both call speak once ready is true and content is set.
 * speak splits the text into numbered utterances. Every end goes through finishReading, which
 * clears isReading, posts the state and stops the service; onDestroy then shuts the engine down.
 */
package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.common.VoiceReadStateEvent;

import de.greenrobot.event.EventBus;

/**
 * Reads an article aloud with the system text-to-speech. Started with the text ("content") and
 * the article ("newItem"); the state goes out as VoiceReadStateEvent (type 102). An
 * EBAudioVoiceActionEntity for type 102 stops it: action 2 (the play button tapped again) or
 * 4 (the home screen closing).
 */
public class VoiceReadService extends Service implements TextToSpeech.OnInitListener {
    private static final int TYPE_VOICE_READ = 102;
    /** The article being read, or last read. */
    public static NewItem currentNewItem;
    /**
     * Static, so it can be read without a service instance. It is set in speak and cleared on
     * every finish and in onDestroy.
     */
    public static boolean isReading;

    /**
     * Utterance callbacks arrive off the main thread; postFinish uses this handler to run
     * finishReading on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextToSpeech textToSpeech;
    private boolean ready;
    private String content;
    /**
     * Index of the final piece; its utterance id, String.valueOf(lastChunk), is what onDone
     * compares against.
     */
    private int lastChunk;

    public static void start(Context context, Intent intent) {
        intent.setClass(context, VoiceReadService.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        textToSpeech = new TextToSpeech(this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            content = intent.getStringExtra("content");
            currentNewItem = (NewItem) intent.getSerializableExtra("newItem");
            if (ready)
                speak();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onInit(int status) {
        // A failed init ends at once with state 3, so the service does not wait for an engine that
        // will never speak.
        ready = status == TextToSpeech.SUCCESS;
        if (!ready) {
            finishReading(3);
            return;
        }
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                // Only the completion of the last piece ends the reading; earlier pieces finishing
                // do nothing.
                if (utteranceId.equals(String.valueOf(lastChunk)))
                    postFinish(3);
            }

            @Override
            public void onError(String utteranceId) {
                postFinish(3);
            }
        });
        if (content != null)
            speak();
    }

    /**
     * Queues the text in pieces the engine accepts.
     */
    private void speak() {
        if (content == null || content.isEmpty()) {
            finishReading(3);
            return;
        }
        int max = TextToSpeech.getMaxSpeechInputLength();
        // This is the number of pieces minus one. If max were 4000, 9000 characters would give
        // 8999 / 4000 = 2, so pieces 0 to 2 cover characters 0–4000, 4000–8000 and 8000–9000.
        lastChunk = (content.length() - 1) / max;
        for (int i = 0; i <= lastChunk; i++) {
            String chunk = content.substring(i * max, Math.min(content.length(), (i + 1) * max));
            // The first piece flushes anything still queued, including a previous article; the
            // rest are appended in order.
            textToSpeech.speak(chunk, i == 0 ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, String.valueOf(i));
        }
        isReading = true;
        EventBus.getDefault().post(new VoiceReadStateEvent(1, TYPE_VOICE_READ));
    }

    public void onEvent(EBAudioVoiceActionEntity entity) {
        if (entity.type != TYPE_VOICE_READ || (entity.action != 2 && entity.action != 4))
            return;
        if (textToSpeech != null)
            textToSpeech.stop();
        // The posted state shows the cause: 2 after action 2, and 3 after action 4, the same state
        // a normal end posts.
        finishReading(entity.action == 2 ? 2 : 3);
    }

    private void postFinish(final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finishReading(state);
            }
        });
    }

    private void finishReading(int state) {
        isReading = false;
        EventBus.getDefault().post(new VoiceReadStateEvent(state, TYPE_VOICE_READ));
        stopSelf();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (textToSpeech != null)
            textToSpeech.shutdown();
        isReading = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
