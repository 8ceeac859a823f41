/*
 * Stand-in for Aliyun HTTPDNS (com.alibaba.sdk.android.httpdns): a host and the port on which its
 * resolved addresses are probed.
 */
package com.alibaba.sdk.android.httpdns.probe;

public class IPProbeItem {

    private final String host;
    private final int port;

    public IPProbeItem(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
