/*
 * Holds the business line ids and web user-agent tags; AppBaseInfo, AppSchemeInfo and
 * AppSpeechInfo compare SDKInfo.businessLineId against these ids to choose per-line values.
 */
package com.evrirex.lib.framework.config;

public class APPInfoConfig {

    /**
     * 小初
     */
    public static String WX_APPID = "10";

    /**
     * 高中
     */
    public static String HIGHSCHOOL_APPID = "20";

    /**
     * 学科
     */
    public static String SUBJECT_APPID = "30";
    /**
     * 素质
     */
    public static String SUZHI_APPID = "-1";

    /**
     * 小初
     */
    public static String WX_WEBUA = "jzh";

    /**
     * 高中
     */
    public static String HIGHSHOOL_WEBUA = "hs_jzh";

    /**
     * 学科
     */
    public static String SUBJECT_WEBUA = "subject_jzh";

}
