package com.evrirex.base.live.rtc.listener;

import com.eaydu.omni.RTCEngine;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Fans the engine's raw audio callbacks out to every added listener. Only innerListener is set on
 * the engine.
 */
public class RTCAudioProcessHandler {
    private final ConcurrentHashMap<RTCEngine.IRTCMediaAudioProcess, Integer> mEventHandlerList = new ConcurrentHashMap<>();

    /**
     * Register this one with the engine. Each frame reaches all added listeners, in no defined
     * order.
     */
    public final RTCEngine.IRTCMediaAudioProcess innerListener = new RTCEngine.IRTCMediaAudioProcess() {
        @Override
        public void didCapturedAuidoData(RTCEngine.RTCAudioData data) {
            for (RTCEngine.IRTCMediaAudioProcess handler : mEventHandlerList.keySet()) {
                handler.didCapturedAuidoData(data);
            }
        }

        @Override
        public void didRenderAudioData(long uid, RTCEngine.RTCAudioData data) {
            for (RTCEngine.IRTCMediaAudioProcess handler : mEventHandlerList.keySet()) {
                handler.didRenderAudioData(uid, data);
            }
        }
    };

    public void addEventHandler(RTCEngine.IRTCMediaAudioProcess handler) {
        // ConcurrentHashMap rejects null keys, so null is ignored.
        if (handler != null) {
            mEventHandlerList.put(handler, 0);
        }
    }

    public void removeEventHandler(RTCEngine.IRTCMediaAudioProcess handler) {
        if (handler != null) {
            mEventHandlerList.remove(handler);
        }
    }

    public void removeAll() {
        mEventHandlerList.clear();
    }
}
