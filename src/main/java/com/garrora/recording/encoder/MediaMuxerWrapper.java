package com.garrora.recording.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the tracks of one recording into an MP4 file. The muxer starts once every added encoder
 * has added its track, and stops when the last one stops.
 */
public class MediaMuxerWrapper {

    private static final String TAG = "MediaMuxerWrapper";

    private final String mOutputPath;

    private final MediaMuxer mMediaMuxer;

    private int mEncoderCount;

    private int mStartedCount;

    private int mStoppedCount;

    private boolean mIsStarted;

    private MediaEncoder mVideoEncoder;

    private MediaEncoder mAudioEncoder;

    public MediaMuxerWrapper(String path) throws IOException {
        mOutputPath = path;
        mMediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public String getFilePath() {
        return mOutputPath;
    }

    public void prepare() throws IOException {
        if (mVideoEncoder != null) {
            mVideoEncoder.prepare();
        }
        if (mAudioEncoder != null) {
            mAudioEncoder.prepare();
        }
    }

    public void startRecording() {
        if (mVideoEncoder != null) {
            mVideoEncoder.startRecording();
        }
        if (mAudioEncoder != null) {
            mAudioEncoder.startRecording();
        }
    }

    public void stopRecording() {
        if (mVideoEncoder != null) {
            mVideoEncoder.stopRecording();
        }
        mVideoEncoder = null;
        if (mAudioEncoder != null) {
            mAudioEncoder.stopRecording();
        }
        mAudioEncoder = null;
    }

    /**
     * Frees the encoders of a recording that never started, as their stop would: each frees its
     * codec and reports its stop, and the last one releases the muxer.
     */
    public void release() {
        if (mVideoEncoder != null) {
            mVideoEncoder.release();
        }
        mVideoEncoder = null;
        if (mAudioEncoder != null) {
            mAudioEncoder.release();
        }
        mAudioEncoder = null;
    }

    public synchronized boolean isStarted() {
        return mIsStarted;
    }

    /** Called by each encoder when it is created; one video and one audio encoder at most. */
    void addEncoder(MediaEncoder encoder) {
        if (encoder instanceof MediaVideoEncoder) {
            if (mVideoEncoder != null) {
                throw new IllegalArgumentException("Video encoder already added.");
            }
            mVideoEncoder = encoder;
        } else if (encoder instanceof TalMediaAudioEncoder) {
            if (mAudioEncoder != null) {
                throw new IllegalArgumentException("Audio encoder already added.");
            }
            mAudioEncoder = encoder;
        } else {
            throw new IllegalArgumentException("unsupported encoder");
        }
        mEncoderCount = (mVideoEncoder != null ? 1 : 0) + (mAudioEncoder != null ? 1 : 0);
    }

    /**
     * An encoder's track is added; the muxer starts with the last one.
     *
     * @return true when the muxer is writing
     */
    synchronized boolean start() {
        mStartedCount++;
        if (mEncoderCount > 0 && mStartedCount == mEncoderCount) {
            mMediaMuxer.start();
            mIsStarted = true;
            notifyAll();
        }
        return mIsStarted;
    }

    /** An encoder has finished; the last one stops and releases the muxer, closing the file. */
    synchronized void stop() {
        mStoppedCount++;
        if (mStoppedCount == mEncoderCount) {
            try {
                if (mIsStarted) {
                    mMediaMuxer.stop();
                }
            } catch (IllegalStateException e) {
                // No sample was written; the file stays unusable.
                Log.e(TAG, "stop", e);
            }
            mMediaMuxer.release();
            mIsStarted = false;
        }
    }

    synchronized int addTrack(MediaFormat format) {
        if (mIsStarted) {
            throw new IllegalStateException("muxer already started");
        }
        return mMediaMuxer.addTrack(format);
    }

    synchronized void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        if (mIsStarted) {
            mMediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
        }
    }
}
