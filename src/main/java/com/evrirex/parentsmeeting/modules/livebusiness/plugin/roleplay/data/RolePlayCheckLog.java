/*
 * Static helpers that send role-play message traces to the logger, keyed under the event name
 * "role_play". Each helper builds a new map for each call and passes it to log2SnoClick. All of
 * them do nothing unless AppConfig.DEBUG is set, so release builds record none of these traces.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.data;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.common.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: irc检测工具
 * <p>
 */

public class RolePlayCheckLog {
    public final static String log = "role_play";

    /**
     * 发送检测log
     *
     * @param mLogtf
     * @param message
     */
    public static void sendCheckLog(final DLLogger mLogtf, final String testId, final String message) {
        // In non-debug builds this returns without touching mLogtf, so a null logger only throws
        // when DEBUG is on.
        if (AppConfig.DEBUG) {
            Map<String, String> sendMap = new HashMap<>();
            sendMap.put("role_play_tcp_send_msg", message);
            sendMap.put("testId", testId);
            mLogtf.log2SnoClick(log, sendMap);
        }
    }

    /**
     * 接受检测log
     *
     * @param mLogtf
     * @param message
     */
    public static void recvCheckLog(final DLLogger mLogtf, final String message) {
        if (AppConfig.DEBUG) {
            Map<String, String> sendMap = new HashMap<>();
            sendMap.put("role_play_tcp_recv", message);
            mLogtf.log2SnoClick(log, sendMap);
        }
    }

    /**
     * 发送检测log
     *
     * @param mLogtf
     * @param message
     */
    public static void sendDZCheckLog(final DLLogger mLogtf, final String testId, final String message) {
        // Writes the same keys as sendCheckLog, so the two kinds of entry look the same in the
        // log.
        if (AppConfig.DEBUG) {
            Map<String, String> sendMap = new HashMap<>();
            sendMap.put("role_play_tcp_send_msg", message);
            sendMap.put("testId", testId);
            mLogtf.log2SnoClick(log, sendMap);
        }
    }

}
