package com.evrirex.lib.framework.config.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the privacy policy, the user agreement and the children's agreement are read, keyed by
 * name plus business line id. The "Local" entries are the copies shipped in the app's assets.
 */
public class PrivacyConfig {

    public static final Map<String, String> PrivacyMapDebug = new HashMap<>();

    static {
        String line = "10";
        PrivacyMapDebug.put("privacyLocal" + line, "file:///android_asset/privacy/privacy.html");
        PrivacyMapDebug.put("privacyHtml" + line, "file:///android_asset/privacy/privacy.html");
        PrivacyMapDebug.put("agreementLocal" + line, "file:///android_asset/privacy/agreement.html");
        PrivacyMapDebug.put("agreementHtml" + line, "file:///android_asset/privacy/agreement.html");
        PrivacyMapDebug.put("youngerLocal" + line, "file:///android_asset/privacy/younger.html");
        PrivacyMapDebug.put("youngerHtml" + line, "file:///android_asset/privacy/younger.html");
    }
}
