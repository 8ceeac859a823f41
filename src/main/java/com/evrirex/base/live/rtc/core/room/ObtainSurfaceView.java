/*
 * Pairs a SurfaceView with a setUp flag, returned by IRtcRoom.OnObtainRendererView for a stream
 * tag; both values come from the constructor.
 */
package com.evrirex.base.live.rtc.core.room;

import android.view.SurfaceView;

public class ObtainSurfaceView {

    SurfaceView surfaceView;
    boolean setUp;

    public ObtainSurfaceView(SurfaceView surfaceView, boolean setUp) {
        this.surfaceView = surfaceView;
        this.setUp = setUp;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public boolean isSetUp() {
        return setUp;
    }
}
