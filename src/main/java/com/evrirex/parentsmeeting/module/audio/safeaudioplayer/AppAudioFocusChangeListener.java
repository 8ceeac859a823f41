/*
 * Passes audio focus changes on to every registered listener through one instance shared by the
 * process, and keeps the result of the last focus request. getInstance builds that instance lazily
 * under a class lock. onAudioFocusChange first updates mResult on a permanent loss or gain, then
 * calls each listener in the order it was added.
 */
package com.evrirex.parentsmeeting.module.audio.safeaudioplayer;

import android.media.AudioManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one audio focus listener: players request focus with it and register their own
 * listener here, and every focus change goes to all of them.
 */
public class AppAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Volatile, so the unlocked first check in getInstance sees a fully built instance from any
     * thread.
     */
    private static volatile AppAudioFocusChangeListener sInstance;

    /**
     * Copy-on-write, so a listener can add or remove listeners while onAudioFocusChange loops: the
     * loop walks the list as it was when the loop began.
     */
    private final List<AudioManager.OnAudioFocusChangeListener> mListeners = new CopyOnWriteArrayList<>();
    /** Result of the last focus request (AudioManager.AUDIOFOCUS_REQUEST_*). */
    private int mResult = AudioManager.AUDIOFOCUS_REQUEST_FAILED;

    public static AppAudioFocusChangeListener getInstance() {
        if (sInstance == null) {
            synchronized (AppAudioFocusChangeListener.class) {
                if (sInstance == null) {
                    sInstance = new AppAudioFocusChangeListener();
                }
            }
        }
        return sInstance;
    }

    public void addOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        // Null and duplicates are ignored, so a listener added twice still hears each change only
        // once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        mListeners.remove(listener);
    }

    public void setResult(int result) {
        mResult = result;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only AUDIOFOCUS_LOSS and AUDIOFOCUS_GAIN move mResult; transient losses and ducking
        // leave it as it was, but they still reach the listeners.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            mResult = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            mResult = AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        for (AudioManager.OnAudioFocusChangeListener listener : mListeners) {
            listener.onAudioFocusChange(focusChange);
        }
    }
}
