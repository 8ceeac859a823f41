package com.garrora.screencast.opengl.encoder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.garrora.screencast.opengl.IRender;
import com.garrora.screencast.opengl.egl.EglHelper;
import com.garrora.screencast.opengl.muxer.MediaMuxerManager;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A video encoder fed by GL: subclasses make {@link #videoEncoder} and its input {@link #surface}
 * in {@link #prepare}; {@link #startRecord} starts a GL thread whose context shares the preview's
 * ({@link #setEglContext}), and which draws the {@link IRender} onto the surface about 15 times a
 * second while recording is on ({@link #setIsStartRecord}) and not paused, writing the encoded
 * frames into the muxer. The muxer's track is added with the first output format; frames are
 * written once the muxer has started. {@link #stopRecord} ends the stream, waits for the thread
 * and frees the codec.
 */
public abstract class BaseMediaEncoder {
    private static final String TAG = "BaseMediaEncoder";

    private static final long FRAME_INTERVAL_MS = 1000 / 15;

    private static final int TIMEOUT_USEC = 10000;

    protected int width;

    protected int height;

    protected Surface surface;

    protected MediaCodec videoEncoder;

    protected MediaMuxerManager mMediaMuxerManager;

    private IRender mRender;

    private EGLContext mEglContext;

    private volatile boolean mIsStartRecord = true;

    private volatile boolean mPause;

    private long mPauseStartNs;

    private long mPausedNs;

    private volatile boolean mRequestStop;

    private Thread mGLThread;

    private int mTrackIndex = -1;

    private boolean mMuxerStarted;

    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    public BaseMediaEncoder(Context context, MediaMuxerManager muxer) {
        mMediaMuxerManager = muxer;
    }

    /** Makes {@link #videoEncoder} and {@link #surface}; the codec is started by startRecord. */
    public abstract void prepare() throws IOException;

    public void setRender(IRender render) {
        mRender = render;
    }

    /** The preview's context, whose textures the render draws. */
    public void setEglContext(EGLContext eglContext) {
        mEglContext = eglContext;
    }

    /** While false, no frame is drawn or encoded. */
    public void setIsStartRecord(boolean isStartRecord) {
        mIsStartRecord = isStartRecord;
    }

    public void startRecord() {
        if (videoEncoder == null || surface == null || mGLThread != null) {
            return;
        }
        mRequestStop = false;
        mPause = false;
        mPausedNs = 0;
        videoEncoder.start();
        mGLThread = new Thread(new Runnable() {
            @Override
            public void run() {
                renderLoop();
            }
        }, "VideoEncoderGL");
        mGLThread.start();
    }

    /** Ends the stream and waits until its last frames are written; the codec is freed. */
    public void stopRecord() {
        Thread thread = mGLThread;
        mGLThread = null;
        if (thread == null) {
            return;
        }
        mRequestStop = true;
        try {
            thread.join(3000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        releaseCodec();
    }

    /** Frees what stopRecord left: the codec if recording never ran, and the input surface. */
    public void release() {
        releaseCodec();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /** Frames stop being drawn; the pause is left out of the timestamps. */
    public void pauseRecording() {
        synchronized (this) {
            if (!mPause) {
                mPause = true;
                mPauseStartNs = System.nanoTime();
            }
        }
    }

    public void resumeRecording() {
        synchronized (this) {
            if (mPause) {
                mPausedNs += System.nanoTime() - mPauseStartNs;
                mPause = false;
            }
        }
    }

    private synchronized long getPresentationTimeNs() {
        return System.nanoTime() - mPausedNs;
    }

    private void renderLoop() {
        EglHelper eglHelper = new EglHelper();
        try {
            eglHelper.init(surface, mEglContext);
            if (mRender != null) {
                mRender.onSurfaceCreated();
                mRender.onSurfaceChanged(width, height);
            }
            while (!mRequestStop) {
                long start = SystemClock.uptimeMillis();
                if (mIsStartRecord && !mPause && mRender != null) {
                    mRender.onDrawFrame();
                    eglHelper.setPresentationTime(getPresentationTimeNs());
                    eglHelper.swapBuffers();
                }
                drain(false);
                long rest = FRAME_INTERVAL_MS - (SystemClock.uptimeMillis() - start);
                if (rest > 0) {
                    try {
                        Thread.sleep(rest);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            if (videoEncoder != null) {
                videoEncoder.signalEndOfInputStream();
                drain(true);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "render loop", e);
        } finally {
            eglHelper.release();
        }
    }

    /**
     * Moves the codec's output into the muxer; at the end of stream, waits (bounded) for the
     * codec's last buffer.
     */
    private void drain(boolean endOfStream) {
        int tries = 0;
        while (videoEncoder != null) {
            int index = videoEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream || ++tries > 100) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = videoEncoder.getOutputFormat();
                if (mMediaMuxerManager != null && mTrackIndex < 0) {
                    mTrackIndex = mMediaMuxerManager.addTrack(format);
                    mMuxerStarted = mMediaMuxerManager.start();
                }
            } else if (index >= 0) {
                ByteBuffer output = videoEncoder.getOutputBuffer(index);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Sent to the muxer with the output format.
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size > 0 && output != null && waitMuxerStarted()) {
                    output.position(mBufferInfo.offset);
                    output.limit(mBufferInfo.offset + mBufferInfo.size);
                    mMediaMuxerManager.writeSampleData(mTrackIndex, output, mBufferInfo);
                }
                videoEncoder.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** The muxer starts when the audio track is added too; frames before that wait for it. */
    private boolean waitMuxerStarted() {
        if (mMediaMuxerManager == null || mTrackIndex < 0) {
            return false;
        }
        if (mMuxerStarted) {
            return true;
        }
        synchronized (mMediaMuxerManager) {
            while (!mMediaMuxerManager.isStarted() && !mRequestStop) {
                try {
                    mMediaMuxerManager.wait(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        mMuxerStarted = mMediaMuxerManager.isStarted();
        return mMuxerStarted;
    }

    private void releaseCodec() {
        if (videoEncoder != null) {
            try {
                videoEncoder.stop();
            } catch (IllegalStateException e) {
                // Never started.
            }
            videoEncoder.release();
            videoEncoder = null;
        }
    }
}
