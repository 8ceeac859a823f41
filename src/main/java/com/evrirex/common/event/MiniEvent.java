package com.evrirex.common.event;

/**
 * A small action event named by min; the title, url and live id of its sender are not kept.
 */
public class MiniEvent {

    private final String min;

    public MiniEvent(String min, String title, String url, String liveId) {
        this.min = min;
    }

    public String getMin() {
        return min;
    }
}
