package com.garrora.evrirex.hybrid.log;

import com.garrora.evrirex.hybrid.api.log.event.TalEventCallback;
import com.garrora.evrirex.hybrid.api.log.event.TalEventType;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports the SDK's events to the app's event callback and the local log file. A timed event is
 * keyed by its type and key, so its end knows its start time.
 */
public class HybridEventHelper {

    private static final ConcurrentHashMap<String, Long> STARTS = new ConcurrentHashMap<>();

    public static void start(TalEventType type, String key) {
        STARTS.put(type + ":" + key, System.currentTimeMillis());
        HybridFileWriter.writeEvent(type + " start " + key);
        TalEventCallback callback = HybridLogManager.getEventCallback();
        if (callback != null) {
            callback.onStart(type, key);
        }
    }

    public static void end(TalEventType type, String result, String key) {
        Long start = STARTS.remove(type + ":" + key);
        long cost = start == null ? -1 : System.currentTimeMillis() - start;
        HybridFileWriter.writeEvent(type + " end " + key + " " + result + " " + cost + "ms");
        TalEventCallback callback = HybridLogManager.getEventCallback();
        if (callback != null) {
            callback.onEnd(type, key, result, cost);
        }
    }

    public static void point(TalEventType type, String msg) {
        HybridFileWriter.writeEvent(type + " " + msg);
        TalEventCallback callback = HybridLogManager.getEventCallback();
        if (callback != null) {
            callback.onPoint(type, msg);
        }
    }
}
