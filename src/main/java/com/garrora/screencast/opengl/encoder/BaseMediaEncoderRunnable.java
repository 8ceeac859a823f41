package com.garrora.screencast.opengl.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.garrora.screencast.opengl.muxer.MediaMuxerManager;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An encoder with its own thread (this Runnable), registered with its muxer on creation.
 * Subclasses make {@link #mMediaCodec} in {@link #prepare} and, in {@link #run}, queue input with
 * {@link #encode} and move output with {@link #drain}, ending with {@link #finish}.
 * {@link #stopRecording} asks the thread to end; {@link #release} waits for it.
 */
public abstract class BaseMediaEncoderRunnable implements Runnable {
    private static final String TAG = "BaseMediaEncoder";

    private static final int TIMEOUT_USEC = 10000;

    protected final MediaMuxerManager mMuxer;

    protected MediaCodec mMediaCodec;

    protected volatile boolean mRequestStop;

    protected volatile boolean mPause;

    private Thread mThread;

    private long mPauseStartUs;

    private long mPausedUs;

    private long mPrevPTSUs;

    private int mTrackIndex = -1;

    private boolean mMuxerStarted;

    private boolean mFinished;

    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    protected BaseMediaEncoderRunnable(MediaMuxerManager muxer) {
        mMuxer = muxer;
        if (muxer != null) {
            muxer.addEncoder(this);
        }
    }

    public abstract void prepare() throws IOException;

    public synchronized void startRecording() {
        if (mThread != null || mMediaCodec == null) {
            return;
        }
        mRequestStop = false;
        mThread = new Thread(this, getClass().getSimpleName());
        mThread.start();
    }

    public void stopRecording() {
        mRequestStop = true;
    }

    /** Stops and waits until the thread has written its last data and let go of the muxer. */
    public void release() {
        stopRecording();
        Thread thread;
        synchronized (this) {
            thread = mThread;
        }
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (thread == null) {
            // Never recorded: only the codec is left.
            releaseCodec();
        }
    }

    public synchronized void pauseRecording() {
        if (!mPause) {
            mPause = true;
            mPauseStartUs = System.nanoTime() / 1000L;
        }
    }

    public synchronized void resumeRecording() {
        if (mPause) {
            mPausedUs += System.nanoTime() / 1000L - mPauseStartUs;
            mPause = false;
        }
    }

    /** Now in microseconds without the paused time, never before the last input. */
    protected synchronized long getPTSUs() {
        long result = System.nanoTime() / 1000L - mPausedUs;
        if (result < mPrevPTSUs) {
            result = mPrevPTSUs;
        }
        mPrevPTSUs = result;
        return result;
    }

    /** Queues input; a length of 0 or less queues the end of stream. */
    protected void encode(ByteBuffer buffer, int length, long presentationTimeUs) {
        if (mMediaCodec == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < 100 && index < 0; i++) {
            index = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
        }
        if (index < 0) {
            Log.w(TAG, "no input buffer");
            return;
        }
        ByteBuffer input = mMediaCodec.getInputBuffer(index);
        if (input == null) {
            return;
        }
        input.clear();
        if (length <= 0 || buffer == null) {
            mMediaCodec.queueInputBuffer(index, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        } else {
            input.put(buffer);
            mMediaCodec.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
        }
    }

    /** Moves the codec's output into the muxer; at the end of stream, until the last buffer. */
    protected void drain(boolean endOfStream) {
        int tries = 0;
        while (mMediaCodec != null) {
            int index = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream || ++tries > 100) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = mMediaCodec.getOutputFormat();
                if (mMuxer != null && mTrackIndex < 0) {
                    mTrackIndex = mMuxer.addTrack(format);
                    mMuxerStarted = mMuxer.start();
                }
            } else if (index >= 0) {
                ByteBuffer output = mMediaCodec.getOutputBuffer(index);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Sent to the muxer with the output format.
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size > 0 && output != null && waitMuxerStarted()) {
                    output.position(mBufferInfo.offset);
                    output.limit(mBufferInfo.offset + mBufferInfo.size);
                    mMuxer.writeSampleData(mTrackIndex, output, mBufferInfo);
                }
                mMediaCodec.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** The muxer starts when the video track is added too; data before that waits for it. */
    private boolean waitMuxerStarted() {
        if (mMuxer == null || mTrackIndex < 0) {
            return false;
        }
        if (mMuxerStarted) {
            return true;
        }
        synchronized (mMuxer) {
            while (!mMuxer.isStarted() && !mRequestStop) {
                try {
                    mMuxer.wait(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        mMuxerStarted = mMuxer.isStarted();
        return mMuxerStarted;
    }

    /**
     * On the encoder thread at its end: queues the end of stream, writes the rest, frees the codec
     * and tells the muxer this encoder is done.
     */
    protected void finish() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        try {
            encode(null, 0, getPTSUs());
            drain(true);
        } catch (IllegalStateException e) {
            Log.e(TAG, "finish", e);
        }
        releaseCodec();
        if (mMuxer != null) {
            mMuxer.stop();
        }
    }

    private synchronized void releaseCodec() {
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
            } catch (IllegalStateException e) {
                // Never started.
            }
            mMediaCodec.release();
            mMediaCodec = null;
        }
    }
}
