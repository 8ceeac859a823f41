/*
 * Looks up SDK and login identifiers for the current business line in BaseConfig, choosing
 * baseMapDebug or baseMapRelease by SDKInfo.isDebug. Each getter names a key, and getIdByKey
 * appends the line id and logs key and value.
 */
package com.evrirex.lib.framework.config;

import android.util.Log;

import com.evrirex.lib.framework.config.base.BaseConfig;

public class AppSDkInfo {

    public static String getUmAPPid() {
        return getIdByKey("umAppId");
    }

    public static String getBuglyAPPid() {
        return getIdByKey("buglyAppId");
    }

    public static String getQQAppId() {
        return getIdByKey("qqAppId");
    }

    public static String getDouyinAppId() {
        return getIdByKey("douyinAppId");
    }

    public static String getLoginClientId() {
        return getIdByKey("loginClientId");
    }

    /**
     * 获取微信id
     *
     * @return
     */
    public static String getWxAppId() {
        return getIdByKey("wxAppId");
    }

    /**
     * 获取神盾id
     */
    public static String getShenDunId() {
        return getIdByKey("shenDunId");
    }

    /**
     * 获取sog加入的时间
     *
     * @return
     */
    public static String getSogLen() {
        return getIdByKey("soglen");
    }

    private static String getIdByKey(String key) {
        String id;
        // Here the build flag decides, not the debug-login flag used by AppBaseInfo's media
        // lookups; e.g. "qqAppId" on line "10" in a release build reads "qqAppId10" from
        // baseMapRelease.
        if (SDKInfo.isDebug) {
            id = BaseConfig.baseMapDebug.get(key + SDKInfo.businessLineId);
        } else {
            id = BaseConfig.baseMapRelease.get(key + SDKInfo.businessLineId);
        }
        Log.d("app_sdk_info", key + ":" + id);
        return id;
    }

}
