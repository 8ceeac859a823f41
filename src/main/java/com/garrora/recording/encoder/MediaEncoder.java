package com.garrora.recording.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * One track of a recording. It registers with its muxer on creation; {@link #prepare} makes the
 * codec, {@link #startRecording} starts a thread that drains the codec into the muxer whenever
 * {@link #frameAvailableSoon} asks, and {@link #stopRecording} ends the stream: the thread drains
 * up to the end of stream, releases the codec and the muxer track, and reports
 * {@link MediaEncoderListener#onStopped}.
 */
public abstract class MediaEncoder implements Runnable {
    private static final String TAG = "MediaEncoder";

    protected static final int TIMEOUT_USEC = 10000;

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final Object mSync = new Object();

    /** Input is queued from the recording thread and the drain thread; one at a time. */
    private final Object mInputLock = new Object();

    protected final WeakReference<MediaMuxerWrapper> mWeakMuxer;

    protected final MediaEncoderListener mListener;

    protected MediaCodec mMediaCodec;

    /** True from startRecording until stopRecording. */
    protected volatile boolean mIsCapturing;

    protected volatile boolean mRequestStop;

    /** True once the input side has sent its end of stream to the codec. */
    protected boolean mIsEOS;

    private int mRequestDrain;

    private boolean mMuxerStarted;

    private int mTrackIndex = -1;

    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    private long mPrevOutputPTSUs;

    public MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        if (muxer == null) {
            throw new NullPointerException("MediaMuxerWrapper is null");
        }
        mWeakMuxer = new WeakReference<>(muxer);
        mListener = listener;
        muxer.addEncoder(this);
    }

    public String getOutputPath() {
        MediaMuxerWrapper muxer = mWeakMuxer.get();
        return muxer != null ? muxer.getFilePath() : null;
    }

    /** Makes and starts the codec; ends with {@link MediaEncoderListener#onPrepared}. */
    abstract void prepare() throws IOException;

    void startRecording() {
        synchronized (mSync) {
            mIsCapturing = true;
            mRequestStop = false;
            mRequestDrain = 0;
        }
        new Thread(this, getClass().getSimpleName()).start();
    }

    void stopRecording() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) {
                return;
            }
            mRequestStop = true;
            mSync.notifyAll();
        }
    }

    /**
     * Asks the drain thread to collect output.
     *
     * @return false when the encoder is not recording
     */
    public boolean frameAvailableSoon() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) {
                return false;
            }
            mRequestDrain++;
            mSync.notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        while (true) {
            boolean stop;
            boolean drain;
            synchronized (mSync) {
                while (!mRequestStop && mRequestDrain == 0) {
                    try {
                        mSync.wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                stop = mRequestStop;
                drain = mRequestDrain > 0;
                if (drain) {
                    mRequestDrain--;
                }
            }
            if (stop) {
                signalEndOfInputStream();
                drain();
                release();
                break;
            }
            if (drain) {
                drain();
            }
        }
        synchronized (mSync) {
            mIsCapturing = false;
            mRequestStop = true;
        }
    }

    /** Tells the codec that no more input follows. */
    protected void signalEndOfInputStream() {
        encode(null, 0, getPTSUs());
    }

    /**
     * Queues PCM or other byte input; a null buffer queues the end of stream.
     */
    protected void encode(ByteBuffer buffer, int length, long presentationTimeUs) {
        synchronized (mInputLock) {
            queueInput(buffer, length, presentationTimeUs);
        }
    }

    private void queueInput(ByteBuffer buffer, int length, long presentationTimeUs) {
        if (mMediaCodec == null || mIsEOS) {
            return;
        }
        while (mIsCapturing) {
            int index = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (index < 0) {
                continue;
            }
            ByteBuffer input = mMediaCodec.getInputBuffer(index);
            if (input == null) {
                return;
            }
            input.clear();
            if (buffer != null) {
                input.put(buffer);
            }
            if (length <= 0) {
                mIsEOS = true;
                mMediaCodec.queueInputBuffer(index, 0, 0, presentationTimeUs,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } else {
                mMediaCodec.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
            }
            return;
        }
    }

    /** Moves all output the codec has into the muxer; after end of stream, until it arrives. */
    protected void drain() {
        if (mMediaCodec == null) {
            return;
        }
        MediaMuxerWrapper muxer = mWeakMuxer.get();
        if (muxer == null) {
            return;
        }
        int tries = 0;
        while (true) {
            int index;
            try {
                index = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            } catch (IllegalStateException e) {
                Log.e(TAG, "drain", e);
                return;
            }
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Without end of stream there is nothing more to wait for now; after it, the
                // codec gets a bounded time to hand out its last buffers.
                if (!mIsEOS || ++tries > 50) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (mMuxerStarted) {
                    throw new IllegalStateException("format changed twice");
                }
                MediaFormat format = mMediaCodec.getOutputFormat();
                mTrackIndex = muxer.addTrack(format);
                mMuxerStarted = true;
                if (!muxer.start()) {
                    synchronized (muxer) {
                        // The other track may end before it starts; then nothing is written.
                        while (!muxer.isStarted() && !mRequestStop) {
                            try {
                                muxer.wait(100);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            } else if (index >= 0) {
                ByteBuffer output = mMediaCodec.getOutputBuffer(index);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config went to the muxer with the output format.
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size != 0 && output != null && mMuxerStarted) {
                    mBufferInfo.presentationTimeUs = getPTSUs();
                    output.position(mBufferInfo.offset);
                    output.limit(mBufferInfo.offset + mBufferInfo.size);
                    muxer.writeSampleData(mTrackIndex, output, mBufferInfo);
                    mPrevOutputPTSUs = mBufferInfo.presentationTimeUs;
                }
                mMediaCodec.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** Stops and frees the codec, closes this track in the muxer and reports the stop. */
    protected void release() {
        mIsCapturing = false;
        synchronized (mInputLock) {
            if (mMediaCodec != null) {
                try {
                    mMediaCodec.stop();
                    mMediaCodec.release();
                } catch (Exception e) {
                    Log.e(TAG, "release", e);
                }
                mMediaCodec = null;
            }
        }
        MediaMuxerWrapper muxer = mWeakMuxer.get();
        if (muxer != null) {
            muxer.stop();
        }
        mMuxerStarted = false;
        if (mListener != null) {
            mListener.onStopped(this);
        }
    }

    /** Now in microseconds, never before the last written sample. */
    protected long getPTSUs() {
        long result = System.nanoTime() / 1000L;
        if (result < mPrevOutputPTSUs) {
            result = mPrevOutputPTSUs;
        }
        return result;
    }
}
