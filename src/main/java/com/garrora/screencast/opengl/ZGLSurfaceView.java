/*
 * Runs the view's drawing on a thread of its own, one thread for each life of the surface:
 * surfaceCreated stops any earlier thread and starts one bound to the new Surface and to the
 * render set at that moment. The thread sets up EGL, calls onSurfaceCreated once, then loops: it
 * takes any pending size, calls onSurfaceChanged and onDrawFrame, swaps, and sleeps out the rest
 * of the frame interval. Sizes reach the thread through fields guarded by its own lock. It stops
 * through a volatile flag plus an interrupt. Its EGL context is published in a volatile field
 * while the loop runs and cleared before EGL is released.
 */
package com.garrora.screencast.opengl;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garrora.screencast.opengl.egl.EglHelper;

/**
 * A SurfaceView drawn by an {@link IRender} on its own GL thread, about 30 frames a second, while
 * the surface exists. Its context can be shared with encoders ({@link #getEglContext}), which then
 * read its textures. Set the render before the view is attached.
 */
public class ZGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "ZGLSurfaceView";

    /**
     * Integer division gives 33 ms, so the loop runs at a little over 30 frames a second.
     */
    private static final long FRAME_INTERVAL_MS = 1000 / 30;

    private IRender mRender;

    private GLThread mGLThread;

    public ZGLSurfaceView(Context context) {
        this(context, null);
    }

    public ZGLSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZGLSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    public void setRender(IRender render) {
        mRender = render;
    }

    /** The GL thread's context, or null while the surface does not exist. */
    public EGLContext getEglContext() {
        GLThread thread = mGLThread;
        return thread != null ? thread.mEglContext : null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stops any earlier thread first, waiting up to two seconds for it to release its EGL
        // objects before a new one binds to the surface.
        stopGLThread();
        // The render is captured here, so a later setRender only counts from the next surface
        // creation.
        mGLThread = new GLThread(holder.getSurface(), mRender);
        mGLThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        GLThread thread = mGLThread;
        if (thread != null) {
            // The size is stored even if the thread has not reached its loop yet; the first frame
            // picks it up.
            thread.onSizeChanged(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopGLThread();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching may come without surfaceDestroyed; a second stop does nothing because the
        // field is already null.
        stopGLThread();
    }

    private void stopGLThread() {
        GLThread thread = mGLThread;
        // Cleared before waiting so getEglContext and surfaceChanged stop reaching the old thread
        // at once.
        mGLThread = null;
        if (thread != null) {
            thread.requestExitAndWait();
        }
    }

    private static class GLThread extends Thread {

        private final Surface mSurface;

        private final IRender mRender;

        private final EglHelper mEglHelper = new EglHelper();

        private volatile EGLContext mEglContext;

        private volatile boolean mExit;

        /**
         * Guarded by this thread's lock together with mWidth and mHeight; set from the UI thread,
         * read and cleared by the loop.
         */
        private boolean mSizeChanged;

        private int mWidth;

        private int mHeight;

        GLThread(Surface surface, IRender render) {
            super("ZGLThread");
            mSurface = surface;
            mRender = render;
        }

        synchronized void onSizeChanged(int width, int height) {
            mWidth = width;
            mHeight = height;
            mSizeChanged = true;
        }

        void requestExitAndWait() {
            mExit = true;
            interrupt();
            try {
                // Waits at most two seconds; if the thread is still busy, the caller goes on and
                // the thread ends on its own later.
                join(2000);
            } catch (InterruptedException e) {
                // Keeps the caller's interrupt status instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            try {
                // No shared context: this context is the root that encoders pass as their shared
                // context.
                mEglHelper.init(mSurface, null);
                mEglContext = mEglHelper.getEglContext();
                if (mRender != null) {
                    mRender.onSurfaceCreated();
                }
                while (!mExit) {
                    long start = SystemClock.uptimeMillis();
                    boolean sizeChanged;
                    int width;
                    int height;
                    // Copying and clearing under the lock means a size set while a frame is drawn
                    // is delivered on the next frame, not lost.
                    synchronized (this) {
                        sizeChanged = mSizeChanged;
                        mSizeChanged = false;
                        width = mWidth;
                        height = mHeight;
                    }
                    if (mRender != null) {
                        if (sizeChanged) {
                            mRender.onSurfaceChanged(width, height);
                        }
                        mRender.onDrawFrame();
                    }
                    mEglHelper.swapBuffers();
                    // Only the time left is slept; for example a 20 ms frame sleeps 13 ms, and a
                    // frame over 33 ms starts the next at once.
                    long rest = FRAME_INTERVAL_MS - (SystemClock.uptimeMillis() - start);
                    if (rest > 0) {
                        try {
                            Thread.sleep(rest);
                        } catch (InterruptedException e) {
                            // The interrupt from requestExitAndWait ends the loop at once instead
                            // of finishing the sleep.
                            break;
                        }
                    }
                }
            } catch (RuntimeException e) {
                // Failures in EglHelper.init arrive here as RuntimeException; the thread logs them
                // and ends.
                Log.e(TAG, "GL thread", e);
            } finally {
                // Cleared before release so later getEglContext calls return null rather than a
                // context being destroyed.
                mEglContext = null;
                mEglHelper.release();
            }
        }
    }
}
