package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * A TextureView the player can draw into, e.g. for a screenshot of a stream: surface is the
 * Surface of its texture while it is available, else null.
 */
public class PlayerTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public Surface surface;

    public PlayerTextureView(Context context) {
        this(context, null);
    }

    public PlayerTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
