/*
 * Estimates the server's current time in seconds from one server timestamp, the monotonic clock
 * reading at construction, and half the request's round-trip time.
 */
package com.evrirex.base.live.framework.live.datastorage;

import android.os.SystemClock;

/**
 * 服务器时间
 */

public class ServeTime {

    private long baseTime;
    private long startUpTime;
    private long requestTimeOffset;

    public ServeTime(long time) {
        baseTime = time;
        startUpTime = SystemClock.elapsedRealtime();
    }

    public void setRequestTimeOffset(long requestTimeOffset) {
        this.requestTimeOffset = requestTimeOffset / 2;
    }

    public long getServeNowTime() {
        // For example, a base of 1000, 5000 ms elapsed and a 200 ms offset give 1000 + 5200/1000 =
        // 1005, because integer division drops the fraction.
        return baseTime + (SystemClock.elapsedRealtime() - startUpTime + requestTimeOffset) / 1000;
    }

    public long getTimeOffset() {
        return requestTimeOffset;
    }
}
