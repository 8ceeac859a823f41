/*
 * Immutable settings for the recording camera, built through Builder, whose build copies each
 * field so later builder changes leave a built request untouched. Unset values default to no view,
 * facing 0, ratio 16:9 and a 0 by 0 target size.
 */
package com.garrora.recording.camera;

import android.opengl.GLSurfaceView;

import com.garrora.recording.view.AspectRatio;

/**
 * What the recording camera shows: the view it draws into, the camera (0 front, 1 back), the
 * preview's aspect ratio and the target size.
 */
public class CameraRequest {

    private final GLSurfaceView surfaceView;
    private final int facing;
    private final AspectRatio previewRatio;
    private final int targetWidth;
    private final int targetHeight;

    private CameraRequest(Builder builder) {
        surfaceView = builder.surfaceView;
        facing = builder.facing;
        previewRatio = builder.previewRatio;
        targetWidth = builder.targetWidth;
        targetHeight = builder.targetHeight;
    }

    public GLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public int getFacing() {
        return facing;
    }

    public AspectRatio getPreviewRatio() {
        return previewRatio;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public static class Builder {

        private GLSurfaceView surfaceView;
        /**
         * 0 when never set, the front camera.
         */
        private int facing;
        /**
         * 16:9 unless setPreviewRatio is called; setPreviewRatio(null) stores null.
         */
        private AspectRatio previewRatio = AspectRatio.of(16, 9);
        /**
         * Both sizes stay 0 until set; nothing checks them.
         */
        private int targetWidth;
        private int targetHeight;

        public Builder setSurfaceView(GLSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setPreviewRatio(AspectRatio previewRatio) {
            this.previewRatio = previewRatio;
            return this;
        }

        public Builder setTargetWidth(int targetWidth) {
            this.targetWidth = targetWidth;
            return this;
        }

        public Builder setTargetHeight(int targetHeight) {
            this.targetHeight = targetHeight;
            return this;
        }

        /**
         * Nothing is validated: a request without a view can be built.
         */
        public CameraRequest build() {
            return new CameraRequest(this);
        }
    }
}
