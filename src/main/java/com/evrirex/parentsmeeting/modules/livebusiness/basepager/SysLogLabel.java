/*
 * String constants used as tags for log entries, named for live-class messages and script
 * insertion errors.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basepager;

/**
 * 日志标签tag
 */

public class SysLogLabel {

    private static String LiveBaseControllerIM = "LiveBaseControllerIM";
    /**
     * 上课消息
     */
    public static final String courseMessage = "courseMessage";
    /**
     * 插入js错误
     */
    public static final String instertJsError = "instertJsError";
}
