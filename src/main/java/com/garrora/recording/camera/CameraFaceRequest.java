/*
 * Immutable settings for the face camera, filled only through Builder: build copies every builder
 * field into the final fields, so changing or reusing the builder afterwards leaves built requests
 * as they are. Unset values keep their defaults: no views, facing 0, stickers off, preview shown,
 * ratio 16:9 and a 0 by 0 target size.
 */
package com.garrora.recording.camera;

import android.view.SurfaceView;
import android.view.TextureView;

import com.garrora.recording.view.AspectRatio;

/**
 * What the face camera shows: a surface or texture view (or none, rendering offscreen), the
 * camera (0 front, 1 back), whether face stickers are drawn, the aspect ratio and target size.
 */
public class CameraFaceRequest {

    private final SurfaceView surfaceView;
    private final TextureView textureView;
    private final int facing;
    private final boolean faceSticker;
    private final boolean noPreView;
    private final AspectRatio previewRatio;
    private final int targetWidth;
    private final int targetHeight;

    private CameraFaceRequest(Builder builder) {
        surfaceView = builder.surfaceView;
        textureView = builder.textureView;
        facing = builder.facing;
        faceSticker = builder.faceSticker;
        noPreView = builder.noPreView;
        previewRatio = builder.previewRatio;
        targetWidth = builder.targetWidth;
        targetHeight = builder.targetHeight;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public int getFacing() {
        return facing;
    }

    public boolean isFacesticker() {
        return faceSticker;
    }

    public boolean isNoPreView() {
        return noPreView;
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

        /**
         * Both view fields are kept independently; setting one does not clear the other.
         */
        private SurfaceView surfaceView;
        private TextureView textureView;
        /**
         * Defaults to 0, the front camera.
         */
        private int facing;
        private boolean faceSticker;
        private boolean noPreView;
        /**
         * The 16:9 default holds unless setPreviewRatio is called; passing null there stores null
         * rather than restoring 16:9.
         */
        private AspectRatio previewRatio = AspectRatio.of(16, 9);
        /**
         * Width and height stay 0 until set; the builder does not check them against each other or
         * the ratio.
         */
        private int targetWidth;
        private int targetHeight;

        public Builder setSurfaceView(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        public Builder setTextureView(TextureView textureView) {
            this.textureView = textureView;
            return this;
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setFaceSticker(boolean faceSticker) {
            this.faceSticker = faceSticker;
            return this;
        }

        public Builder setNoPreView(boolean noPreView) {
            this.noPreView = noPreView;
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
         * No checks are made here: both views, one or neither may be set.
         */
        public CameraFaceRequest build() {
            return new CameraFaceRequest(this);
        }
    }
}
