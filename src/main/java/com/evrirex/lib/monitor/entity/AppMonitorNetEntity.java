/*
 * Wraps one captured network-request log for upload with a log-type code and the shared public
 * parameters. The no-argument constructor leaves the code 0 and both references null.
 */
package com.evrirex.lib.monitor.entity;

import com.evrirex.lib.monitor.XrsLogPublicParam;

/**
 * 网络请求日志的采集
 */

public class AppMonitorNetEntity {

    public int monitorLogType = 0;
    public AppMonitorNetworkEntity newWorkLogEntity;
    public XrsLogPublicParam pp;

    public AppMonitorNetEntity() {
    }

    public AppMonitorNetEntity(int monitorLogType, XrsLogPublicParam pp, AppMonitorNetworkEntity newWorkLogEntity) {
        this.monitorLogType = monitorLogType;
        this.pp = pp;
        this.newWorkLogEntity = newWorkLogEntity;
    }

}
