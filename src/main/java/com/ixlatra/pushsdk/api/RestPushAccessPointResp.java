package com.ixlatra.pushsdk.api;

/**
 * Answer of the gslb server: the push connection's primary and secondary access points.
 */
public class RestPushAccessPointResp {

    public int code;
    public String msg;
    public AccessPoint data;

    public static class AccessPoint {
        public String primaryAddr;
        public String primaryPort;
        public String secondaryAddr;
        public String secondaryPort;
        public boolean https;
    }
}
