package com.evrirex.lib.framework.config.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Ids of the outside services and basic facts of the app, keyed by name plus business line id
 * (e.g. "wxAppId10"). The ids are placeholders to be replaced by the real ones of a release.
 */
public class BaseConfig {

    public static final Map<String, String> baseMapDebug = new HashMap<>();
    public static final Map<String, String> baseMapRelease = new HashMap<>();
    public static final Map<String, String> baseInfo = new HashMap<>();

    static {
        putIds(baseMapDebug, "10", "DEBUG");
        putIds(baseMapRelease, "10", "RELEASE");

        baseInfo.put("shareIconUrl10", "");
        baseInfo.put("privacyKey10", "privacy_version");
        baseInfo.put("privacyLocalVer10", "1");
        baseInfo.put("copyRight10", "示例应用");
    }

    private static void putIds(Map<String, String> map, String line, String kind) {
        map.put("umAppId" + line, "YOUR_" + kind + "_UM_APP_ID");
        map.put("buglyAppId" + line, "YOUR_" + kind + "_BUGLY_APP_ID");
        map.put("qqAppId" + line, "YOUR_" + kind + "_QQ_APP_ID");
        map.put("douyinAppId" + line, "YOUR_" + kind + "_DOUYIN_APP_ID");
        map.put("loginClientId" + line, "YOUR_" + kind + "_LOGIN_CLIENT_ID");
        map.put("wxAppId" + line, "YOUR_" + kind + "_WX_APP_ID");
        map.put("shenDunId" + line, "YOUR_" + kind + "_SHENDUN_ID");
        map.put("soglen" + line, "示例应用");
    }
}
