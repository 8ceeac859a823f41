package com.garrora.evrirex.hybrid.net.request;

import com.garrora.evrirex.hybrid.api.bean.TalHybridEnv;

/**
 * Addresses of the config service, on the host of the chosen environment.
 */
public class HybridUrl {

    private static final String HOST_RELEASE = "https://hybrid-config.example";

    private static final String HOST_TEST = "https://hybrid-config-test.example";

    private static volatile TalHybridEnv hybridEnv = TalHybridEnv.HybridEnvRelease;

    /** Null keeps the release host. */
    public static void setHybridEnv(TalHybridEnv env) {
        hybridEnv = env == null ? TalHybridEnv.HybridEnvRelease : env;
    }

    /** The full address of a path such as "/program/getAppConfig". */
    public static String generateUrl(String path) {
        return (hybridEnv == TalHybridEnv.HybridEnvTest ? HOST_TEST : HOST_RELEASE) + path;
    }
}
