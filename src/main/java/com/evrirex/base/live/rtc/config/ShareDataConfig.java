/*
 * Key names for cached classroom data, held as public static strings. In the shown code only
 * GROUP3V3_GROUP_CLASS_SHARE_CACHE is used: BaseRtcBusinessBll adds the plan id to it and stores
 * the group class share data there as JSON.
 */
package com.evrirex.base.live.rtc.config;

/**
 * Each value is a prefix or name that callers combine with their own identifiers.
 */
public class ShareDataConfig {
    /** 3v3小课互动题信息缓存*/
    public static String GROUP3V3_INTERACTION_CACHE = "group3v3_interaction_cache";
    /** 3v3课中句对信息缓存*/
    public static String GROUP3V3_CLASS_INFO_CACHE = "group3v3_class_info_cache";
    /** 3v3光荣榜信息缓存*/
    public static String GROUP3V3_GROUP_HONOUR_CACHE  = "group3v3_group_honour_cache";
    /** 3v3星球信息缓存*/
    public static String GROUP3V3_GROUP_DRIVE_CACHE  = "group3v3_group_drive_cache";
    /** 3v3RTC分享缓存*/
    public static String GROUP3V3_GROUP_CLASS_SHARE_CACHE = "group3v3_group_class_share_cache";
    /** 3v3 主教室 监督员推送 "你好！你直接回答就行，不需要举手发言。"的提示 **/
    public static String GROUP3V3_MAINCLASS_TIPS_COUNT = "group3v3_mainclass_tips_count";

    /**开始播放监督员推流*/
    public static String GROUP3V3_MONITOR_TIPS = "group3v3_monitor_tips";
    /**不再播放监督员推流*/
    public static String GROUP3V3_MONITOR_TIPS_NO_MORE = "group3v3_monitor_tips_no_more";
}
