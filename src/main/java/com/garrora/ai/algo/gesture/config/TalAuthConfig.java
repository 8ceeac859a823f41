/*
 * Holds the SDK's credentials and test-environment flag as process-wide static state. configure
 * copies the key fields out of TalGestureParams and passes the chosen business type's URL to
 * TalEnvConfig2. TalEnvConfig2 later reads isTestEnv to pick upload endpoints. setTestEnv is
 * separate from configure, so the two can be called in either order.
 */
package com.garrora.ai.algo.gesture.config;

import com.garrora.ai.algo.gesture.entity.TalGestureParams;

/**
 * 授权配置
 */
public class TalAuthConfig {
    private static String appKey;
    private static String accessKey;
    private static String accessSecret;
    private static boolean testEnv;

    /**
     * Reads params.eduType with no null check, so a null eduType throws NullPointerException after
     * the keys have already been stored.
     */
    public static void configure(TalGestureParams params) {
        appKey = params.appKey;
        accessKey = params.accessKey;
        accessSecret = params.accessSecret;

        setAuthorized(true);
        applyBaseUrl(params.eduType.getValue());
    }

    private static void applyBaseUrl(String baseUrl) {
        TalEnvConfig2.setBaseUrl(baseUrl);
    }

    public static void setTestEnv(boolean isTestEnv) {
        testEnv = isTestEnv;
    }

    public static boolean isTestEnv() {
        return testEnv;
    }

    public static String getAccessKey() {
        return accessKey;
    }

    public static String getAccessSecret() {
        return accessSecret;
    }

    public static String getAppKey() {
        return appKey;
    }

    /** The data service signs with the access key pair given to configure. */
    public static String getBusinessKey() {
        return accessKey;
    }

    public static String getBusinessSecret() {
        return accessSecret;
    }

    public static void setAuthorized(boolean authorized) {
    }

    public static void setInferring(boolean isInferring) {
    }
}
