/*
 * Plays looping sound effects through one SoundPool of up to 16 streams, keyed by raw resource id.
 * load maps a resource to its pool sound ID, play looks that ID up and records the stream it
 * starts, and stop uses the recorded stream ID to end it. When registered as a lifecycle observer,
 * it pauses all streams on ON_STOP, resumes them on ON_RESUME, and releases the pool on
 * ON_DESTROY, after which the pool field is null.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.util;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 声音组件播放器统计：
 * 1：根据Activity 生命周期自动播放/暂停 声音
 */
public class SoundPlayer implements LifecycleObserver {
    private Activity activity;
    // Android 新增播放器 SoundPool，支持播放音效合集
    private SoundPool mSoundPool;
    //保存的声音表, 存储所有待播放的声音的ID，便于进行声音播放的管理
    private Map<Integer, Integer> mSoundPathMap = new HashMap<>();
    // 播放中的声音流ID，按 resId 保存，供 stop() 使用
    private Map<Integer, Integer> mStreamIdMap = new HashMap<>();

    public SoundPlayer(Activity activity) {
        this.activity = activity;
        // 初始化SoundPool
        createSoundPoolIfInNeeded();
    }

    @SuppressWarnings("deprecation")
    private void createSoundPoolIfInNeeded() {
        // SoundPool.Builder and AudioAttributes exist only from API 21; older devices use the
        // deprecated constructor on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            mSoundPool = new SoundPool.Builder().setMaxStreams(16).setAudioAttributes(attributes).build();
        } else {
            mSoundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * 加载播放声音
     */
    public void load(int resId) {
        int soundId = mSoundPool.load(activity, resId, 1);
        mSoundPathMap.put(resId, soundId);
    }

    public void play(int resId) {
        int soundId = mSoundPathMap.get(resId);
        if (soundId == 0) {
            return;
        }
        // autoPause pauses every active stream first, so the new sound plays alone. Loop -1
        // repeats it until stop, onStop or onDestroy. Playing the same resId again overwrites its
        // stored stream ID.
        mSoundPool.autoPause();
        int streamId = mSoundPool.play(soundId, 1, 1, 1, -1, 1f);
        mStreamIdMap.put(resId, streamId);
    }

    public void stop(int resId) {
        Integer streamId = mStreamIdMap.remove(resId);
        if (streamId != null) {
            mSoundPool.stop(streamId);
        }
    }

    public void playSequentially() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        mSoundPool.autoResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        mSoundPool.autoPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mSoundPool == null) {
            return;
        }
        mSoundPool.autoPause();
        mSoundPool.release();
        mSoundPool = null;
    }

}
