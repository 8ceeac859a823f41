/*
 * Receives surface callbacks for a video view and forwards them to RtcCutVideo. A non-null surface
 * starts rendering, on the RTC path or the RTMP path as chosen in the constructor, into the given
 * rectangle with the mirror flag. A null surface stops whatever surface was last started. Size
 * changes go to the RTMP resize call. The videoTag is passed when rendering starts and stops, so
 * set it before the first onCreate.
 */
package com.evrirex.base.live.framework.live.entity;

import android.graphics.RectF;
import android.view.Surface;

import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceCreate;

public class LiveSurfaceCreate implements SurfaceCreate {
    long id;
    boolean isRtc;
    RectF rectF;
    int isMirror;
    private String videoTag = "LiveSurfaceCreate";
    public Surface mSurface;

    public LiveSurfaceCreate(long id, RectF rectF, int isMirror, boolean isRtc) {
        this.id = id;
        this.rectF = rectF;
        this.isMirror = isMirror;
        this.isRtc = isRtc;
    }

    public LiveSurfaceCreate setVideoTag(String videoTag) {
        this.videoTag = videoTag;
        return this;
    }

    @Override
    public void onCreate(Surface surface) {
        // The surface is remembered so that a later null call knows which one to stop. The
        // rectangle's edges are passed in the order left, top, right, bottom.
        if (surface != null) {
            mSurface = surface;
            if (isRtc) {
                RtcCutVideo.getInstance().javastart(surface, rectF.left, rectF.top, rectF.right, rectF.bottom, id, isMirror);
            } else {
                RtcCutVideo.getInstance().javaStartRtmp(surface, rectF.left, rectF.top, rectF.right, rectF.bottom, id, isMirror, videoTag);
            }
        } else {
            // 传入空 surface 时停止之前的渲染
            if (mSurface != null) {
                // The stop call must use the same path as the start, and the field is cleared
                // afterwards, so a second null surface does nothing.
                if (isRtc) {
                    RtcCutVideo.getInstance().javastop(mSurface, id);
                } else {
                    RtcCutVideo.getInstance().javaStopRtmp(mSurface, id, videoTag);
                }
                mSurface = null;
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Only acts while a surface is held. It uses the RTMP resize call whether or not isRtc is
        // set.
        if (mSurface != null) {
            RtcCutVideo.getInstance().javaChangeRtmp(mSurface, id, width, height);
        }
    }
}
