/*
 * Wraps one streaming AudioTrack on the music stream: init creates and starts it, playAudioTrack
 * writes PCM chunks into it, and release stops and frees it, so writes before init or after
 * release are dropped.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.aipraise;

import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays decoded PCM chunks as they come, in a streaming AudioTrack.
 */
class MyAudioTrack {

    private final int mSampleRate;
    private final int mChannelConfig;
    private final int mAudioFormat;
    private AudioTrack mAudioTrack;

    MyAudioTrack(int sampleRate, int channelConfig, int audioFormat) {
        mSampleRate = sampleRate;
        mChannelConfig = channelConfig;
        mAudioFormat = audioFormat;
    }

    void init() {
        // getMinBufferSize returns a negative error code for a format it does not support, so the
        // max with 4096 keeps the size passed on positive.
        int bufferSize = AudioTrack.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, mChannelConfig, mAudioFormat,
                Math.max(bufferSize, 4096), AudioTrack.MODE_STREAM);
        mAudioTrack.play();
    }

    void playAudioTrack(byte[] data, int offset, int length) {
        if (mAudioTrack != null && data != null && length > 0) {
            mAudioTrack.write(data, offset, length);
        }
    }

    void release() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}
