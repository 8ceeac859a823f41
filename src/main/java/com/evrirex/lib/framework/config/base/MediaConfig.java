package com.evrirex.lib.framework.config.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Ids and keys of the media (live message) service, keyed by name plus business line id. The
 * values are placeholders to be replaced by the real ones of a release.
 */
public class MediaConfig {

    public static final Map<String, String> videoMapDebug = new HashMap<>();
    public static final Map<String, String> videoMapRelease = new HashMap<>();

    static {
        put(videoMapDebug, "10", "DEBUG");
        put(videoMapRelease, "10", "RELEASE");
    }

    private static void put(Map<String, String> map, String line, String kind) {
        map.put("psId" + line, "YOUR_" + kind + "_PS_ID");
        map.put("psPwd" + line, "YOUR_" + kind + "_PS_PWD");
        map.put("psAppId" + line, "YOUR_" + kind + "_PS_APP_ID");
        map.put("psClientKey" + line, "YOUR_" + kind + "_PS_CLIENT_KEY");
        map.put("secretKey" + line, "YOUR_" + kind + "_SECRET_KEY");
    }
}
