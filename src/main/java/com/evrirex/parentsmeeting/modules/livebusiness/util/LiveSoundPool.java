package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Short sound effects of the live room (gold, right answer, countdown...) played through one
 * SoundPool. A sound is loaded when its task is played and starts as soon as it is loaded; stop
 * ends and unloads it.
 */
public class LiveSoundPool {
    private static final int MAX_STREAMS = 8;

    private final SoundPool mSoundPool;
    /** Tasks whose sound is still loading, in the order they were played. */
    private final List<SoundPlayTask> mLoading = new ArrayList<>();
    private boolean mReleased;

    private LiveSoundPool(SoundPool soundPool) {
        this.mSoundPool = soundPool;
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                onLoaded(sampleId, status);
            }
        });
    }

    public static LiveSoundPool createSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        SoundPool soundPool = new SoundPool.Builder()
                .setMaxStreams(MAX_STREAMS)
                .setAudioAttributes(attributes)
                .build();
        return new LiveSoundPool(soundPool);
    }

    /**
     * Loads the task's sound (a raw resource or a file path) and plays it once it is loaded. Does
     * nothing when the pool is null or released.
     */
    public static void play(Context context, LiveSoundPool liveSoundPool, SoundPlayTask task) {
        if (liveSoundPool == null || task == null) {
            return;
        }
        liveSoundPool.load(context, task);
    }

    private synchronized void load(Context context, SoundPlayTask task) {
        if (mReleased) {
            return;
        }
        int sampleId;
        if (task.path != null) {
            sampleId = mSoundPool.load(task.path, 1);
        } else {
            sampleId = mSoundPool.load(context, task.resId, 1);
        }
        if (sampleId == 0) {
            return;
        }
        task.sampleId = sampleId;
        task.stopped = false;
        mLoading.add(task);
    }

    private synchronized void onLoaded(int sampleId, int status) {
        for (int i = 0; i < mLoading.size(); i++) {
            SoundPlayTask task = mLoading.get(i);
            if (task.sampleId == sampleId) {
                mLoading.remove(i);
                if (status == 0 && !task.stopped && !mReleased) {
                    task.streamId = mSoundPool.play(sampleId, task.volume, task.volume, 1,
                            task.loop ? -1 : 0, 1f);
                }
                return;
            }
        }
    }

    /**
     * Stops the task's sound, also when it has not finished loading yet, and unloads it.
     */
    public synchronized void stop(SoundPlayTask task) {
        if (task == null || mReleased) {
            return;
        }
        task.stopped = true;
        mLoading.remove(task);
        if (task.streamId != 0) {
            mSoundPool.stop(task.streamId);
            task.streamId = 0;
        }
        if (task.sampleId != 0) {
            mSoundPool.unload(task.sampleId);
            task.sampleId = 0;
        }
    }

    public synchronized void release() {
        mReleased = true;
        mLoading.clear();
        mSoundPool.release();
    }

    /**
     * One sound to play: a raw resource or a local file, its volume (0 to 1) and whether it loops.
     */
    public static class SoundPlayTask {
        private int resId;
        private String path;
        private final float volume;
        private final boolean loop;
        private String name;
        private int sampleId;
        private int streamId;
        private boolean stopped;

        public SoundPlayTask(int resId, float volume, boolean loop) {
            this.resId = resId;
            this.volume = volume;
            this.loop = loop;
        }

        public SoundPlayTask(String path, float volume, boolean loop) {
            this.path = path;
            this.volume = volume;
            this.loop = loop;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
