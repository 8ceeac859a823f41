/*
 * Adapts IJKPlayer to AbsPlayer by routing a display view to it. A SurfaceView's holder is passed
 * at once, while a TextureView gets this class as its listener and hands the player a Surface only
 * once its texture exists, detaching and releasing it when the texture goes away.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayer;

public class IJKImpl extends IJKPlayer implements AbsPlayer, TextureView.SurfaceTextureListener {

    private Surface mSurface;

    @Override
    public void setDisplayView(View videoView) {
        // Other view types are ignored.
        if (videoView instanceof SurfaceView) {
            setSurfaceHolder(((SurfaceView) videoView).getHolder());
        } else if (videoView instanceof TextureView) {
            ((TextureView) videoView).setSurfaceTextureListener(this);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new Surface is made each time a texture becomes available.
        mSurface = new Surface(surface);

        setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is detached before the Surface is released so it never draws into a released
        // Surface; returning true lets the TextureView release the SurfaceTexture.
        setSurface(null);

        if (mSurface != null) {
            mSurface.release();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
