/*
 * Reads rendered frames back from the GPU. A texture from a shared EGL context is drawn onto a
 * window surface backed by an ImageReader, and each frame that arrives is copied into an RGBA byte
 * array, converted to YUV by ImageUtilJNI and handed to a listener. The caller constructs the
 * reader, calls init with the frame size, calls drawFrame for each frame, and calls release at the
 * end. Frames are handled on a separate handler thread, so the atomic release flag and the
 * listener field are shared between threads and checked repeatedly.
 */
package com.cyranor.camera.render;

import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;

import com.cyranor.filter.gles.EglCore;
import com.cyranor.filter.gles.WindowSurface;
import com.cyranor.filter.glfilter.base.GLImageFilter;
import com.cyranor.filter.glfilter.utils.OpenGLUtils;
import com.cyranor.filter.glfilter.utils.TextureRotationUtils;
import com.garrora.ai.util.ImageUtilJNI;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.FrameCrashReport;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class GLVideoReader {
    private String TAG = "GLVideoReader";

    /**
     * The reader holds at most one image, so each acquired image must be closed before the next
     * can be acquired; this is why every exit from the frame handler closes it.
     */
    private static final int MAX_IMAGE_NUMBER = 1;

    private GLImageFilter mImageFilter;
    private WindowSurface mWindowSurface;
    private EglCore mEglCore;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureBuffer;
    private ImageReader mImageReader;
    private VideoReceiveListener mListener;
    private HandlerThread mCameraThread;
    private Handler mCameraHandler;

    /**
     * Set once by release, then read from both the drawing thread and the handler thread to stop
     * swapping and frame handling.
     */
    private AtomicBoolean isRelease = new AtomicBoolean();

    public interface VideoReceiveListener {
        void onImageReceive(byte[] data, int width, int height);
        void onImageReceiveYuv(byte[] data, int width, int height);
    }


    /**
     * Sharing the caller's EGL context lets texture ids created there be sampled here. The two
     * buffers hold the full-quad vertex and texture coordinates used for every draw.
     */
    public GLVideoReader(EGLContext sharedContext, VideoReceiveListener listener) {
        mListener = listener;
        mEglCore = new EglCore(sharedContext,EglCore.FLAG_RECORDABLE);
        mVertexBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices);
        mTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices);
    }


    /**
     * Only the first call creates the reader and the filter; later calls, even with another size,
     * keep the first ones. The reader's surface becomes the EGL window surface, so each buffer
     * swap delivers a frame to ImageAvailable on CameraThread.
     */
    public void init(int width, int height) {
        if (mImageReader == null) {
            mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, MAX_IMAGE_NUMBER);
            mCameraThread = new HandlerThread("CameraThread");
            mCameraThread.start();
            mCameraHandler = new Handler(mCameraThread.getLooper());

            mImageReader.setOnImageAvailableListener(new ImageAvailable(), mCameraHandler);

            mWindowSurface = new WindowSurface(mEglCore, mImageReader.getSurface(),true);
        }
        if(mImageFilter == null) {
            mImageFilter = new GLImageFilter(null);
            mImageFilter.onInputSizeChanged(width, height);
            mImageFilter.onDisplaySizeChanged(width, height);
        }
    }

    /**
     * Before init this draws nothing, because makeCurrent, the filter draw and swapBuffers each
     * skip their null members.
     */
    public void drawFrame(int textureId){
        makeCurrent();
        if (mImageFilter != null) {
            mImageFilter.drawFrame(textureId, mVertexBuffer, mTextureBuffer);
        }
        swapBuffers();
    }

    private void makeCurrent(){
        if (mWindowSurface != null) {
            mWindowSurface.makeCurrent();
        }
    }

    private void swapBuffers(){
        // Once release has begun, the swap is skipped so no frame is queued to the reader that is
        // being closed.
        if (isRelease.get()) {
            FrameCrashReport.d(TAG,"swapBuffers:release");
            return;
        }
        if (mWindowSurface != null) {
            mWindowSurface.swapBuffers();
        }
    }

    public void release() {
        // The flag is set and the listener cleared first, so the handler thread drops any frame
        // that is still arriving.
        isRelease.set(true);
        mListener = null;
        FrameCrashReport.d(TAG,"release:t="+Thread.currentThread());

        // quitSafely lets callbacks already queued finish, and those then return early on the
        // flag.
        if (mCameraThread != null) {
            mCameraThread.quitSafely();
            mCameraThread = null;
        }

        // The surface is made current so that the filter release below runs with this EGL context
        // current.
        makeCurrent();

        // The reader is closed 20 ms later on the main thread, while the filter, surface and EGL
        // core are released right away on the calling thread.
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mImageReader != null) {
                    FrameCrashReport.d(TAG,"release mImageReader.close");
                    mImageReader.close();
                    FrameCrashReport.d(TAG,"release mImageReader.close end");
                    mImageReader = null;
                }
            }
        },20);

        if (mImageFilter != null) {
            mImageFilter.release();
            mImageFilter = null;
        }
        if (mWindowSurface != null) {
            mWindowSurface.release();
            mWindowSurface = null;
        }
        if(mEglCore != null){
            mEglCore.release();
            mEglCore = null;
        }
        FrameCrashReport.d(TAG,"release end");
    }


    long logBefore;
    private class ImageAvailable implements ImageReader.OnImageAvailableListener {
        byte[] data;
        byte[] yuvData;

        /**
         * Each flag limits crash reports to one per kind of failure for the life of this listener;
         * stack traces are still printed every time.
         */
        boolean reportException = false;
        boolean reportPlanes = false;
        boolean reportWidth = false;
        boolean reportHeight = false;
        boolean reportRowStride = false;
        boolean reportBuffer = false;

        /**
         * Runs on CameraThread through mCameraHandler. Any exception from handling the frame is
         * caught here, so it does not propagate out of the callback.
         */
        @Override
        public void onImageAvailable(ImageReader reader) {
            if (isRelease.get()) {
                return;
            }
            if (mListener == null) {
                return;
            }
            try {
                onSafeImageAvailable(reader);
            } catch (Exception e) {
                e.printStackTrace();
                if (!reportException) {
                    reportException = true;
                    FrameCrashReport.postCatchedException(new Exception("isRelease=" + isRelease.get(), e));
                }
            }
        }

        private void onSafeImageAvailable(ImageReader reader) {
            Image image = reader.acquireNextImage();
            if (image == null) {
                return;
            }
            Image.Plane[] planes;
            try {
                planes = image.getPlanes();
            } catch (Exception e) {
                e.printStackTrace();
                if (!reportPlanes) {
                    reportPlanes = true;
                    FrameCrashReport.postCatchedException(new Exception("isRelease=" + isRelease, e));
                }
                image.close();
                return;
            }
            // The flag is checked again between steps because release can start on another thread
            // at any point.
            if (isRelease.get()) {
                image.close();
                return;
            }
            int width;
            try {
                width = image.getWidth();
            } catch (Exception e) {
                e.printStackTrace();
                if (!reportWidth) {
                    reportWidth = true;
                    FrameCrashReport.postCatchedException(new Exception("isRelease=" + isRelease, e));
                }
                image.close();
                return;
            }
            if (isRelease.get()) {
                image.close();
                return;
            }
            int height;
            try {
                height = image.getHeight();
            } catch (Exception e) {
                e.printStackTrace();
                if (!reportHeight) {
                    reportHeight = true;
                    FrameCrashReport.postCatchedException(new Exception("isRelease=" + isRelease, e));
                }
                image.close();
                return;
            }
            if (planes[0] == null) {
                image.close();
                return ;
            }
            int rowStride;
            try {
                rowStride = planes[0].getRowStride();
            } catch (Exception e) {
                image.close();
                if (!reportRowStride) {
                    reportRowStride = true;
                    FrameCrashReport.postCatchedException(new Exception("isRelease=" + isRelease, e));
                }
                return;
            }
            // Reused across frames and reallocated only when width * 4 * height changes. rowStride
            // is in bytes and can exceed width * 4; rows are stored packed, without that padding.
            if (data != null && data.length != width * 4 * height) {
                data = null;
            }
            if (data == null) {
                data = new byte[width * 4 * height];
            }
            ByteBuffer buffer;
            try {
                buffer = planes[0].getBuffer();
            } catch (Exception e) {
                image.close();
                if (!reportBuffer) {
                    reportBuffer = true;
                    FrameCrashReport.postCatchedException(new Exception("isRelease=" + isRelease, e));
                }
                return;
            }
            if (buffer == null) {
                image.close();
                return ;
            }

            // Each row is copied without its padding; the last row may have no padding in the
            // buffer, so only width * 4 bytes are read per row.
            int rowBytes = width * 4;
            // For width 100 and rowStride 512, rowBytes is 400, so row 2 is read from buffer
            // offset 1024 into data offset 800.
            for (int row = 0; row < height; row++) {
                buffer.position(row * rowStride);
                buffer.get(data, row * rowBytes, rowBytes);
            }

            // Closing right after the copy frees the single reader slot before the listener runs.
            image.close();
            // A local copy keeps release from nulling the field between the null check and the
            // call.
            VideoReceiveListener listener = mListener;
            if (listener == null) {
                return;
            }
            // The same array is read by the YUV conversion right after this and overwritten by the
            // next frame, so a listener that keeps the data must copy it.
            listener.onImageReceive(data, width, height);

            long beforeTime=System.currentTimeMillis();

            // YUV 4:2:0 size, a full Y plane plus quarter-size U and V planes: for 640 by 480 that
            // is 307200 + 153600 = 460800 bytes.
            int pSize = width * height * 3 / 2;
            if (yuvData != null && yuvData.length != pSize) {
                yuvData = null;
            }
            if (mListener == null) {
                return;
            }
            if (yuvData == null) {
                yuvData = new byte[pSize];
            }
            // 16781379: source pixel format code expected by the native converter
            ImageUtilJNI.RgbaToI420(16781379, data, yuvData, width, height);
            long usedTime=System.currentTimeMillis()-beforeTime;

            long rs1=System.currentTimeMillis();
            listener = mListener;
            if (listener == null) {
                return;
            }
            // yuvData is reused in the same way for every frame of the same size.
            listener.onImageReceiveYuv(yuvData, width, height);
        }
    }
}
