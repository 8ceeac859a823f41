/*
 * Callers on any thread post messages or runnables to a handler that lives on this thread, and all
 * GL work runs there. An initRender variant builds one EglCore and either a display or an
 * offscreen WindowSurface. onDrawFrame then draws each requested frame, and release tears
 * everything down. The camera SurfaceTexture is attached lazily, on the first draw after
 * bindInputSurfaceTexture. mRelease blocks drawing and setup from release until the next
 * onSurfaceCreated. getHandler blocks callers until run has built the handler, so requests are
 * dropped only while the thread is not alive.
 */
package com.garrora.recording.display;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.cyranor.camera.ImageData;
import com.cyranor.camera.listener.OnCaptureListener;
import com.cyranor.camera.render.GLImageReader;
import com.cyranor.camera.render.GLVideoReader;
import com.cyranor.camera.render.RenderManager;
import com.cyranor.filter.gles.EglCore;
import com.cyranor.filter.gles.WindowSurface;
import com.cyranor.filter.glfilter.stickers.bean.ShangTangSticker;
import com.cyranor.filter.glfilter.utils.OpenGLUtils;
import com.garrora.recording.data.ITextureDataListener;
import com.garrora.recording.demo.AgoraVideoFrame;
import com.garrora.recording.utils.STStickerRender;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The face camera's render thread: it draws the camera's SurfaceTexture (with face stickers when
 * asked) onto the preview surface, or offscreen without one, and hands each frame to the video
 * reader, the texture listeners and a pending picture. All GL work runs on this thread through
 * {@link FaceCameraRenderHandler}.
 */
public class FaceCameraRenderer extends Thread {

    private static final String TAG = "FaceCameraRenderer";

    private static final String STICKER_DIR = "ststicker";

    /**
     * Weak, so the renderer does not keep its owner alive; once it is collected, presenter()
     * returns null and the init paths return early.
     */
    private final WeakReference<FacePreviewPresenter> mWeakPresenter;

    private final RenderManager mRenderManager = new RenderManager();

    /**
     * The camera SurfaceTexture's transform, refilled on every frame under the lock on this and
     * cloned before it goes to listeners.
     */
    private final float[] mMatrix = new float[16];

    /**
     * Copy-on-write, so listeners can be added or removed from other threads while deliverFrame
     * iterates on the render thread.
     */
    private final CopyOnWriteArrayList<ITextureDataListener> mDataListeners = new CopyOnWriteArrayList<>();

    /**
     * Guards mCaptureListener only.
     */
    private final Object mSync = new Object();

    private FaceCameraRenderHandler mHandler;

    private Looper mLooper;

    private volatile boolean mThreadStarted;

    private WeakReference<SurfaceTexture> mWeakSurfaceTexture;

    /**
     * Set when a different SurfaceTexture is bound or after release; the next draw then makes a
     * fresh OES texture and attaches to it.
     */
    private volatile boolean mNeedToAttach;

    /**
     * -1 means no input texture exists yet.
     */
    private int mInputTexture = -1;

    private EglCore mEglCore;

    private WindowSurface mDisplaySurface;

    private WindowSurface mOffscreenSurface;

    private SurfaceTexture mOffSurfaceTexture;

    private STStickerRender mStickerRender;

    private GLImageReader mImageReader;

    private OnCaptureListener mCaptureListener;

    private GLVideoReader mVideoReader;

    private volatile GLVideoReader.VideoReceiveListener mVideoReceiveListener;

    /**
     * True from release until an onSurfaceCreated call; while set, frames and init requests are
     * ignored.
     */
    private volatile boolean mRelease;

    public FaceCameraRenderer(FacePreviewPresenter presenter) {
        super(TAG);
        mWeakPresenter = new WeakReference<>(presenter);
    }

    /** Starts the render thread once. */
    public synchronized void initRenderer() {
        if (!mThreadStarted) {
            start();
            mThreadStarted = true;
        }
    }

    /** Ends the render thread after the messages already queued. */
    public void destroyRenderer() {
        FaceCameraRenderHandler handler = getHandler();
        // Quitting is posted behind the messages already queued, so they still run; with no
        // handler, quitLooper finds no looper and does nothing.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    quitLooper();
                }
            });
        } else {
            quitLooper();
        }
    }

    /** Frees the GL resources on the render thread; the thread keeps running. */
    public void destory() {
        send(FaceCameraRenderHandler.MSG_DESTROY, null, 0, 0);
    }

    public void setVideoReceiveListener(GLVideoReader.VideoReceiveListener listener) {
        mVideoReceiveListener = listener;
    }

    public void addDataListener(ITextureDataListener listener) {
        mDataListeners.addIfAbsent(listener);
    }

    public void removeDataListener(ITextureDataListener listener) {
        mDataListeners.remove(listener);
    }

    public void onSurfaceCreated(Surface surface) {
        // Cleared before the init message is sent, so a renderer released earlier accepts the new
        // surface.
        mRelease = false;
        send(FaceCameraRenderHandler.MSG_INIT, surface, 0, 0);
    }

    public void onSurfaceCreated(SurfaceTexture surfaceTexture) {
        mRelease = false;
        send(FaceCameraRenderHandler.MSG_INIT, surfaceTexture, FaceCameraRenderHandler.MSG_INIT_ARG2, 0);
    }

    /** Renders offscreen, into a texture of the current texture size. */
    public void onSurfaceCreatedOff() {
        // Runs only while no offscreen texture exists; repeated calls do nothing until
        // releaseOffscreen drops it.
        if (mOffSurfaceTexture == null) {
            mRelease = false;
            mOffSurfaceTexture = new SurfaceTexture(0);
            mOffSurfaceTexture.setDefaultBufferSize(mRenderManager.getTextureWidth(), mRenderManager.getTextureHeight());
            // Detached, so the render thread's context can use it.
            mOffSurfaceTexture.detachFromGLContext();
            send(FaceCameraRenderHandler.MSG_INIT, mOffSurfaceTexture, FaceCameraRenderHandler.MSG_INIT_ARG1, 0);
        }
    }

    public void onSurfaceChanged(int width, int height) {
        send(FaceCameraRenderHandler.MSG_DISPLAY_CHANGE, null, width, height);
    }

    public void onSurfaceDestroyed() {
        send(FaceCameraRenderHandler.MSG_DESTROY, null, 0, 0);
    }

    public void setTextureSize(final int width, final int height) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderManager.setTextureSize(width, height);
            }
        });
    }

    public void bindInputSurfaceTexture(final SurfaceTexture surfaceTexture) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                synchronized (FaceCameraRenderer.this) {
                    // Binding the same texture again keeps the current attachment; a different one
                    // forces a reattach on the next draw.
                    if (mWeakSurfaceTexture == null || mWeakSurfaceTexture.get() != surfaceTexture) {
                        mWeakSurfaceTexture = new WeakReference<>(surfaceTexture);
                        mNeedToAttach = true;
                    }
                }
            }
        });
    }

    public void requestRender(ImageData imageData) {
        send(FaceCameraRenderHandler.MSG_RENDER, imageData, 0, 0);
    }

    public void changeResource(ShangTangSticker sticker) {
        send(FaceCameraRenderHandler.MSG_CHANGE_RESOURCE, sticker, 0, 0);
    }

    /** Takes a picture of the next frame. */
    public void takePicture(OnCaptureListener listener) {
        synchronized (mSync) {
            mCaptureListener = listener;
        }
    }

    /** The camera changed to the front (true) or back camera. */
    public void switchCamera(final boolean front) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Front maps to 0 and back to 1.
                mRenderManager.setupCamera(front ? 0 : 1);
            }
        });
    }

    public void setCameraRotate(int rotate) {
        // Not queued: this runs on the caller's thread.
        mRenderManager.setCameraRotate(rotate);
    }

    void initRender(Surface surface) {
        if (mRelease || presenter() == null) {
            return;
        }
        // A display surface replaces any offscreen target, including its video reader.
        releaseOffscreen();
        // Reuses an existing core, so every surface and reader shares one EGL context.
        ensureEglCore();
        mDisplaySurface = new WindowSurface(mEglCore, surface, false);
        startDrawing();
    }

    void initRender(SurfaceTexture surfaceTexture) {
        if (mRelease || presenter() == null) {
            return;
        }
        releaseOffscreen();
        ensureEglCore();
        mDisplaySurface = new WindowSurface(mEglCore, surfaceTexture);
        startDrawing();
    }

    void initRenderOff(SurfaceTexture surfaceTexture) {
        if (mRelease || presenter() == null) {
            return;
        }
        // The offscreen target replaces the display surface in turn.
        if (mDisplaySurface != null) {
            mDisplaySurface.release();
            mDisplaySurface = null;
        }
        ensureEglCore();
        mOffscreenSurface = new WindowSurface(mEglCore, surfaceTexture);
        startDrawing();
    }

    void setDisplaySize(int width, int height) {
        mRenderManager.setDisplaySize(width, height);
    }

    void onDrawFrame(ImageData imageData) {
        if (mRelease || imageData == null) {
            return;
        }
        // The display surface wins when both exist.
        WindowSurface surface = mDisplaySurface != null ? mDisplaySurface : mOffscreenSurface;
        SurfaceTexture surfaceTexture = mWeakSurfaceTexture == null ? null : mWeakSurfaceTexture.get();
        if (surface == null || surfaceTexture == null) {
            return;
        }
        // Attaching and updateTexImage need this GL context to be current.
        surface.makeCurrent();
        long timestamp;
        synchronized (this) {
            // For example, after bindInputSurfaceTexture(B) replaces A: the old texture is
            // deleted, a new OES texture is made, and B is attached to it once. A failed attach is
            // only logged.
            if (mNeedToAttach) {
                if (mInputTexture != -1) {
                    OpenGLUtils.deleteTexture(mInputTexture);
                }
                mInputTexture = OpenGLUtils.createOESTexture();
                try {
                    surfaceTexture.attachToGLContext(mInputTexture);
                } catch (RuntimeException e) {
                    Log.w(TAG, "attachToGLContext", e);
                }
                mNeedToAttach = false;
            }
            try {
                // On failure the previous matrix stays in use, and the timestamp is still read.
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(mMatrix);
            } catch (RuntimeException e) {
                Log.w(TAG, "updateTexImage", e);
            }
            timestamp = surfaceTexture.getTimestamp();
        }
        // No input texture means nothing to draw.
        if (mInputTexture == -1) {
            return;
        }
        // Returns the texture holding the drawn camera frame; each later step may replace it.
        int texture = mRenderManager.drawFrame(mInputTexture, mMatrix);
        // Stickers need both the frame's flag and its raw bytes; the sticker render is created on
        // first use.
        if (imageData.isShowSticker() && imageData.getData() != null) {
            if (mStickerRender == null) {
                mStickerRender = new STStickerRender(presenter().getContext(), stickerDir());
            }
            texture = mStickerRender.render(imageData.getData(), imageData.getWidth(), imageData.getHeight(),
                    mRenderManager.getRequestedOrientation(), texture);
        }
        mRenderManager.drawDisplay(texture);
        FacePreviewPresenter presenter = presenter();
        if (presenter != null) {
            // The owner gets the finished texture before the buffers swap.
            presenter.onRecordFrameAvailable(texture, timestamp);
        }
        // After the swap the same texture goes, in order, to the data listeners, to any pending
        // picture and to the video reader.
        surface.swapBuffers();
        deliverFrame(texture);
        takePendingPicture(texture);
        GLVideoReader.VideoReceiveListener listener = mVideoReceiveListener;
        if (listener != null) {
            // Created on the first frame after a listener is set, at the texture size of that
            // moment; it is rebuilt only after releaseOffscreen or release drops it.
            if (mVideoReader == null) {
                mVideoReader = new GLVideoReader(mEglCore.getEGLContext(), listener);
                mVideoReader.init(mRenderManager.getTextureWidth(), mRenderManager.getTextureHeight());
            }
            mVideoReader.drawFrame(texture);
        }
        // Each frame ends with no context current; the next draw makes the surface current again.
        mEglCore.makeNothingCurrent();
    }

    void changeDynamicResource(ShangTangSticker sticker) {
        FacePreviewPresenter presenter = presenter();
        if (presenter == null || sticker == null) {
            return;
        }
        // Sticker resources are created in the renderer's context; with neither surface, nothing
        // is made current.
        makeCurrent();
        if (mStickerRender == null) {
            mStickerRender = new STStickerRender(presenter.getContext(), stickerDir());
        }
        mStickerRender.changeResourceFromAssets(sticker.unzipPath);
    }

    void changeEdgeBlurFilter(boolean showEdgeBlur) {
        makeCurrent();
        mRenderManager.changeEdgeBlurFilter(showEdgeBlur);
    }

    /** Frees the GL resources; runs on the render thread. */
    void release() {
        // Set first, so frames and init requests arriving afterwards are ignored until
        // onSurfaceCreated clears it.
        mRelease = true;
        makeCurrent();
        if (mImageReader != null) {
            mImageReader.release();
            mImageReader = null;
        }
        if (mVideoReader != null) {
            mVideoReader.release();
            mVideoReader = null;
        }
        if (mInputTexture != -1) {
            OpenGLUtils.deleteTexture(mInputTexture);
            mInputTexture = -1;
        }
        mRenderManager.release();
        if (mWeakSurfaceTexture != null) {
            mWeakSurfaceTexture.clear();
        }
        // A later bind or draw starts from a fresh attachment.
        mNeedToAttach = true;
        if (mDisplaySurface != null) {
            mDisplaySurface.release();
            mDisplaySurface = null;
        }
        releaseOffscreen();
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (this) {
            mLooper = Looper.myLooper();
            mHandler = new FaceCameraRenderHandler(mLooper, this);
            // Wakes callers blocked in getHandler.
            notifyAll();
        }
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
        Looper.loop();
        mHandler.handleQueueEvent();
        // Drops requests still pending once the loop has ended.
        mHandler.removeCallbacksAndMessages(null);
        // The sticker render is freed only here, not in release, so it survives a destroy and
        // re-init while the thread runs.
        if (mStickerRender != null) {
            mStickerRender.release();
            mStickerRender = null;
        }
        release();
        synchronized (this) {
            // Cleared, so getHandler returns null and later requests are dropped.
            mLooper = null;
            mHandler = null;
            mThreadStarted = false;
        }
    }

    private void startDrawing() {
        // Callers create one of the two surfaces and check the presenter before calling this.
        WindowSurface surface = mDisplaySurface != null ? mDisplaySurface : mOffscreenSurface;
        surface.makeCurrent();
        GLES20.glDisable(GLES20.GL_DITHER);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        mRenderManager.init(presenter().getContext());
        presenter().onBindSharedContext(mEglCore.getEGLContext());
    }

    private void ensureEglCore() {
        if (mEglCore == null) {
            // No shared context; recordable so its surfaces can feed a video encoder.
            mEglCore = new EglCore(null, EglCore.FLAG_RECORDABLE);
        }
        mEglCore.makeNothingCurrent();
    }

    private void releaseOffscreen() {
        if (mOffscreenSurface != null) {
            mOffscreenSurface.release();
            mOffscreenSurface = null;
        }
        if (mOffSurfaceTexture != null) {
            mOffSurfaceTexture.release();
            mOffSurfaceTexture = null;
        }
        // Released with the offscreen target, so the next frame rebuilds it at the current texture
        // size.
        if (mVideoReader != null) {
            mVideoReader.release();
            mVideoReader = null;
        }
    }

    private void makeCurrent() {
        if (mDisplaySurface != null) {
            mDisplaySurface.makeCurrent();
        } else if (mOffscreenSurface != null) {
            mOffscreenSurface.makeCurrent();
        }
    }

    private void deliverFrame(int texture) {
        if (mDataListeners.isEmpty()) {
            return;
        }
        // A new frame object on every call. The matrix is cloned so listeners keep its values
        // after the next frame overwrites mMatrix.
        AgoraVideoFrame frame = new AgoraVideoFrame();
        frame.format = 10;
        frame.textureID = texture;
        frame.transform = mMatrix.clone();
        frame.mTextureBuffer = mRenderManager.getTextureBuffer();
        frame.stride = mRenderManager.getTextureWidth();
        frame.height = mRenderManager.getTextureHeight();
        // The renderer's context, made current at the top of onDrawFrame.
        frame.eglContext14 = EGL14.eglGetCurrentContext();
        // Wall-clock milliseconds, not the SurfaceTexture timestamp passed to the presenter.
        frame.timeStamp = System.currentTimeMillis();
        for (ITextureDataListener listener : mDataListeners) {
            listener.onReceiveData(frame);
        }
    }

    private void takePendingPicture(int texture) {
        final OnCaptureListener listener;
        // Taken and cleared under the lock, so each takePicture call yields at most one capture.
        synchronized (mSync) {
            listener = mCaptureListener;
            mCaptureListener = null;
        }
        if (listener == null) {
            return;
        }
        // Each picture gets its own reader, built in the renderer's EGL context at the texture
        // size.
        GLImageReader reader = new GLImageReader(mEglCore.getEGLContext(), new GLImageReader.ImageReceiveListener() {
            @Override
            public void onImageReceive(Bitmap bitmap) {
                listener.onCapture(bitmap);
            }
        });
        reader.init(mRenderManager.getTextureWidth(), mRenderManager.getTextureHeight());
        reader.drawFrame(texture);
        // The picture arrives later on the reader's thread; the previous reader is done by now.
        if (mImageReader != null) {
            mImageReader.release();
        }
        mImageReader = reader;
    }

    private String stickerDir() {
        File dir = presenter().getContext().getExternalFilesDir(STICKER_DIR);
        // Falls back to internal storage when external storage is unavailable; the trailing slash
        // is part of the path.
        return (dir != null ? dir.getAbsolutePath() : presenter().getContext().getFilesDir().getAbsolutePath()) + "/";
    }

    private FacePreviewPresenter presenter() {
        return mWeakPresenter.get();
    }

    private void queueEvent(Runnable runnable) {
        FaceCameraRenderHandler handler = getHandler();
        if (handler != null) {
            handler.queueEvent(runnable);
            // Each runnable is followed by a MSG_CHANGE_FILTER message; with no running thread the
            // runnable is dropped.
            handler.sendEmptyMessage(FaceCameraRenderHandler.MSG_CHANGE_FILTER);
        }
    }

    private void send(int what, Object obj, int arg1, int arg2) {
        FaceCameraRenderHandler handler = getHandler();
        // Dropped when the thread is not running.
        if (handler != null) {
            Message message = handler.obtainMessage(what, arg1, arg2, obj);
            handler.sendMessage(message);
        }
    }

    private void quitLooper() {
        synchronized (this) {
            if (mLooper != null) {
                mLooper.quit();
            }
        }
    }

    /** The render thread's handler, waiting for the thread to start; null when it is not running. */
    private FaceCameraRenderHandler getHandler() {
        synchronized (this) {
            // Waits only while the thread is alive; before start or after run ends it returns at
            // once.
            while (isAlive() && mHandler == null) {
                try {
                    wait();
                } catch (InterruptedException ignore) {
                    // Keep waiting for the looper.
                }
            }
            return mHandler;
        }
    }
}
