package com.evrirex.base.live.framework.live.constant;

/**
 * description: log to debug常量
 */
public interface LiveLogToDebug {

    //log to debug场景值key key_log_to_debug
    public static final String KEY_LOG_TO_DEBUG = "key_log_to_debug";

    // 学习提醒
    public static final String VALUE_STU_REMIND = "value_stu_remind";
    // 闪屏提醒
    public static final String VALUE_FLASH_MOMENT = "value_flash_moment";
    // 读题矫正
    public static final String VALUE_READ_MOMENT = "value_read_moment";

}
