/*
 * Turns a GL texture drawn by another thread into the video track. prepare configures a
 * surface-input codec from the config and keeps its input surface. setEglContext starts a render
 * thread whose EGL context shares the producer's and draws onto that surface. Each
 * frameAvailableSoon(textureBuffer, transform) copies the texture coordinates, waits for the
 * producer's GL work and posts a draw; the draw submits the frame and wakes the base class's drain
 * thread. The render thread's GL objects are created, used and torn down only by runnables posted
 * to its one handler, so they run in posting order.
 */
package com.garrora.recording.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.cyranor.filter.gles.EglCore;
import com.cyranor.filter.gles.WindowSurface;
import com.cyranor.filter.glfilter.base.GLImageFilter;
import com.cyranor.filter.glfilter.utils.OpenGLUtils;
import com.cyranor.filter.glfilter.utils.TextureRotationUtils;
import com.garrora.recording.video.XesVideoRecorderConfig;

import java.io.IOException;
import java.nio.FloatBuffer;

/**
 * Encodes a shared RGBA texture into the video track. The codec takes its input from a surface; a
 * render thread with an EGL context shared with the producer's draws the texture onto it for each
 * frame.
 */
public class MediaVideoEncoder extends MediaEncoder {

    private final int mWidth;

    private final int mHeight;

    private final XesVideoRecorderConfig mConfig;

    private final FloatBuffer mVertexBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices);

    private final FloatBuffer mTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices);

    private Surface mSurface;

    private HandlerThread mRenderThread;

    private Handler mRenderHandler;

    private EglCore mEglCore;

    private WindowSurface mWindowSurface;

    private GLImageFilter mFilter;

    private int mTextureId = OpenGLUtils.GL_NOT_INIT;

    public MediaVideoEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, int width, int height,
                             XesVideoRecorderConfig config) {
        super(muxer, listener);
        // The codec wants even sizes.
        mWidth = width & ~1;
        mHeight = height & ~1;
        mConfig = config != null ? config : new XesVideoRecorderConfig();
    }

    @Override
    void prepare() throws IOException {
        mIsEOS = false;
        MediaFormat format = MediaFormat.createVideoFormat(mConfig.getMime(), mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mConfig.getColorFormat());
        format.setInteger(MediaFormat.KEY_BIT_RATE, mConfig.getBitrate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, mConfig.getFrameRate());
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mConfig.getIFrameInterval());
        mMediaCodec = MediaCodec.createEncoderByType(mConfig.getMime());
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface has to be made between configure and start; frames reach the codec
        // only through it, never through input buffers.
        mSurface = mMediaCodec.createInputSurface();
        mMediaCodec.start();
        if (mListener != null) {
            mListener.onPrepared(this);
        }
    }

    /**
     * Called on the producer's GL thread with its context: the render thread makes a context
     * sharing it, with the codec's input surface as its window.
     */
    public void setEglContext(final EGLContext sharedContext, int textureId, FloatBuffer textureBuffer) {
        synchronized (mSync) {
            // Nothing happens before prepare has made the surface, and a second call keeps the
            // first render thread.
            if (mSurface == null || mRenderThread != null) {
                return;
            }
            mTextureId = textureId;
            copyTextureBuffer(textureBuffer);
            mRenderThread = new HandlerThread("VideoEncoderRender");
            mRenderThread.start();
            mRenderHandler = new Handler(mRenderThread.getLooper());
            final Surface surface = mSurface;
            // EGL setup runs on the render thread so its context becomes current there, where
            // every later draw and the teardown also run.
            mRenderHandler.post(new Runnable() {
                @Override
                public void run() {
                    mEglCore = new EglCore(sharedContext, EglCore.FLAG_RECORDABLE);
                    mWindowSurface = new WindowSurface(mEglCore, surface, true);
                    mWindowSurface.makeCurrent();
                    mFilter = new GLImageFilter(null);
                    mFilter.onDisplaySizeChanged(mWidth, mHeight);
                }
            });
        }
    }

    /**
     * Called on the producer's GL thread after it drew the frame. The frame's texture is already
     * upright, so the texture coordinates alone place it; the transform is not applied.
     */
    public boolean frameAvailableSoon(FloatBuffer textureBuffer, float[] transform) {
        // Taken before waiting for the lock and for glFinish, so neither delay enters the frame's
        // time.
        final long timeNs = System.nanoTime();
        synchronized (mSync) {
            // No render handler means setEglContext has not run or release has cleared it, so the
            // frame is dropped and false returned.
            if (!mIsCapturing || mRequestStop || mRenderHandler == null) {
                return false;
            }
            copyTextureBuffer(textureBuffer);
            // The render thread reads the texture from another context: the producer's drawing
            // must be done first.
            GLES20.glFinish();
            mRenderHandler.post(new Runnable() {
                @Override
                public void run() {
                    drawFrame(timeNs);
                }
            });
        }
        return true;
    }

    private void drawFrame(long timeNs) {
        if (mWindowSurface == null || mFilter == null) {
            return;
        }
        synchronized (mTextureBuffer) {
            mFilter.drawFrame(mTextureId, mVertexBuffer, mTextureBuffer);
        }
        // The surface frame carries the producer's nanoTime; when the drain thread writes the
        // sample, MediaEncoder replaces that time with its own clock.
        mWindowSurface.setPresentationTime(timeNs);
        mWindowSurface.swapBuffers();
        // The base class's frameAvailableSoon counts one drain request and wakes the drain thread
        // to pull the encoded output.
        frameAvailableSoon();
    }

    private void copyTextureBuffer(FloatBuffer textureBuffer) {
        if (textureBuffer == null) {
            return;
        }
        // The producer thread writes these coordinates while the render thread draws with them;
        // the shared lock keeps a draw from seeing half a copy.
        synchronized (mTextureBuffer) {
            // A duplicate read from position 0 takes the caller's coordinates up to its limit
            // without moving the caller's position; the copy stops at the smaller length, so a
            // shorter source leaves the remaining old coordinates in place.
            FloatBuffer source = textureBuffer.duplicate();
            source.position(0);
            mTextureBuffer.clear();
            while (source.hasRemaining() && mTextureBuffer.hasRemaining()) {
                mTextureBuffer.put(source.get());
            }
            mTextureBuffer.position(0);
        }
    }

    @Override
    protected void signalEndOfInputStream() {
        // With surface input there are no input buffers for the base class's end-of-stream path,
        // so the codec is told directly; setting mIsEOS makes drain keep polling until the
        // end-of-stream buffer arrives.
        if (mMediaCodec != null && !mIsEOS) {
            mMediaCodec.signalEndOfInputStream();
            mIsEOS = true;
        }
    }

    @Override
    protected void release() {
        final Handler handler;
        final HandlerThread thread;
        // Clearing the handler under mSync makes frameAvailableSoon refuse new frames from here
        // on; draws already posted run before the teardown, which is queued behind them.
        synchronized (mSync) {
            handler = mRenderHandler;
            thread = mRenderThread;
            mRenderHandler = null;
            mRenderThread = null;
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mFilter != null) {
                        mFilter.release();
                        mFilter = null;
                    }
                    if (mWindowSurface != null) {
                        mWindowSurface.release();
                        mWindowSurface = null;
                    }
                    if (mEglCore != null) {
                        mEglCore.release();
                        mEglCore = null;
                    }
                    thread.quitSafely();
                }
            });
        } else if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        super.release();
    }
}
