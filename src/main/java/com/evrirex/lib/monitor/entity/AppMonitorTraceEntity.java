/*
 * Generic envelope for a trace report: a log-type code, a report-type code and a payload of any
 * type T. The constructors differ only in whether they also set the public parameters or the user
 * id; every other field stays at its default.
 */
package com.evrirex.lib.monitor.entity;

import com.evrirex.lib.monitor.XrsLogPublicParam;

public class AppMonitorTraceEntity<T> {

    public int monitorLogType = 0;//日志的类型
    public String user_id;
    public int infoType; //日志上报的类型
    public T traceInfo;
    public XrsLogPublicParam pp;
    /**
     * Starts as "8" in every instance, and no constructor changes it.
     */
    public String devid = "8";

    public String androidId;
    public long time;
    public String vn;

    public AppMonitorTraceEntity(int monitorLogType, int infoType, XrsLogPublicParam pp, T traceInfo) {
        this.monitorLogType = monitorLogType;
        this.pp = pp;
        this.traceInfo = traceInfo;
        this.infoType = infoType;
    }

    public AppMonitorTraceEntity(int monitorLogType, int infoType, T traceInfo) {
        this.monitorLogType = monitorLogType;
        this.traceInfo = traceInfo;
        this.infoType = infoType;
    }

    public AppMonitorTraceEntity(int monitorLogType, int infoType, String user_id, T traceInfo) {
        this.monitorLogType = monitorLogType;
        this.traceInfo = traceInfo;
        this.infoType = infoType;
        this.user_id = user_id;
    }
}
