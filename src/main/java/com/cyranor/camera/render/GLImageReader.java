package com.cyranor.camera.render;

import android.graphics.Bitmap;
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

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Takes pictures of a texture from a shared EGL context: the texture is drawn into an
 * ImageReader, and each image comes to the listener as a Bitmap on the reader's thread.
 */
public class GLImageReader {

    private final EglCore mEglCore;
    private final FloatBuffer mVertexBuffer;
    private final FloatBuffer mTextureBuffer;
    private ImageReceiveListener mListener;
    private GLImageFilter mImageFilter;
    private WindowSurface mWindowSurface;
    private ImageReader mImageReader;
    private HandlerThread mReaderThread;

    public GLImageReader(EGLContext sharedContext, ImageReceiveListener listener) {
        mListener = listener;
        mEglCore = new EglCore(sharedContext, EglCore.FLAG_RECORDABLE);
        mVertexBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices);
        mTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices);
    }

    /** Sets the picture size; a new size replaces the reader. */
    public void init(int width, int height) {
        if (mImageReader != null && (mImageReader.getWidth() != width || mImageReader.getHeight() != height)) {
            releaseReader();
        }
        if (mImageReader == null) {
            mReaderThread = new HandlerThread("GLImageReader");
            mReaderThread.start();
            mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
            mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    deliver(reader);
                }
            }, new Handler(mReaderThread.getLooper()));
            mWindowSurface = new WindowSurface(mEglCore, mImageReader.getSurface(), false);
        }
        if (mImageFilter == null) {
            mImageFilter = new GLImageFilter(null);
        }
        mImageFilter.onInputSizeChanged(width, height);
        mImageFilter.onDisplaySizeChanged(width, height);
    }

    /** Takes a picture of the texture. */
    public void drawFrame(int textureId) {
        if (mWindowSurface == null || mImageFilter == null) {
            return;
        }
        mWindowSurface.makeCurrent();
        mImageFilter.drawFrame(textureId, mVertexBuffer, mTextureBuffer);
        mWindowSurface.swapBuffers();
    }

    public void release() {
        mListener = null;
        if (mWindowSurface != null) {
            mWindowSurface.makeCurrent();
        }
        if (mImageFilter != null) {
            mImageFilter.release();
            mImageFilter = null;
        }
        releaseReader();
        mEglCore.release();
    }

    private void releaseReader() {
        if (mWindowSurface != null) {
            mWindowSurface.release();
            mWindowSurface = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        if (mReaderThread != null) {
            mReaderThread.quitSafely();
            mReaderThread = null;
        }
    }

    private void deliver(ImageReader reader) {
        Image image = reader.acquireNextImage();
        if (image == null) {
            return;
        }
        try {
            ImageReceiveListener listener = mListener;
            if (listener == null) {
                return;
            }
            Image.Plane plane = image.getPlanes()[0];
            int width = image.getWidth();
            int height = image.getHeight();
            int pixelStride = plane.getPixelStride();
            int rowPadding = plane.getRowStride() - pixelStride * width;
            ByteBuffer buffer = plane.getBuffer();
            Bitmap padded = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            padded.copyPixelsFromBuffer(buffer);
            Bitmap bitmap = rowPadding == 0 ? padded : Bitmap.createBitmap(padded, 0, 0, width, height);
            listener.onImageReceive(bitmap);
        } finally {
            image.close();
        }
    }

    public interface ImageReceiveListener {
        void onImageReceive(Bitmap bitmap);
    }
}
