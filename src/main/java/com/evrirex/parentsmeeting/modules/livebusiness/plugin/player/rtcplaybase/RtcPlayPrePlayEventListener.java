/*
 * Callbacks for RTC setup: render view created, or channel init failed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase;

import android.view.SurfaceView;

/**
 * rtc初始化回调
 */
public interface RtcPlayPrePlayEventListener {

    void onRenderViewCreated(SurfaceView surfaceView);

    void onInitChannelError();
}
