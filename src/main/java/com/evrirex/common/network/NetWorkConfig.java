package com.evrirex.common.network;

/**
 * How the resolver (XesHttpDns) falls back when hosts cannot be resolved.
 */
public class NetWorkConfig {

    public static final ConfigInfo configInfo = new ConfigInfo();

    public static class ConfigInfo {

        /** Whether a fixed backup address may be used when the system DNS keeps failing. */
        public boolean enableBackUpIp = false;

        /** The backup address. */
        public String defaultIP = "";

        /** Failures after which the resolver switches its plan. */
        public int failedCountLimit = 5;

        /** How long (ms) the backup address is used before the system DNS is tried again. */
        public long maxBackUpIpTime = 10 * 60 * 1000L;
    }
}
