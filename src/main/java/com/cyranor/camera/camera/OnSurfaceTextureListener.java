package com.cyranor.camera.camera;

import android.graphics.SurfaceTexture;

/**
 * The camera's SurfaceTexture is ready. It is detached: the renderer attaches it to its own GL
 * context.
 */
public interface OnSurfaceTextureListener {

    void onSurfaceTexturePrepared(SurfaceTexture surfaceTexture);
}
