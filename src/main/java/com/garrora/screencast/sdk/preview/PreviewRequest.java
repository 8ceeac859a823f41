/*
 * An immutable record of a preview view and its size, built from a Builder. The view is held only
 * weakly.
 */
package com.garrora.screencast.sdk.preview;

import com.garrora.screencast.opengl.CameraPreviewView;

import java.lang.ref.WeakReference;

public class PreviewRequest {

    /**
     * Weak, so a request kept in ScreenRecorder's static field does not keep the view alive.
     */
    private final WeakReference<CameraPreviewView> mPreviewRef;
    private final int mWidth;
    private final int mHeight;

    public static Builder newBuilder(CameraPreviewView preview) {
       return new Builder().previewView(preview);
    }


    /**
     * Values are copied, so later changes to the builder do not affect this request.
     */
    public PreviewRequest(Builder builder) {
        this.mPreviewRef = builder.mPreviewRef;
        this.mWidth = builder.mWidth;
        this.mHeight = builder.mHeight;
    }

    public CameraPreviewView getPreview() {
        // Returns null after the view has been collected.
        return mPreviewRef.get();
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public static class Builder{
        private WeakReference<CameraPreviewView> mPreviewRef;
        private int mWidth;
        private int mHeight;

        public Builder size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder previewView(CameraPreviewView preview) {
            mPreviewRef = new WeakReference<>(preview);
            return this;
        }
    }
}
