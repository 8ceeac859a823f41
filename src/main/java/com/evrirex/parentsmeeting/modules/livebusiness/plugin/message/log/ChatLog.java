/*
 * Records chat-panel interactions from the live room as log events. Each method builds a
 * StableLogHashMap named after the action, adds the fixed stable and sno markers and current
 * memory use, and optionally a "value" field. It then hands the map's data to the given logger's
 * log2SnoSys under one shared event type. Any exception, including one from a null logger, is
 * caught and printed, so logging never fails the calling UI code.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.log;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * 端内日志
 *
 */
public class ChatLog {
    /**
     * Every method here passes this as the event type to log2SnoSys; only the map's name and
     * "value" field tell the events apart.
     */
    private static final String EVENTTYPE = "student_liveroom";

    /**
     * 点击热词
     */
    public static void hotword(DLLogger logger, String stuCouId) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("hotword");
            // The put and add calls chain on the same map, so the course id, stable marker, sno
            // and memory field all end up in one payload.
            logHashMap.put("value", stuCouId).addStable("2").addSno("199").addUseMemMb();
            logger.log2SnoSys(EVENTTYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击发送按钮
     */
    public static void sendMessage(DLLogger logger, String stuCouId) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("sendMessage").addUseMemMb();
            logHashMap.put("value", stuCouId).addStable("2").addSno("199");
            logger.log2SnoSys(EVENTTYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 输入框
     */
    public static void InputBox(DLLogger logger) {
        // Unlike hotword and sendMessage, this event and emoji carry no "value" field, only the
        // shared markers.
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("InputBox").addUseMemMb();
            logHashMap.addStable("2").addSno("199");
            logger.log2SnoSys(EVENTTYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击表情显示
     */
    public static void emoji(DLLogger logger) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("emoji");
            logHashMap.addStable("2").addSno("199").addUseMemMb();
            logger.log2SnoSys(EVENTTYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 切换老师选中和未选中
     */
    public static void switchToLecturer(DLLogger logger, boolean isOpened) {
        try {
            // Maps the flag to the logged text, for example true gives "on" and false gives "off",
            // so the event never carries an empty value.
            String isSelect = "";
            if (isOpened) {
                isSelect = "on";
            } else {
                isSelect = "off";
            }
            StableLogHashMap logHashMap = new StableLogHashMap("switchToLecturer");
            logHashMap.put("value", isSelect).addStable("2").addSno("199").addUseMemMb();
            logger.log2SnoSys(EVENTTYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
