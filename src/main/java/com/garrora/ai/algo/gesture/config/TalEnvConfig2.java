/*
 * Builds the upload endpoint URLs. In test mode each getter returns a fixed gateway address.
 * Otherwise it appends the action path to baseUrl, which starts at the production default and is
 * replaced each time TalAuthConfig.configure runs.
 */
package com.garrora.ai.algo.gesture.config;

import android.util.Log;

public class TalEnvConfig2 {
    // 线上地址
    private static String baseUrl = "https://api.example";

    public static String getUploadDataUrl() {
        return TalAuthConfig.isTestEnv() ? "https://gateway-test.example/aidatawork/upload/data?" : buildUrl("/aidatawork/upload/data?");
    }

    public static String getUploadFileUrl() {
        return TalAuthConfig.isTestEnv() ? "https://gateway-test.example/aidatawork/upload/file?" : buildUrl("/aidatawork/upload/file?");
    }

    public static String getUploadSummaryUrl() {
        return TalAuthConfig.isTestEnv() ? "https://gateway-test.example/aidatawork/upload/summary?" : buildUrl("/aidatawork/upload/summary?");
    }

    /**
     * For example, after configure with QUALITY, the summary URL becomes that type's value
     * followed by /aidatawork/upload/summary?.
     */
    private static String buildUrl(String action) {
        return baseUrl + action;
    }

    public static void setBaseUrl(String baseUrl) {
        Log.d("TalEnvConfig","setBaseUrl:"+baseUrl);
        TalEnvConfig2.baseUrl = baseUrl;
    }
}
