package com.evrirex.common.entity;

import android.os.SystemClock;

/**
 * One step of the app start (a method that ran), with the time it was reached.
 */
public class MethodTimeEntity {

    private final String method;

    /** Whether the step is part of the reported start time. */
    private final boolean report;

    private final long time;

    public MethodTimeEntity(String method, boolean report) {
        this.method = method;
        this.report = report;
        this.time = SystemClock.elapsedRealtime();
    }

    public String getMethod() {
        return method;
    }

    public boolean isReport() {
        return report;
    }

    public long getTime() {
        return time;
    }
}
