/*
 * Static, mutable build and app identity values: the strings start as "", and APK_TYPE, buildTime
 * and isDebug keep Java defaults until assigned. businessLineId drives the per-line lookups in the
 * sibling config classes, and isDebug drives AppSDkInfo's map choice.
 */
package com.evrirex.lib.framework.config;

public class SDKInfo {

    /**
     * 应用版本
     */
    public static String VERSION_NAME = "";
    /**
     * 子版本号
     */
    public static String SUB_VERSION_NAME = "";

    public static int APK_TYPE;
    /**
     * 打包编译时间
     */
    public static long buildTime;

    /**
     * 是否是调试类型 true 调试，false 正式包
     */
    public static boolean isDebug;


    /**
     * 当前app的application id
     */
    public static String APPLICATION_ID = "";


    /**
     * 当前apk应用的id
     */
    public static String businessLineId = "";
    /**
     * 渠道
     */
    public static String appChanel = "";
    /**
     * 应用名称
     */
    public static String appName = "";

}
