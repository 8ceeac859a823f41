package com.evrirex.base.live.rtc.listener;

import com.eaydu.omni.RTCEngine;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Fans the engine's raw video callbacks out to every added listener. Only innerListener is set on
 * the engine; frames captured outside the engine are fed in through didCapturedVideoData.
 */
public class RTCVideoProcessHandler {
    private final ConcurrentHashMap<RTCEngine.IRTCMediaVideoProcess, Integer> mEventHandlerList = new ConcurrentHashMap<>();

    /**
     * Register this one with the engine. Each frame reaches all added listeners, in no defined
     * order.
     */
    public final RTCEngine.IRTCMediaVideoProcess innerListener = new RTCEngine.IRTCMediaVideoProcess() {
        @Override
        public void didCapturedVideoData(RTCEngine.RTCVideoData data) {
            RTCVideoProcessHandler.this.didCapturedVideoData(data);
        }

        @Override
        public void didRenderVideoData(long uid, RTCEngine.RTCVideoData data) {
            for (RTCEngine.IRTCMediaVideoProcess handler : mEventHandlerList.keySet()) {
                handler.didRenderVideoData(uid, data);
            }
        }
    };

    /**
     * Delivers a captured frame to all added listeners.
     */
    public void didCapturedVideoData(RTCEngine.RTCVideoData data) {
        for (RTCEngine.IRTCMediaVideoProcess handler : mEventHandlerList.keySet()) {
            handler.didCapturedVideoData(data);
        }
    }

    public void addEventHandler(RTCEngine.IRTCMediaVideoProcess handler) {
        if (handler != null) {
            mEventHandlerList.put(handler, 0);
        }
    }

    public void removeEventHandler(RTCEngine.IRTCMediaVideoProcess handler) {
        if (handler != null) {
            mEventHandlerList.remove(handler);
        }
    }

    public void removeAll() {
        mEventHandlerList.clear();
    }
}
