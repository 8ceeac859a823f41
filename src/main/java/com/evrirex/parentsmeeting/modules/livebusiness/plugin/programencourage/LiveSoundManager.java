/*
 * Plays sound for the encourage plugin in two ways. Longer audio, given by raw resource id or by
 * path, goes through the application's AudioPlayerManager, optionally with a callback. Short
 * effects play through a SoundPool created per instance. Call release when done to free that pool;
 * the player manager is fetched on each call and is not released here.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage;

import android.net.Uri;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;

public class LiveSoundManager {
    private final LiveSoundPool liveSoundPool;

    public LiveSoundManager() {
        liveSoundPool = LiveSoundPool.createSoundPool();
    }

    public void playVoiceWithCallBack(final int resid, PlayerCallback playerCallback) {
        AudioPlayerManager manager = AudioPlayerManager.get(ContextManager.getApplication());
        // Builds an android.resource URI from the app package and the resource id so the player
        // can open a raw resource.
        Uri uri = Uri.parse("android.resource://" + ContextManager.getApplication().getPackageName() + "/" + resid);
        manager.start(uri, playerCallback);
    }

    public void playVoiceWithCallBack(String path, PlayerCallback playerCallback) {
        AudioPlayerManager manager = AudioPlayerManager.get(ContextManager.getApplication());
        manager.start(path, playerCallback);
    }

    public void playVoice(String path) {
        AudioPlayerManager manager = AudioPlayerManager.get(ContextManager.getApplication());
        manager.start(path);
    }

    public void playVoiceStop() {
        AudioPlayerManager manager = AudioPlayerManager.get(ContextManager.getApplication());
        // Clears the data source, then stops playback.
        manager.setDataSource(null).stop();
    }

    /**
     * 用 SoundPool 播放资源音效
     *
     * @param ringRaw 音效资源 id
     */
    public void playVoice(int ringRaw) {
        // Plays the effect at volume 1f through the pool created in the constructor.
        LiveSoundPool.SoundPlayTask soundPlayTask = new LiveSoundPool.SoundPlayTask(ringRaw, 1f, false);
        LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundPlayTask);
    }

    public void release() {
        if (liveSoundPool != null) {
            liveSoundPool.release();
        }
    }
}
