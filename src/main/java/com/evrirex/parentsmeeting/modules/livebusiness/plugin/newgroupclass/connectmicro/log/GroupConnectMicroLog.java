/*
 * Reports connect-micro and teacher-call events to the live logger. Every method follows one
 * pattern: it does nothing when the logger is null, builds a StableLogHashMap with an event name,
 * attaches a fixed sno and a stable flag, adds at most one extra field, and sends the map under
 * EventType through log2SnoClick. Any exception raised while building or sending is caught and its
 * stack trace printed, so a logging failure never reaches the caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class GroupConnectMicroLog {

    /**
     * This event type is shared by every report here; it is a mutable public static, so
     * reassigning it changes the type of all later reports from this class.
     */
    public static String EventType = "teacher_call";

    /**
     * 只供内部业务使用  唤醒老师之后
     */
    public static void start(ILiveLogger iLiveLogger) {
        // With a null logger the call is a no-op rather than an exception.
        if (iLiveLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("start");
                // Each method has its own sno value; three methods share the event name click, so
                // the sno is what tells those reports apart.
                stableLogHashMap.addSno("100.1").addStable("1");
                iLiveLogger.log2SnoClick(EventType, stableLogHashMap.getData());
            } catch (Exception e) {
                // The exception is swallowed, so the caller's flow continues and only the stack
                // trace is printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * 连麦模块展示上报
     */
    public static void show(ILiveLogger iLiveLogger) {
        if (iLiveLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
                stableLogHashMap.addSno("100.2").addStable("1");
                iLiveLogger.log2SnoClick(EventType, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 申请连麦
     * @param type     cancel_mic 取消连麦申请
     *                 get_mic_apply: 点击申请连麦
     */
    public static void connectClick(ILiveLogger iLiveLogger,String type) {
        if (iLiveLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
                stableLogHashMap.addSno("100.3").addStable("1");
                // The type goes under opt, the same field foldClick writes; the documented values
                // are cancel_mic and get_mic_apply.
                stableLogHashMap.put("opt", type);
                iLiveLogger.log2SnoClick(EventType, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 开始连麦
     * @param type  3v3 三人连麦   individual 一对一连麦
     */
    public static void connect(ILiveLogger iLiveLogger,String type) {
        if (iLiveLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("connect");
                stableLogHashMap.addSno("100.4").addStable("1");
                // The type is stored under linkType, a field that no other method here writes.
                stableLogHashMap.put("linkType", type);
                iLiveLogger.log2SnoClick(EventType, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 结束连麦
     */
    public static void disconnected(ILiveLogger iLiveLogger) {
        if (iLiveLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("disconnected");
                stableLogHashMap.addSno("100.5").addStable("1");
                iLiveLogger.log2SnoClick(EventType, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 视频画框按钮点击
     * @param type   open_video 隐藏视频画框
     *               close_video 展示视频画框
     */
    public static void videoClick(ILiveLogger iLiveLogger,String type) {
        if (iLiveLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
                stableLogHashMap.addSno("100.6").addStable("1");
                // This value goes under state rather than opt, unlike the other two click reports.
                stableLogHashMap.put("state", type);
                iLiveLogger.log2SnoClick(EventType, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *  折叠按钮点击
     * @param type up: 连麦面板折叠
     *             down: 连麦面板展开
     */
    public static void foldClick(ILiveLogger iLiveLogger,String type) {
        if (iLiveLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
                stableLogHashMap.addSno("100.7").addStable("1");
                // This reuses the opt field of connectClick, so only the sno 100.7 separates fold
                // clicks from connect clicks in the data.
                stableLogHashMap.put("opt", type);
                iLiveLogger.log2SnoClick(EventType, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 只供内部业务使用 直播课下课之后
     */
    public static void end(ILiveLogger iLiveLogger) {
        if (iLiveLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("end");
                // This end report follows the same pattern as start, with no extra field.
                stableLogHashMap.addSno("100.8").addStable("1");
                iLiveLogger.log2SnoClick(EventType, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
