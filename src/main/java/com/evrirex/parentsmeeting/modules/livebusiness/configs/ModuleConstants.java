/*
 * Holds module id strings for the RTC video rate and monitor.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.configs;

/**
 * 各个module信息
 * module 录播插件ID
 */
public interface ModuleConstants {

    String RTC_PLAYER_VIDEO_RATE = "230";//rtc话机视频速率
    String RTC_MONITOR = "245";
}
