/*
 * Connects a surface's lifecycle to RtcCutVideo so one region of stream id is drawn onto that
 * surface. A non-null surface starts drawing the rectF region through the RTC or the RTMP entry
 * point, chosen by isRtc. A null surface stops the surface kept from the last start. Size changes
 * are passed on only while a surface is held.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player;

import android.graphics.RectF;
import android.view.Surface;

import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceCreate;

public class TextureLiveSurfaceCreate implements SurfaceCreate {
    long id;
    RectF rectF;
    int isMirror;
    Surface mSurface;
    boolean isRtc;
    /**
     * Used only on the RTMP path, where it is passed to both the start call and the stop call.
     */
    private String videoTag = "LiveRtmpSurfaceCall";


    public TextureLiveSurfaceCreate(long id, RectF rectF, int isMirror, boolean isRtc) {
        this.id = id;
        this.rectF = rectF;
        this.isMirror = isMirror;
        this.isRtc = isRtc;
    }

    /**
     * Returns this so calls can be chained. Set it before onCreate so the RTMP start and the later
     * stop carry the same tag.
     */
    public TextureLiveSurfaceCreate setVideoTag(String videoTag) {
        this.videoTag = videoTag;
        return this;
    }

    @Override
    public void onCreate(Surface surface) {
        if(null != surface){
            mSurface = surface;
            if(isRtc){
                RtcCutVideo.getInstance().javastart(surface, rectF.left, rectF.top, rectF.right, rectF.bottom, id, isMirror);
            }else{
                RtcCutVideo.getInstance().javaStartRtmp(surface, rectF.left, rectF.top, rectF.right, rectF.bottom, id, isMirror, videoTag);
            }
        }else{
            // A null surface means release. Clearing mSurface afterwards makes repeated null calls
            // stop only once, and keeps onSizeChanged from reaching a released surface.
            if (null != mSurface) {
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
        if (null != mSurface) {
            RtcCutVideo.getInstance().javaChangeRtmp(mSurface, id, width, height);
        }
    }

}
