/*
 * A TextureView that is its own SurfaceTexture listener. It wraps each available texture in a
 * Surface and hands it to a SurfaceCreate listener, handing null when the texture is destroyed or
 * the view is hidden. Size changes are passed on only when they differ from the last size and a
 * Surface exists. Releasing the old Surface and texture (300 ms), clearing the listener (300 ms)
 * and detaching the texture listener (400 ms) are all delayed on the main handler. This leaves a
 * gap between the null notification and the actual release.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.evrirex.lib.framework.utils.AppMainHandler;

public class SurfaceTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Holds the value last passed to setSurfaceCreate; the delayed runnable reads it.
     */
    private SurfaceCreate tempsurfaceCreate;

    /**
     * A non-null listener takes effect at once. Null takes effect only after 300 ms, and then
     * applies whatever was set last, so set(null) followed within 300 ms by set(b) leaves b in
     * place. Until then the old listener keeps getting callbacks, including onCreate(null).
     */
    public void setSurfaceCreate(SurfaceCreate surfaceCreate) {
        this.tempsurfaceCreate = surfaceCreate;
        if (surfaceCreate != null) {
            this.surfaceCreate = surfaceCreate;
        } else {
            // 延迟清空，取延迟结束时最新设置的回调
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SurfaceTextureView.this.surfaceCreate = SurfaceTextureView.this.tempsurfaceCreate;
                }
            }, 300);
        }
    }

    private SurfaceCreate surfaceCreate;

    /**
     * Null before the texture first becomes available and again from the moment it is destroyed.
     */
    public Surface surface;

    public SurfaceTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public SurfaceTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }


    /**
     * When false, setVisibility changes the view but does not notify the listener.
     */
    boolean availableVisibility = true;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, final int width, final int height) {
        // A new Surface is made on each availability; the previous one is released when the
        // texture is destroyed.
        surface = new Surface(surfaceTexture);
        if (surfaceCreate != null) {
            surfaceCreate.onCreate(surface);
        }
        // The stored size lets onSurfaceTextureSizeChanged skip calls with unchanged dimensions.
        this.cwidth = width;
        this.cheight = height;
        Log.d(TAG, "onSurfaceTextureAvailable:width=" + width + ",height=" + height);
    }

    public void setAvailableVisibility(boolean b) {
        this.availableVisibility = b;
    }

    @Override
    public void setVisibility(int visibility) {
        // VISIBLE hands over the current surface, which may still be null before availability; any
        // other value hands over null.
        super.setVisibility(visibility);
        if (availableVisibility) {
            if (visibility == android.view.View.VISIBLE) {
                if (surfaceCreate != null) {
                    surfaceCreate.onCreate(surface);
                }
            } else {
                if (surfaceCreate != null) {
                    surfaceCreate.onCreate(null);
                }
            }
        }
    }

    int cwidth;
    int cheight;
    private String TAG = "SurfaceTextureView";

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (cwidth != width || cheight != height) {
            this.cwidth = width;
            this.cheight = height;
            // The stored size is updated even when no surface or listener exists, so a repeat of
            // the same size is not sent later.
            if (surface != null) {
                if (surfaceCreate != null) {
                    surfaceCreate.onSizeChanged(width, height);
                }
            }
            Log.d(TAG, "onSurfaceTextureSizeChanged:width=" + width + ",height=" + height);
        }
    }

    /**
     * Listeners get null at once; the old Surface and SurfaceTexture are released 300 ms later.
     * Returning false means TextureView does not release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The current Surface is captured before the field is cleared so the delayed runnable can
        // release it.
        final Surface surfaceold = surface;
        final SurfaceTexture textureold = surfaceTexture;
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (surfaceold != null) {
                    surfaceold.release();
                }
                textureold.release();
            }
        }, 300);
        // The field is cleared and the listener told null right away, about 300 ms before the
        // delayed release runs.
        surface = null;
        if (surfaceCreate != null) {
            surfaceCreate.onCreate(null);
        }
        return false;
    }

    /**
     * Detaches the texture listener after 400 ms, later than the 300 ms releases posted on
     * destroy.
     */
    public void destroy() {
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SurfaceTextureView.this.setSurfaceTextureListener(null);
            }
        }, 400);
    }
}
