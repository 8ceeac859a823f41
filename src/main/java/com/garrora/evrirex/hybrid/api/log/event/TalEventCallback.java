package com.garrora.evrirex.hybrid.api.log.event;

/**
 * Receives the SDK's events. A timed event starts and ends under its type and key (the app id);
 * a point event happens at once.
 */
public interface TalEventCallback {

    void onStart(TalEventType type, String key);

    /**
     * @param result   e.g. "success" or "error"
     * @param costTime milliseconds since the start, -1 when no start was seen
     */
    void onEnd(TalEventType type, String key, String result, long costTime);

    void onPoint(TalEventType type, String msg);
}
