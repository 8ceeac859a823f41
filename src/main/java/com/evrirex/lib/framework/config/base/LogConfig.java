package com.evrirex.lib.framework.config.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Ids, keys and hosts of the log platforms, keyed by name plus business line id. The values are
 * placeholders to be replaced by the real ones of a release; an empty host turns the upload off.
 */
public class LogConfig {

    public static final Map<String, String> logIdConfig = new HashMap<>();

    static {
        String line = "10";
        logIdConfig.put("monitorAppId" + line, "YOUR_MONITOR_APP_ID");
        logIdConfig.put("monitorAppKey" + line, "YOUR_MONITOR_APP_KEY");
        logIdConfig.put("monitorHost" + line, "");
        logIdConfig.put("unifyAppId" + line, "YOUR_UNIFY_APP_ID");
        logIdConfig.put("unifyAppKey" + line, "YOUR_UNIFY_APP_KEY");
        logIdConfig.put("unifyHost" + line, "");
        logIdConfig.put("liveApmAppId" + line, "YOUR_LIVE_APM_APP_ID");
        logIdConfig.put("liveApmAppKey" + line, "YOUR_LIVE_APM_APP_KEY");
        logIdConfig.put("liveApmHost" + line, "");
        logIdConfig.put("performAppId" + line, "YOUR_PERFORM_APP_ID");
        logIdConfig.put("performAppKey" + line, "YOUR_PERFORM_APP_KEY");
        logIdConfig.put("performHost" + line, "");
    }
}
