/*
 * Mutable server record of host, backup IP, URL, protocol and port; PushConfig copies its fields.
 */
package com.ixlatra.pushsdk;

public class PushDefs {
    public static class PushSdkPropertyEntity {
        public String hostname;
        public String backupIp;
        public String url;
        public String protocol;
        public int port;
    }
}
