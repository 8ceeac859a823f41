package com.evrirex.base.live.rtc.listener;

import com.eaydu.omni.RTCEngine;

/**
 * Empty implementation of the engine's video process callbacks, so a listener overrides only the
 * frames it needs (captured or rendered).
 */
public class RTCMediaVideoProcessAdapter implements RTCEngine.IRTCMediaVideoProcess {

    @Override
    public void didCapturedVideoData(RTCEngine.RTCVideoData data) {
    }

    @Override
    public void didRenderVideoData(long uid, RTCEngine.RTCVideoData data) {
    }
}
