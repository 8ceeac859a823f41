/*
 * Carries the private payload of a live log entry. User id, screen resolution and CPU type are
 * read when it is constructed. Product name, live id, reason, signature and the ping and DNS maps
 * start empty for callers to fill.
 */
package com.evrirex.base.live.framework.liveLog;

import com.evrirex.common.base.EvriRexRunningEnvironment;
import com.evrirex.common.logerhelper.matrix.ApmBill;
import com.evrirex.common.logerhelper.network.PingInfo;
import com.evrirex.lib.analytics.umsagent.CommonUtil;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class PriData {
    public String productName = "";
    public String role = "student";
    public String uid = CommonUtil.getUserIdentifier(EvriRexRunningEnvironment.sAppContext);
    public String liveId = "";
    public Map<String, PingInfo> ping = new HashMap<>();
    public Map<String, String> dnsInfo = new HashMap<>();
    public String reason = "";
    public String resolution = DeviceInfo.getReasolution();
    /**
     * processId stays 0 unless a caller assigns it.
     */
    public int processId;
    public String cpuModule = ApmBill.getCPUType();
    public String sig = "";
    public NetSpeed netSpeed = new NetSpeed();
}
