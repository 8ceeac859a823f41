/*
 * Chooses the server addresses the SDK talks to: evaluation WebSocket endpoints plus HTTP
 * endpoints for license checks, flow data and file upload. Each public getter first checks
 * TalConstants.isDebug and returns a fixed staging URL in debug mode, otherwise it joins a path to
 * the current base host. setBaseType swaps the base hosts between the subject and quality sets,
 * and picks wss or ws by Android API level. getAssessPassUrl also chooses the Chinese or English
 * path from TalConstants.mParamLanguageType.
 */
package com.garrora.speech.speechrecognizer;

import android.os.Build;
import android.util.Log;

import com.garrora.speech.entity.TalEvalEduType;

/**
 * 环境配置
 */
public class TalEnvConfig {
    private static final String TAG = "TalEnvConfig";
    /**
     * 学科测评
     */
    private static final String BASE_SUBJECT = "https://subject-host.example";
    private static final String BASE_SUBJECT_WSS = "wss://subject-host.example";
    private static final String BASE_SUBJECT_WS = "ws://subject-host.example";

    /**
     * 素质测评
     */
    private static final String BASE_QUALITY = "https://quality-host.example";
    private static final String BASE_QUALITY_WSS = "wss://quality-host.example";
    private static final String BASE_QUALITY_WS = "ws://quality-host.example";

    /**
     * 获取host url
     */
    private static String baseUrl = BASE_SUBJECT;
    /**
     * Until setBaseType runs, this is the secure subject host whatever the API level.
     */
    private static String baseUrlWs = BASE_SUBJECT_WSS;
    /**
     * Built once at class load: if the app key is unset then, string concatenation yields
     * "?app_key=null", and later setAuthParams calls do not update it.
     */
    private static String appKeyParam = "?app_key=" + TalConstants.getAppKey();
    private static final String ASSESS_BASE_WSS_DEV = "wss://staging-host.example";
    private static final String ASSESS_BASE_WS_DEV = "ws://staging-host.example";


    /**
     * 评测url
     */
    private static final String ASSESS_ZH_URL_PASS = "/aispeech/evl-realtime/zh-standard?";
    private static final String ASSESS_EN_URL_PASS = "/aispeech/evl-realtime/en-standard?";
    /**
     * The staging evaluation URLs are fixed once at class load, with the scheme chosen by
     * getAssessBaseDev.
     */
    private static final String ASSESS_ZH_URL_PASS_DEV = getAssessBaseDev() + "/aispeech/evl-realtime/zh-standard?";
    private static final String ASSESS_EN_URL_PASS_DEV = getAssessBaseDev() + "/aispeech/evl-realtime/en-standard?";


    /**
     * 鉴权码获取url
     */
    private static final String AUTH_URL = "/aidatawork-back-sdk/business/sdkLicenseExpireVerify?";      //线上环境
    private static final String AUTH_URL_TEST = "https://staging-host.example/aidatawork-back-sdk/business/sdkLicenseExpireVerify?";   //测试环境

    /**
     * 流量url
     */
    private static final String FLOW_DATA_URL = "/aidatawork-back-sdk/business/uploadBusiness?"; //线上环境
    private static final String FLOW_DATA_URL_TEST = "https://staging-host.example/aidatawork-back-sdk/business/uploadBusiness?"; //测试环境

    private static final String UPLOAD_FLOW_DATA_URL = "/aidatawork-back-sdk/business/uploadFile?"; //线上环境
    private static final String UPLOAD_FLOW_DATA_URL_TEST = "https://staging-host.example/aidatawork-back-sdk/business/uploadFile?";  //测试环境

    /**
     * API 24 (Android N) and above get the wss address, older devices the ws one.
     */
    private static String getAssessBaseDev() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ASSESS_BASE_WSS_DEV : ASSESS_BASE_WS_DEV;
    }

    private static String getAssessZhUrlPass() {
        String tempStr;
        if (TalConstants.isDebug()) {
            tempStr = ASSESS_ZH_URL_PASS_DEV;
        } else {
            tempStr = getWsUrl(ASSESS_ZH_URL_PASS);
        }
        return tempStr;
    }

    private static String getAssessEnUrlPass() {
        String tempStr;
        if (TalConstants.isDebug()) {
            tempStr = ASSESS_EN_URL_PASS_DEV;
        } else {
            tempStr = getWsUrl(ASSESS_EN_URL_PASS);
        }
        return tempStr;
    }

    public static String getAssessPassUrl() {
        String assessUrl;
        // Example: type 0 gives the Chinese URL; 1 or 2 give the English one; 5 logs and also
        // falls back to English.
        switch (TalConstants.mParamLanguageType) {
            case 0:
                assessUrl = getAssessZhUrlPass();
                break;
            case 1:
            case 2:
                assessUrl = getAssessEnUrlPass();
                break;
            default:
                Log.d(TAG, "getAssessUrl default");
                assessUrl = getAssessEnUrlPass();
                break;
        }
        return assessUrl;
    }

    public static String getAuthUrl() {
        // In debug the staging URL is returned whole; otherwise only the path is joined to the
        // current HTTP host.
        return TalConstants.isDebug() ? AUTH_URL_TEST : getUrl(AUTH_URL);
    }

    public static String getFlowDataUrl() {
        return TalConstants.isDebug() ? FLOW_DATA_URL_TEST : getUrl(FLOW_DATA_URL);
    }

    public static String getFlowFileUrl() {
        return TalConstants.isDebug() ? UPLOAD_FLOW_DATA_URL_TEST : getUrl(UPLOAD_FLOW_DATA_URL);
    }

    /**
     * Simple concatenation; every path already ends in "?", so callers append query parameters
     * directly.
     */
    private static String getUrl(String url) {
        return baseUrl + url;
    }

    private static String getWsUrl(String url) {
        return baseUrlWs + url;
    }


    /**
     * 设置用户输入类型，输入不同类型替换对应不同的host
     *
     */
    public static void setBaseType(int baseType) {
        // Only the SUBJECT value selects the subject hosts; every other input, including unknown
        // values, selects the quality hosts. Affects only URLs requested after this call.
        Log.d(TAG, "setBaseType:" + baseType);
        if (baseType == TalEvalEduType.SUBJECT.getValue()) {
            baseUrl = BASE_SUBJECT;
            baseUrlWs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? BASE_SUBJECT_WSS : BASE_SUBJECT_WS;
        } else {
            baseUrl = BASE_QUALITY;
            baseUrlWs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? BASE_QUALITY_WSS : BASE_QUALITY_WS;
        }
    }


}
