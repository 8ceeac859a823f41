/*
 * A process-wide audio player that plays one URL at a time on a shared MediaPlayer and sends
 * events to a listener registered for each URL. startPlayFile stops any current playback, sets the
 * new source and prepares asynchronously. The prepared callback starts playback and a 500 ms timer
 * that pushes progress to the current URL's listener. Completion or stopPlayFile notifies that
 * listener and clears the state. release tears everything down and drops the instance, so the next
 * getInstance builds a fresh one.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;
import com.evrirex.ui.widget.helper.MainTimeTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 音频播放单例
 */
public class MediaPlayerSingleton {

    private static final String TAG = "MediaPlayerSingleton";

    private static MediaPlayerSingleton singleton;
    /**
     * Created eagerly. releaseMediaPlayer sets it to null, and startPlayFile recreates it when it
     * finds null.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * One listener per URL, so a later put for the same URL replaces the earlier one. The map is
     * created on the first put and set to null by clearPlayListeners.
     */
    private Map<String, OnPlayListener> onPlayListenerHashMap;
    private String currentUrl; // 当前播放的url

    /**
     * isPlaying becomes true as soon as prepareAsync is requested, before any audio plays.
     * prepared becomes true only when onPrepared starts playback, and getProgress needs both.
     */
    private boolean isPlaying;
    private boolean prepared;
    private Timer timer;

    private boolean isVoiceLocked = false;

    private BroadcastReceiver voiceReceiver;

    public interface OnPlayListener {

        void onPrepared(int duration);

        void onProgress(int currentDuration, int totalDuration);

        void onPlayStop();

        void onComplete();
    }

    /**
     * Any previous timer is cancelled first, so only one poll runs at a time. It fires immediately
     * and then every 500 ms.
     */
    private void startProgress() {
        XesLog.d(TAG, "startProgress");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new MainTimeTask() {
            @Override
            public void onTimer() {
                getProgress();
            }
        }, 0, 500);
    }

    private void stopProgress() {
        XesLog.d(TAG, "stopProgress");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Returns a fraction from 0 to 1 and, as a side effect, notifies the listener. For example,
     * position 1500 of duration 6000 gives 0.25. It returns 0 when not playing, not yet prepared,
     * or when the duration is unknown.
     */
    public float getProgress() {
        if (isPlaying && prepared && mediaPlayer != null) {
            int duration = mediaPlayer.getDuration();
            if (duration <= 0) {
                return 0;
            }
            int currentPosition = mediaPlayer.getCurrentPosition();
            OnPlayListener onPlayListener = getCurrentPlayListener();
            if (onPlayListener != null) {
                onPlayListener.onProgress(currentPosition, duration);
                XesLog.d(TAG, "onProgress: url: " + currentUrl);
            }
            return (float) currentPosition / duration;

        }
        return 0;
    }

    /**
     * Created lazily. After release sets the instance to null, the next call creates a new one
     * with a new MediaPlayer.
     */
    public static MediaPlayerSingleton getInstance() {
        if (singleton == null) {
            singleton = new MediaPlayerSingleton();
        }
        return singleton;
    }

    /**
     * True during preparation as well, since isPlaying is set before playback begins.
     */
    public boolean isPlaying(String url) {
        return isPlaying && TextUtils.equals(url, currentUrl);
    }

    public boolean isRealPlaying() {
        return isPlaying;
    }


    public static void putPlayListener(String url, OnPlayListener onPlayListener) {
        XesLog.d(TAG, "putPlayListener: url: " + url);
        MediaPlayerSingleton singleton = getInstance();
        // An empty URL or a null listener is ignored, but the instance is still created by the
        // call above.
        if (TextUtils.isEmpty(url) || onPlayListener == null) {
            return;
        }
        if (singleton.onPlayListenerHashMap == null) {
            singleton.onPlayListenerHashMap = new HashMap<>();
        }
        singleton.onPlayListenerHashMap.put(url, onPlayListener);
    }

    public static void removePlayListener(String url) {
        XesLog.d(TAG, "removePlayListener: url: " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Unlike putPlayListener, this never creates the instance.
        if (singleton != null && singleton.onPlayListenerHashMap != null) {
            singleton.onPlayListenerHashMap.remove(url);
        }
    }

    public void clearPlayListeners() {
        XesLog.d(TAG, "clearPlayListeners");
        if (onPlayListenerHashMap != null) {
            onPlayListenerHashMap.clear();
            onPlayListenerHashMap = null;
        }
    }

    public void startPlayFile(String url) {
        XesLog.d(TAG, "startPlayFile: url: " + url);
        try {
            // Stopping first sends onPlayStop to the previous URL's listener, before currentUrl is
            // replaced.
            stopPlayFile();
            currentUrl = url;
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // With an empty URL the player has been reset but nothing starts, and isPlaying stays
            // false.
            if (TextUtils.isEmpty(currentUrl)) {
                XesLog.d(TAG, "startPlayFile error empty : url: " + currentUrl);
                return;
            }
            mediaPlayer.setDataSource(ContextManager.getContext(), Uri.parse(currentUrl));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!TextUtils.isEmpty(currentUrl)) {
                        OnPlayListener onPlayListener = getCurrentPlayListener();
                        if (onPlayListener != null) {
                            onPlayListener.onComplete();
                            XesLog.d(TAG, "onComplete: url: " + currentUrl);
                        }
                    }
                    resetTimerAndPlayAttr();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    if (!TextUtils.isEmpty(currentUrl)) {
                        OnPlayListener onPlayListener = getCurrentPlayListener();
                        if (onPlayListener != null) {
                            // The duration is rounded up to a whole second in milliseconds. For
                            // example, 4200 becomes 4.2, ceil gives 5, and the result is 5000.
                            onPlayListener.onPrepared((int) (Math.ceil(mp.getDuration() / 1000d) * 1000));
                            XesLog.d(TAG, "onPrepared: url: " + currentUrl);
                        }
                        // A stop during preparation clears isPlaying and currentUrl, so playback
                        // is not started after that.
                        if (isPlaying) {
                            prepared = true;
                            mp.start();
                            startProgress();
                        }
                    }
                }
            });
            mediaPlayer.prepareAsync();
            isPlaying = true;
        } catch (Exception e) {
            e.printStackTrace();
            XesLog.d(TAG, "startPlayFile error : url: " + currentUrl);
            // If setDataSource or prepareAsync throws, isPlaying is reset.
            isPlaying = false;
        }
    }

    /**
     * Returns null when there is no map, no current URL, or no listener for that URL.
     */
    private OnPlayListener getCurrentPlayListener() {
        if (onPlayListenerHashMap == null) {
            return null;
        }
        if (TextUtils.isEmpty(currentUrl)) {
            return null;
        }
        return onPlayListenerHashMap.get(currentUrl);
    }

    public void stopPlayFile() {
        XesLog.d(TAG, "stopPlayFile: url: " + currentUrl);
        try {
            if (mediaPlayer != null) {
                // stop throws in some player states, so it has its own catch, letting reset still
                // return the player to idle for the next setDataSource.
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no current URL there is nothing to notify, and the state reset is skipped.
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }
        OnPlayListener onPlayListener = getCurrentPlayListener();
        if (onPlayListener != null) {
            onPlayListener.onPlayStop();
            XesLog.d(TAG, "onPlayStop: url: " + currentUrl);
        }
        resetTimerAndPlayAttr();
    }

    private void resetTimerAndPlayAttr() {
        XesLog.d(TAG, "resetTimerAndPlayAttr");
        stopProgress();
        isPlaying = false;
        prepared = false;
        currentUrl = null;
    }

    private void releaseMediaPlayer() {
        XesLog.d(TAG, "releaseMediaPlayer");
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static void release(Context context) {
        XesLog.d(TAG, "release");
        try {
            if (singleton != null) {
                // Stopping comes before clearing listeners so the current URL's listener still
                // receives onPlayStop. Any exception is swallowed, and then the instance may
                // remain set.
                singleton.stopPlayFile();
                singleton.releaseMediaPlayer();
                singleton.clearPlayListeners();
                singleton.unregisterReceiverStopVoice(context);
                singleton = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void lockMediaPlayerSingleton() {
        // The lock flag is only stored and reported here; no method of this class checks it.
        isVoiceLocked = true;
    }

    public void unlockMediaPlayerSingleton() {
        isVoiceLocked = false;
    }

    public boolean isLockedMediaPlayerSingleton() {
        return isVoiceLocked;
    }

    public static void sendBroadcastStopVoice(Context context) {
        XesLog.d(TAG, "sendBroadcastStopVoice");
        if (context != null) {
            // Delivered to receivers registered for this action, including one added by
            // registerReceiverStopVoice.
            Intent voiceIntent = new Intent("android.intent.action.stopVoice");
            context.sendBroadcast(voiceIntent);
        }

    }

    public void registerReceiverStopVoice(Context context) {
        XesLog.d(TAG, "registerReceiverStopVoice");
        if (context == null) {
            return;
        }
        // A second registration overwrites this reference, so only the latest receiver can be
        // unregistered. It is held by the application context, so any screen can unregister it.
        voiceReceiver = new VoiceReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.stopVoice");
        context.getApplicationContext().registerReceiver(voiceReceiver, intentFilter);
    }

    public void unregisterReceiverStopVoice(Context context) {
        XesLog.d(TAG, "unregisterReceiverStopVoice");
        if (context != null && voiceReceiver != null) {
            // The application context is used to match the registration. A null context or no
            // registered receiver makes this a no-op.
            context.getApplicationContext().unregisterReceiver(voiceReceiver);
            voiceReceiver = null;
        }
    }
}
