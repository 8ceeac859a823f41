/*
 * Stand-in for Aliyun HTTPDNS (com.alibaba.sdk.android.httpdns): the resolver service. It asks no
 * HTTPDNS server, so a host is never resolved here: getIpByHostAsync answers null, as the real
 * service does for a host not resolved yet, and the caller falls back to system DNS.
 */
package com.alibaba.sdk.android.httpdns;

import com.alibaba.sdk.android.httpdns.probe.IPProbeItem;

import java.util.List;

public class HttpDnsService {

    HttpDnsService() {
    }

    public void setLogEnabled(boolean enabled) {
    }

    public void setExpiredIPEnabled(boolean enabled) {
    }

    public void setCachedIPEnabled(boolean enabled) {
    }

    public void setIPProbeList(List<IPProbeItem> probeItems) {
    }

    public void setPreResolveHosts(List<String> hosts) {
    }

    public String getIpByHostAsync(String host) {
        return null;
    }
}
