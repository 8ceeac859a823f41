/*
 * Holds a crash record for upload: a log-type code, the captured crash details and a field for the
 * shared public parameters.
 */
package com.evrirex.lib.monitor.entity;

import com.evrirex.lib.monitor.XrsLogPublicParam;
import com.evrirex.lib.monitor.xcrash.CrashInfo;

/**
 * 崩溃
 */

public class AppCrashEntity {

    public int monitorLogType = 0;
    public CrashInfo crashInfo;
    public XrsLogPublicParam pp;

    public AppCrashEntity(int monitorLogType, CrashInfo crashInfo) {
        this.monitorLogType = monitorLogType;
        this.pp = pp;
        this.crashInfo = crashInfo;
    }
}
