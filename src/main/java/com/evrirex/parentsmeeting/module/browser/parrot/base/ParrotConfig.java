/*
 * Holds the capture and output settings that a recorder and an encoder each receive through
 * setConfig. Every setter stores its value as given with no range checking. Builder starts from a
 * full set of defaults, so a caller sets only the values that differ.
 */
package com.evrirex.parentsmeeting.module.browser.parrot.base;

import android.media.AudioFormat;
import android.media.MediaRecorder;

public class ParrotConfig {

    /**
     * sampleRate is in Hz; audioSource, audioChannel and audioFormat hold the
     * MediaRecorder.AudioSource and AudioFormat constants that Builder uses.
     */
    private int sampleRate;
    private int audioSource;
    private int audioChannel;
    private int audioFormat;
    private long maxDuration;
    private int outBitrate;
    private int outSampleRate;
    private int outQuality;

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public int getAudioChannel() {
        return audioChannel;
    }

    public void setAudioChannel(int audioChannel) {
        this.audioChannel = audioChannel;
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getOutBitrate() {
        return outBitrate;
    }

    public void setOutBitrate(int outBitrate) {
        this.outBitrate = outBitrate;
    }

    public int getOutSampleRate() {
        return outSampleRate;
    }

    public void setOutSampleRate(int outSampleRate) {
        this.outSampleRate = outSampleRate;
    }

    public int getOutQuality() {
        return outQuality;
    }

    public void setOutQuality(int outQuality) {
        this.outQuality = outQuality;
    }


    /**
     * Maps the channel mask to a count: CHANNEL_IN_STEREO gives 2, and every other mask, including
     * the default CHANNEL_IN_MONO, gives 1.
     */
    public int getNumberOfChannels() {
        return audioChannel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    /**
     * Fluent builder that changes the single ParrotConfig created in its constructor.
     */
    public static class Builder {

        private final ParrotConfig config;

        public Builder() {
            this.config = new ParrotConfig();
            config.setSampleRate(DEFAULT_SAMPLE_RATE);
            config.setAudioChannel(DEFAULT_AUDIO_CHANNEL);
            config.setAudioSource(DEFAULT_AUDIO_SOURCE);
            config.setAudioFormat(DEFAULT_AUDIO_FORMAT);
            config.setMaxDuration(DEFAULT_MAX_DURATION);
            config.setOutBitrate(DEFAULT_OUT_BITRATE);
            config.setOutSampleRate(DEFAULT_OUT_SAMPLE_RATE);
            config.setOutQuality(DEFAULT_OUT_QUALITY);
        }


        /**
         * These fields are written below the constructor, but they are initialized before the
         * constructor body runs, so the setters above already see these values.
         */
        private final int DEFAULT_SAMPLE_RATE = 16000;
        private final int DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
        private final int DEFAULT_AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
        private final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
        private final long DEFAULT_MAX_DURATION = Long.MAX_VALUE;
        /**
         * The output sample rate starts equal to the input default of 16000, but setSampleRate
         * does not change it later, so set both when the input rate changes.
         */
        private final int DEFAULT_OUT_SAMPLE_RATE = DEFAULT_SAMPLE_RATE;
        private final int DEFAULT_OUT_BITRATE = 128;
        private final int DEFAULT_OUT_QUALITY = 6;

        public Builder setSampleRate(int sampleRate) {
            config.setSampleRate(sampleRate);
            return this;
        }

        private Builder setAudioSource(int audioSource) {
            config.setAudioSource(audioSource);
            return this;
        }

        public Builder setAudioChannel(int audioChannel) {
            config.setAudioChannel(audioChannel);
            return this;
        }

        public Builder setAudioFormat(int audioFormat) {
            config.setAudioFormat(audioFormat);
            return this;
        }

        public Builder setMaxDuration(long maxDuration) {
            config.setMaxDuration(maxDuration);
            return this;
        }


        public Builder setOutBitrate(int outBitrate) {
            config.setOutBitrate(outBitrate);
            return this;
        }


        public Builder setOutSampleRate(int outSampleRate) {
            config.setOutSampleRate(outSampleRate);
            return this;
        }

        public Builder setOutQuality(int outQuality) {
            config.setOutQuality(outQuality);
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so setters called on this Builder
         * after create still change the returned config, and repeated create calls return the same
         * object.
         */
        public ParrotConfig create() {
            return config;
        }
    }
}
