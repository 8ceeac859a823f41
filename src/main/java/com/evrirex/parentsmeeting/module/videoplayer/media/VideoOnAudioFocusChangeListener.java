package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.media.AudioManager;

/**
 * Turns audio focus changes into VideoOnAudioGain calls for one video.
 */
public class VideoOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

    private VideoOnAudioGain mAudioGain;

    public VideoOnAudioFocusChangeListener(VideoOnAudioGain audioGain) {
        this.mAudioGain = audioGain;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        VideoOnAudioGain audioGain = mAudioGain;
        if (audioGain == null) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioGain.onAudioGain(true);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            audioGain.onAudioGain(false);
        }
    }

    /**
     * Drops the video, so later focus changes are ignored.
     */
    public void destory() {
        mAudioGain = null;
    }
}
