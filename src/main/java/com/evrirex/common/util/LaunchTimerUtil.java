/*
 * Logs each moment of a tag with the milliseconds since that tag's first moment.
 */
package com.evrirex.common.util;

import android.os.SystemClock;

import com.evrirex.lib.log.Loger;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the moments of a start (per tag) with the time since the tag's first moment.
 */
public class LaunchTimerUtil {

    private static final String TAG = "LaunchTimerUtil";

    private static final LaunchTimerUtil INSTANCE = new LaunchTimerUtil();

    private final Map<String, Long> firstTimes = new HashMap<>();

    public static LaunchTimerUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void recordTime(String tag, String moment) {
        // elapsedRealtime is monotonic, so changes to the wall clock do not skew the offsets.
        long now = SystemClock.elapsedRealtime();
        Long first = firstTimes.get(tag);
        // The first call for a tag stores its time and logs +0ms; a later call 120 ms on logs
        // +120ms.
        if (first == null) {
            first = now;
            firstTimes.put(tag, now);
        }
        Loger.d(TAG, tag + ":" + moment + ",+" + (now - first) + "ms");
    }
}
