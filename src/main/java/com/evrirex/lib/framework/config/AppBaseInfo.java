package com.evrirex.lib.framework.config;

import android.text.TextUtils;
import android.util.Log;

import com.evrirex.lib.framework.config.base.BaseConfig;
import com.evrirex.lib.framework.config.base.LogConfig;
import com.evrirex.lib.framework.config.base.MediaConfig;
import com.evrirex.lib.framework.config.base.PrivacyConfig;
import com.evrirex.lib.xesdebug.asprofiler.no.op.AsProfilerManager;

public class AppBaseInfo {

    public static String getAppName() {
        return SDKInfo.appName;
    }

    /**
     * Starts from WX_WEBUA, and only lines "20" and "30" pick another tag, so any other id also
     * gets "jzh". Calling equals on the constant keeps a null id from throwing. Example: line "30"
     * with hasSpace true returns " subject_jzh".
     */
    public static String getWebUa(boolean hasSpace) {
        String webUa = APPInfoConfig.WX_WEBUA;
        if (APPInfoConfig.HIGHSCHOOL_APPID.equals(SDKInfo.businessLineId)) {
            webUa = APPInfoConfig.HIGHSHOOL_WEBUA;
        } else if (APPInfoConfig.SUBJECT_APPID.equals(SDKInfo.businessLineId)) {
            webUa = APPInfoConfig.SUBJECT_WEBUA;
        }
        if (hasSpace) {
            return " " + webUa;
        } else {
            return webUa;
        }
    }

    public static String getShareUa() {
        // Built from the raw line id, e.g. "app_blid=20"; uaCheck inserts this pair into share
        // URLs.
        return "app_blid=" + SDKInfo.businessLineId;
    }

    /**
     * The three checks below compare on the constant, so a null id gives false, and since the ids
     * differ at most one of them is true.
     */
    public static boolean isWxAPP() {
        return APPInfoConfig.WX_APPID.equals(SDKInfo.businessLineId);
    }

    public static boolean isSubjectApp() {
        return APPInfoConfig.SUBJECT_APPID.equals(SDKInfo.businessLineId);
    }

    public static boolean isHighSchoolApp() {
        return APPInfoConfig.HIGHSCHOOL_APPID.equals(SDKInfo.businessLineId);
    }

    /**
     * 获取log中心APPID
     *
     * @return
     */
    public static String getMonitorAppIdId() {
        // The log getters share getLogInfo, which reads LogConfig.logIdConfig under key plus line
        // id, e.g. "monitorAppId10" on line "10", with no debug/release split.
        return getLogInfo("monitorAppId");
    }

    /**
     * 获取统一id
     *
     * @return
     */
    public static String getUnifyAppId() {
        return getLogInfo("unifyAppId");
    }

    /**
     * 获取liveApmAppId
     *
     * @return
     */
    public static String getLiveApmAppId() {
        return getLogInfo("liveApmAppId");
    }

    /**
     * 获取实时性能
     *
     * @return
     */
    public static String getPerformAppId() {
        return getLogInfo("performAppId");
    }

    /***
     * 获取log中心key
     * @return
     */
    public static String getMonitorAppKey() {
        return getLogInfo("monitorAppKey");
    }

    /**
     * 获取统一日志平台key
     *
     * @return
     */
    public static String getUnifyAppKey() {
        return getLogInfo("unifyAppKey");
    }

    /**
     * 获取liveApmAppKey
     *
     * @return
     */
    public static String getLiveApmAppKey() {
        return getLogInfo("liveApmAppKey");
    }

    /**
     * 获取实时性能PerformAppKey
     *
     * @return
     */
    public static String getPerformAppKey() {
        return getLogInfo("performAppKey");
    }

    /***
     * 获取log中心host
     * @return
     */
    public static String getMonitorHost() {
        return getLogInfo("monitorHost");
    }

    /**
     * 获取统一日志平台host
     *
     * @return
     */
    public static String getUnifyHost() {
        return getLogInfo("unifyHost");
    }

    /**
     * 获取liveApmHost
     *
     * @return
     */
    public static String getLiveApmHost() {
        return getLogInfo("liveApmHost");
    }

    /**
     * 获取实时性能PerformHost
     *
     * @return
     */
    public static String getPerformHost() {
        return getLogInfo("performHost");
    }

    public static String getPsImId() {
        // The five media getters go through getIdByKeyForHost, so their values follow the
        // profiler's debug-login flag, not SDKInfo.isDebug.
        return getIdByKeyForHost("psId");
    }

    public static String getPsImPwd() {
        return getIdByKeyForHost("psPwd");
    }

    public static String getPsAppId() {
        return getIdByKeyForHost("psAppId");
    }

    public static String getPsClientKey() {
        return getIdByKeyForHost("psClientKey");
    }

    public static String getSecretKey() {
        return getIdByKeyForHost("secretKey");
    }

    /**
     * 获取app 分享地址
     *
     * @return
     */
    public static String getShareUrl() {
        return getBaseInfo("shareIconUrl");
    }

    /**
     * 根据条件动态添加分享ua  app_blid
     *
     * @param url
     * @return
     */
    public static String uaCheck(String url) {
        String ua = getShareUa();
        // A null or empty url comes back as passed.
        if (!TextUtils.isEmpty(ua) && !TextUtils.isEmpty(url)) {
            // A URL already carrying app_blid anywhere is returned unchanged, so calling uaCheck
            // again on its own result adds nothing.
            if (!url.contains("app_blid")) {
                // Any '?' picks backCheck; otherwise preCheck runs, turning "a.html" on line "20"
                // into "a.html?app_blid=20".
                if (url.contains("?")) {
                    return backCheck(url, ua);
                } else {
                    return preCheck(url, ua);
                }
            }
        }
        return url;
    }

    /**
     * Example: "a.html?x=1" becomes "a.html?app_blid=20&x=1". An empty query is dropped, so
     * "a.html?" becomes "a.html?app_blid=20". Everything after the first '?' is kept whole.
     */
    private static String backCheck(String url, String ua) {
        StringBuilder sb = new StringBuilder();
        // The limit of 2 keeps any later '?' inside u[1], and a '?' after a "#/" still splits
        // here, so "a.html#/p?x=1" becomes "a.html#/p?app_blid=20&x=1".
        String[] u = url.split("\\?", 2);
        if (u.length > 1 && !u[1].isEmpty()) {
            sb.append(u[0]).append("?").append(ua).append("&").append(u[1]);
        } else {
            sb.append(u[0]).append("?").append(ua);
        }
        return sb.toString();
    }

    /**
     * Example: "a.html#/page" becomes "a.html?app_blid=20#/page". Everything after the first "#/"
     * is kept whole.
     */
    private static String preCheck(String url, String ua) {
        StringBuilder sb = new StringBuilder();
        String[] h = url.split("#/", 2);
        if (h[0].contains("?")) {
            sb.append(h[0]).append("&").append(ua);
        } else {
            sb.append(h[0]).append("?").append(ua);
        }
        // Without "#/" the split yields one element and nothing follows the query.
        if (h.length > 1) {
            sb.append("#/").append(h[1]);
        }
        return sb.toString();
    }

    /**
     * 获取隐私政策地址，isLocal 为 true 时取本地化版本
     *
     * @return
     */
    public static String getPrivacyHtml(boolean isLocal) {
        // Both modes read PrivacyConfig.PrivacyMapDebug through getPrivacyInfo and differ only in
        // key, e.g. "privacyLocal20" versus "privacyHtml20"; the two agreement getters below
        // follow the same pattern.
        if (isLocal) {
            return getPrivacyInfo("privacyLocal");
        } else {
            return getPrivacyInfo("privacyHtml");
        }
    }

    public static String getUserAgreement(boolean isLocal) {
        if (isLocal) {
            return getPrivacyInfo("agreementLocal");
        } else {
            return getPrivacyInfo("agreementHtml");
        }
    }

    public static String getChildrenAgreement(boolean isLocal) {
        if (isLocal) {
            return getPrivacyInfo("youngerLocal");
        } else {
            return getPrivacyInfo("youngerHtml");
        }
    }

    /**
     * 按业务线获取媒体配置，调试登录时取调试配置
     *
     * @return
     */
    private static String getIdByKeyForHost(String key) {
        String id;
        // The flag is read on every call, so later lookups follow a change to it. Example:
        // "psAppId" on line "30" reads "psAppId30" from the chosen map. Only the key is logged,
        // not the value.
        if (AsProfilerManager.getInstance().isDebugLogin()) {
            id = MediaConfig.videoMapDebug.get(key + SDKInfo.businessLineId);
            Log.d("app_base_info_video", key);
        } else {
            id = MediaConfig.videoMapRelease.get(key + SDKInfo.businessLineId);
            Log.d("app_base_info_video", key);
        }
        return id;
    }

    /**
     * 按业务线获取日志配置
     *
     * @return
     */
    private static String getLogInfo(String key) {
        String id = LogConfig.logIdConfig.get(key + SDKInfo.businessLineId);
        Log.d("app_base_info_log", key);
        return id;
    }

    /**
     * 按业务线获取隐私协议配置
     *
     * @return
     */
    private static String getPrivacyInfo(String key) {
        String id = PrivacyConfig.PrivacyMapDebug.get(key + SDKInfo.businessLineId);
        Log.d("app_base_info_log", key + ":" + id);
        return id;
    }

    /**
     * 获取适配隐私协议的秘钥
     *
     * @return
     */
    public static String getPrivacyKey() {
        return getBaseInfo("privacyKey");
    }

    /**
     * 获取隐私协议本地化版本
     *
     * @return
     */
    public static int getPrivacyVer() {
        // Integer.valueOf throws NumberFormatException if the stored privacyLocalVer text for the
        // current line is null or not a decimal integer.
        return Integer.valueOf(getBaseInfo("privacyLocalVer"));
    }

    /**
     * 获取应用版权
     *
     * @return
     */
    public static String getCopyRight() {
        return getBaseInfo("copyRight");
    }

    /**
     * 获取应用基础信息
     *
     * @return
     */
    private static String getBaseInfo(String key) {
        // This map has no debug or release variant, unlike the media lookup.
        String id = BaseConfig.baseInfo.get(key + SDKInfo.businessLineId);
        Log.d("app_base_info_log", key + ":" + id);
        return id;
    }


}
