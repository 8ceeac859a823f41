package com.cyranor.filter.gles;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL surface that draws into a Surface or a SurfaceTexture.
 */
public class WindowSurface {

    private final EglCore mEglCore;

    private EGLSurface mEGLSurface;

    private Surface mSurface;

    private final boolean mReleaseSurface;

    /**
     * @param releaseSurface whether {@link #release} also releases the Surface
     */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        mEglCore = eglCore;
        mEGLSurface = eglCore.createWindowSurface(surface);
        mSurface = surface;
        mReleaseSurface = releaseSurface;
    }

    public WindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
        mEglCore = eglCore;
        mEGLSurface = eglCore.createWindowSurface(surfaceTexture);
        mReleaseSurface = false;
    }

    public void makeCurrent() {
        if (mEGLSurface != null) {
            mEglCore.makeCurrent(mEGLSurface);
        }
    }

    public boolean swapBuffers() {
        return mEGLSurface != null && mEglCore.swapBuffers(mEGLSurface);
    }

    public void setPresentationTime(long nsecs) {
        if (mEGLSurface != null) {
            mEglCore.setPresentationTime(mEGLSurface, nsecs);
        }
    }

    public void release() {
        if (mEGLSurface != null) {
            mEglCore.releaseSurface(mEGLSurface);
            mEGLSurface = null;
        }
        if (mSurface != null) {
            if (mReleaseSurface) {
                mSurface.release();
            }
            mSurface = null;
        }
    }
}
