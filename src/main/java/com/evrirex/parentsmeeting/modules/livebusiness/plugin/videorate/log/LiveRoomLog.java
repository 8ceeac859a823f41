/*
 * Each public method builds a fresh map with newLog, adds its own keys, and sends it through click
 * or pv. Both senders catch every exception and print it, so a logging failure never reaches the
 * caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * Stable logs of the live room's own controls (playback controls, video mode, marks, leave
 * prompt). Every record carries its log type, stable "2" and sno "199"; shows go out as page
 * views, the rest as clicks. A null logger logs nothing.
 */
public class LiveRoomLog {
    /**
     * The single event type used by every record sent from this class.
     */
    private static final String EVENTTYPE = "student_liveroom";

    private static StableLogHashMap newLog(String logtype) {
        StableLogHashMap logHashMap = new StableLogHashMap(logtype);
        // Every record also gets addUseMemMb on top of the stable and sno keys.
        logHashMap.addStable("2").addSno("199").addUseMemMb();
        return logHashMap;
    }

    private static void click(ILiveLogger logger, StableLogHashMap logHashMap) {
        if (logger == null) {
            return;
        }
        try {
            // Exceptions are caught so that a logger failure cannot break the tap that triggered
            // the log.
            logger.log2SnoClick(EVENTTYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void pv(ILiveLogger logger, StableLogHashMap logHashMap) {
        if (logger == null) {
            return;
        }
        try {
            // Page views go through the same null check and exception guard as clicks.
            logger.log2SnoPv(EVENTTYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记
     */
    public static void mark(ILiveLogger logger) {
        // The click methods differ only in the log type string they pass.
        click(logger, newLog("mark"));
    }

    /**
     * 截屏
     */
    public static void screenCapture(ILiveLogger logger) {
        click(logger, newLog("screenCapture"));
    }

    /**
     * 应用清晰度模式
     */
    public static void applyModePopup(ILiveLogger logger) {
        click(logger, newLog("applyModePopup"));
    }

    /**
     * 关闭清晰度弹窗
     */
    public static void closeModePopup(ILiveLogger logger) {
        click(logger, newLog("closeModePopup"));
    }

    /**
     * 挽留弹窗点击留下
     */
    public static void popupAskToStayClickStay(ILiveLogger logger) {
        click(logger, newLog("popupAskToStayClickStay"));
    }

    /**
     * 挽留弹窗点击退出
     */
    public static void popupAskToStayClickExit(ILiveLogger logger) {
        click(logger, newLog("popupAskToStayClickExit"));
    }

    /**
     * 进入正式课确认
     */
    public static void popupAskToRealclassClickConfirm(ILiveLogger logger) {
        click(logger, newLog("popupAskToRealclassClickConfirm"));
    }

    /**
     * 学生标记
     */
    public static void studentmark(ILiveLogger logger) {
        click(logger, newLog("studentmark"));
    }

    /**
     * 老师标记
     */
    public static void teachermark(ILiveLogger logger) {
        click(logger, newLog("teachermark"));
    }

    /**
     * 标记列表
     */
    public static void marklist(ILiveLogger logger) {
        click(logger, newLog("marklist"));
    }

    /**
     * 返回
     */
    public static void back(ILiveLogger logger) {
        click(logger, newLog("back"));
    }

    /**
     * 切换模式
     */
    public static void changeMode(ILiveLogger logger) {
        click(logger, newLog("changeMode"));
    }

    /**
     * 流畅模式
     */
    public static void fluentMode(ILiveLogger logger) {
        click(logger, newLog("fluentMode"));
    }

    /**
     * 标准模式
     */
    public static void standardMode(ILiveLogger logger) {
        click(logger, newLog("standardMode"));
    }

    /**
     * 回放页面展示
     */
    public static void playBackView(ILiveLogger logger) {
        // One of the four methods sent as a page view rather than a click.
        pv(logger, newLog("playBackView"));
    }

    /**
     * 首次进入
     */
    public static void firstArriveTimes(ILiveLogger logger) {
        pv(logger, newLog("firstArriveTimes"));
    }

    /**
     * 挽留弹窗展示
     */
    public static void popupAskToStayShow(ILiveLogger logger) {
        pv(logger, newLog("popupAskToStayShow"));
    }

    /**
     * 模式弹窗展示
     */
    public static void modePopup(ILiveLogger logger) {
        pv(logger, newLog("modePopup"));
    }

    /**
     * 播放/暂停
     *
     * @param isPause the player was paused before the tap
     */
    public static void playBtnClick(ILiveLogger logger, boolean isPause, int source) {
        // isPause is sent as "1" or "0", and source as its decimal text, so a source of 2 is sent
        // as "2".
        click(logger, newLog("playBtnClick").put("isPause", isPause ? "1" : "0").put("source", String.valueOf(source)));
    }

    /**
     * 倍速
     */
    public static void speed(ILiveLogger logger, String speed) {
        // The speed string is sent exactly as given.
        click(logger, newLog("speed").put("speed", speed));
    }

    /**
     * 切换课前/课中/课后回放
     */
    public static void switchPlayback(ILiveLogger logger, int type) {
        // The type is sent as text, so a type of 1 is sent as "1".
        click(logger, newLog("switchPlayback").put("type", String.valueOf(type)));
    }

    /**
     * 拖动进度条
     */
    public static void dragVideo(ILiveLogger logger, String startLocation, String endLocation) {
        // Both positions are passed through unchanged as strings.
        click(logger, newLog("dragVideo").put("startLocation", startLocation).put("endLocation", endLocation));
    }
}
