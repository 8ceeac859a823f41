/*
 * Links a SurfaceHolder's lifecycle to RtcCutVideo for one stream id. Creation starts drawing the
 * given fractional rectangle with the mirror flag, size changes are forwarded, and destruction
 * stops it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase;

import android.graphics.RectF;
import android.view.SurfaceHolder;

import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;

public class LiveSurfaceCreate implements SurfaceHolder.Callback {
    String TAG = "LiveSurfaceCreate";
    int isMirror;
    long id;
    RectF rectF;
    SurfaceHolder holder;
    public LiveSurfaceCreate(long id, RectF rectF, int isMirror) {
        this.id = id;
        this.rectF = rectF;
        this.isMirror = isMirror;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept in a field, but every call below uses the holder passed in.
        this.holder = holder;
        RtcCutVideo.getInstance().javastart(holder.getSurface(),rectF.left,rectF.top,rectF.right,rectF.bottom, id, isMirror);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        RtcCutVideo.getInstance().javaChangeRtmp(holder.getSurface(),id, width,height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        RtcCutVideo.getInstance().javastop(holder.getSurface(), id);

    }
}
