/*
 * Sets up EGL on the calling thread in a fixed order: display, initialise, an RGBA8888 ES 2
 * recordable config, context, window surface, make current, throwing RuntimeException at the first
 * step that fails. The handle fields start and end as EGL's "none" values, so release undoes only
 * what init got to, even after a partial failure, and can be called again. Because init leaves the
 * context current on the calling thread, drawing and swapBuffers belong on that thread.
 */
package com.garrora.screencast.opengl.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/**
 * One GL ES 2 context with one window surface, for the preview view's thread and the encoders'
 * threads. A context made with a shared context sees its textures.
 */
public class EglHelper {

    /**
     * Config attribute asking for surfaces a video encoder can take as input; written as a number
     * since EGL14 has no constant for it.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;

    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;

    private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;

    /**
     * Makes the context and the surface on the window and makes them current.
     *
     * @param window        a Surface, SurfaceHolder or SurfaceTexture
     * @param sharedContext the context to share textures with, or null
     */
    public void init(Object window, EGLContext sharedContext) {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }
        int[] version = new int[2];
        // The major and minor version land in version[0] and version[1].
        if (!EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
            // Reset so release does not terminate a display that was never initialised.
            mDisplay = EGL14.EGL_NO_DISPLAY;
            throw new RuntimeException("eglInitialize failed");
        }
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for one config only and uses the first match; a count of 0 means nothing matched.
        if (!EGL14.eglChooseConfig(mDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("eglChooseConfig failed");
        }
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // With a shared context, textures made in that context can be read in this one.
        mContext = EGL14.eglCreateContext(mDisplay, configs[0],
                sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        if (mContext == null || mContext == EGL14.EGL_NO_CONTEXT) {
            // Reset so release does not pass a null or failed context to eglDestroyContext.
            mContext = EGL14.EGL_NO_CONTEXT;
            throw new RuntimeException("eglCreateContext failed");
        }
        int[] surfaceAttributes = {EGL14.EGL_NONE};
        mSurface = EGL14.eglCreateWindowSurface(mDisplay, configs[0], window, surfaceAttributes, 0);
        if (mSurface == null || mSurface == EGL14.EGL_NO_SURFACE) {
            mSurface = EGL14.EGL_NO_SURFACE;
            throw new RuntimeException("eglCreateWindowSurface failed");
        }
        // From here on, GL calls on this thread go to this context and draw to this surface.
        if (!EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public EGLContext getEglContext() {
        return mContext;
    }

    public boolean swapBuffers() {
        // False when EGL could not post the frame.
        return EGL14.eglSwapBuffers(mDisplay, mSurface);
    }

    /** For encoder surfaces: the frame's time in nanoseconds. */
    public void setPresentationTime(long nsecs) {
        // Sets the time an encoder surface attaches to the frame posted by the next swapBuffers,
        // so it is called before that swap.
        EGLExt.eglPresentationTimeANDROID(mDisplay, mSurface, nsecs);
    }

    public void release() {
        if (mDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinds first so the surface and context are freed at once, not deferred until they
            // stop being current.
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (mSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(mDisplay, mSurface);
            }
            if (mContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(mDisplay, mContext);
            }
            // Frees this thread's EGL state before the display is terminated.
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(mDisplay);
        }
        // Reset so a second release does nothing and a later init starts from none.
        mDisplay = EGL14.EGL_NO_DISPLAY;
        mContext = EGL14.EGL_NO_CONTEXT;
        mSurface = EGL14.EGL_NO_SURFACE;
    }
}
