/*
 * Holds the video encoder settings as plain mutable fields: MIME type, color format, bitrate,
 * frame rate, key-frame interval and an optional output size.
 */
package com.garrora.recording.video;

import android.media.MediaCodecInfo;

public class XesVideoRecorderConfig {
    /**
     * Defaults to H.264 ("video/avc") with surface input, meaning frames come from a Surface
     * rather than from byte buffers.
     */
    private String mMime = "video/avc";private int mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
    /**
     * The default of 2,000,000 bits per second pairs with 25 frames per second.
     */
    private int mBitrate = 2000000;
    private int mFrameRate = 25;
    private int mIFrameInterval = 10;
    /**
     * The size stays 0 unless it is set, and SharedVideoRecorder uses a dimension only when it is
     * positive, so 0 keeps the preview size.
     */
    private int videoHeight;
    private int videoWidth;

    public XesVideoRecorderConfig() {
    }

    /**
     * Leaves the MIME type at its default and the size at 0.
     */
    public XesVideoRecorderConfig(int colorFormat, int bitrate, int fps, int iFrameInterval) {
        mColorFormat = colorFormat;
        mBitrate = bitrate;
        mFrameRate = fps;
        mIFrameInterval = iFrameInterval;
    }

    public String getMime() {
        return mMime;
    }

    public void setMime(String mime) {
        mMime = mime;
    }

    public int getColorFormat() {
        return mColorFormat;
    }

    public void setColorFormat(int colorFormat) {
        this.mColorFormat = colorFormat;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public void setBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public void setFrameRate(int fps) {
        this.mFrameRate = fps;
    }

    public int getIFrameInterval() {
        return mIFrameInterval;
    }

    public void setIFrameInterval(int mIFrameInterval) {
        this.mIFrameInterval = mIFrameInterval;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
