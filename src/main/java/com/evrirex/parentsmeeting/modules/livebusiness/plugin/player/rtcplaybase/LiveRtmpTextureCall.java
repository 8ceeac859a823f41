/*
 * Connects a TextureView's surface lifecycle to RtcCutVideo's rtmp calls for one fractional
 * rectangle. Rendering needs both a non-zero ptr and a wrapped Surface. It therefore starts in
 * setPtr or in onSurfaceTextureAvailable, whichever comes second. Size changes are forwarded, and
 * stop or destruction of the texture ends it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase;

import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;

public class LiveRtmpTextureCall implements TextureView.SurfaceTextureListener {
    private String TAG = "LiveRtmpTextureCall";
    private RectF rectF;
    /**
     * Zero means no stream handle, and every RtcCutVideo call in this class is guarded by a
     * non-zero ptr.
     */
    private long ptr;
    private Surface mSurface;
    int cwidth, cheight;
    private String videoTag = "LiveRtmpTextureCall";
    /**
     * Set on destruction so that size callbacks arriving afterwards are not forwarded.
     */
    private boolean destroyed;

    public LiveRtmpTextureCall(RectF rectF) {
        ptr = 0L;
        this.rectF = rectF;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    /**
     * Resetting ptr to zero keeps a later onSurfaceTextureAvailable from starting again until
     * setPtr supplies a new handle.
     */
    public void stop() {
        if (ptr != 0L && mSurface != null) {
            RtcCutVideo.getInstance().javaStopRtmp(mSurface, ptr, videoTag);
        }
        ptr = 0L;
    }

    public void setPtr(long ptr) {
        XesLog.dt(TAG, "setPtr:ptr=" + this.ptr + "," + ptr);
        this.ptr = ptr;
        // Starts only if a Surface was already wrapped. onSurfaceTextureAvailable wraps one each
        // time the texture becomes available.
        if (ptr != 0L && mSurface != null) {
            RtcCutVideo.getInstance().javaStartRtmp(mSurface, rectF.left, rectF.top, rectF.right,
                    rectF.bottom, ptr, 0, videoTag);
        }
    }

    public RectF getRectF() {
        return rectF;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        destroyed = false;
        mSurface = new Surface(surface);
        if (ptr != 0L) {
            RtcCutVideo.getInstance().javaStartRtmp(mSurface, rectF.left, rectF.top, rectF.right,
                    rectF.bottom, ptr, 0, videoTag);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // cwidth and cheight hold the last forwarded size, so 640x360 reported twice reaches
        // javaChangeRtmp once. They are not reset on destruction.
        if (ptr != 0L && !destroyed && (cwidth != width || cheight != height)) {
            cwidth = width;
            cheight = height;
            RtcCutVideo.getInstance().javaChangeRtmp(mSurface, ptr, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        destroyed = true;
        if (ptr != 0L) {
            RtcCutVideo.getInstance().javaStopRtmp(mSurface, ptr, videoTag);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        surface.release();
        // Returning false tells TextureView not to release the SurfaceTexture, because the Surface
        // wrapper and the texture were both released above.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
