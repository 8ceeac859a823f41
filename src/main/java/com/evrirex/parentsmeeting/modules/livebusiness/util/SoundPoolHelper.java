package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * Plays raw sound resources of one page through a SoundPool, addressed by their resource id: a
 * resource is loaded on its first play and kept until release, so replays start at once.
 */
public class SoundPoolHelper {
    private final Context mContext;
    private final SoundPool mSoundPool;
    /** resource id to loaded sample id */
    private final SparseIntArray mSamples = new SparseIntArray();
    /** resource id to the stream of its latest play */
    private final SparseIntArray mStreams = new SparseIntArray();
    /** sample id to the play waiting for its load, null while loading with no play waiting */
    private final SparseArray<PendingPlay> mPending = new SparseArray<>();
    private boolean mReleased;

    /**
     * @param maxStreams how many sounds may play at once
     * @param streamType the audio stream, e.g. 3 (AudioManager.STREAM_MUSIC)
     */
    @SuppressWarnings("deprecation")
    public SoundPoolHelper(Context context, int maxStreams, int streamType) {
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSoundPool = new SoundPool(maxStreams, streamType, 0);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                PendingPlay pending;
                synchronized (SoundPoolHelper.this) {
                    pending = mPending.get(sampleId);
                    mPending.remove(sampleId);
                    if (pending == null || status != 0 || mReleased) {
                        return;
                    }
                    start(pending.res, sampleId, pending.volume, pending.loop);
                }
            }
        });
    }

    /**
     * @param volume 0 to 1
     * @param loop   true repeats the sound until stopMusic
     */
    public synchronized void playMusic(int res, float volume, boolean loop) {
        if (mReleased) {
            return;
        }
        int sampleId = mSamples.get(res, 0);
        if (sampleId != 0 && mPending.indexOfKey(sampleId) < 0) {
            start(res, sampleId, volume, loop);
            return;
        }
        if (sampleId == 0) {
            sampleId = mSoundPool.load(mContext, res, 1);
            if (sampleId == 0) {
                return;
            }
            mSamples.put(res, sampleId);
        }
        mPending.put(sampleId, new PendingPlay(res, volume, loop));
    }

    private void start(int res, int sampleId, float volume, boolean loop) {
        int streamId = mSoundPool.play(sampleId, volume, volume, 1, loop ? -1 : 0, 1f);
        if (streamId != 0) {
            mStreams.put(res, streamId);
        }
    }

    /**
     * Stops the latest play of the resource, also one that is still loading.
     */
    public synchronized void stopMusic(int res) {
        if (mReleased) {
            return;
        }
        int sampleId = mSamples.get(res, 0);
        if (sampleId != 0 && mPending.indexOfKey(sampleId) >= 0) {
            mPending.put(sampleId, null);
        }
        int streamId = mStreams.get(res, 0);
        if (streamId != 0) {
            mSoundPool.stop(streamId);
            mStreams.delete(res);
        }
    }

    /**
     * Changes the volume (0 to 1) of the resource's playing stream.
     */
    public synchronized void setVolume(int res, float volume) {
        if (mReleased) {
            return;
        }
        int streamId = mStreams.get(res, 0);
        if (streamId != 0) {
            mSoundPool.setVolume(streamId, volume, volume);
        }
    }

    public synchronized void release() {
        mReleased = true;
        mPending.clear();
        mStreams.clear();
        mSamples.clear();
        mSoundPool.release();
    }

    private static class PendingPlay {
        final int res;
        final float volume;
        final boolean loop;

        PendingPlay(int res, float volume, boolean loop) {
            this.res = res;
            this.volume = volume;
            this.loop = loop;
        }
    }
}
