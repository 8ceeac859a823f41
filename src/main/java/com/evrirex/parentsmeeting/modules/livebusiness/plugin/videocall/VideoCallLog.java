/*
 * Builds the video call's stable log events. Each public method fills a StableLogHashMap with its
 * event name, a sno code, the stable flag 1 and the interaction id, adds its own fields, and sends
 * it through one of two private helpers. pv carries received messages and shown panels; click
 * carries the student's own actions and the opening and end of a call. Both helpers skip sending
 * when the logger is null, so callers need no check of their own.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * Stable logs of the video call. A null logger logs nothing.
 */
public class VideoCallLog {
    /**
     * Every event of this class is logged under this one type; the sno code tells the events
     * apart.
     */
    private static final String EVENT_TYPE = "video_call";
    private final ILiveLogger mLogger;

    public VideoCallLog(ILiveLogger logger) {
        this.mLogger = logger;
    }

    private void click(StableLogHashMap logHashMap) {
        if (mLogger != null) {
            mLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        }
    }

    private void pv(StableLogHashMap logHashMap) {
        if (mLogger != null) {
            mLogger.log2SnoPv(EVENT_TYPE, logHashMap.getData());
        }
    }

    /**
     * 100.1 收到连麦开启 (from: "topic" or "notice")
     */
    public void snoReceive(String interactId, String from) {
        StableLogHashMap logHashMap = new StableLogHashMap("receive");
        logHashMap.addSno("100.1").addStable("1").addInteractionId(interactId);
        logHashMap.put("from", from);
        pv(logHashMap);
    }

    /**
     * 100.2 连麦面板展示
     */
    public void snoShow(String interactId) {
        StableLogHashMap logHashMap = new StableLogHashMap("show");
        logHashMap.addSno("100.2").addStable("1").addInteractionId(interactId);
        pv(logHashMap);
    }

    /**
     * 100.3 举手 / 取消举手
     */
    public void snoRaiseHand(String interactId, boolean raise) {
        StableLogHashMap logHashMap = new StableLogHashMap("click");
        logHashMap.addSno("100.3").addStable("1").addInteractionId(interactId);
        // Booleans go in as the strings 1 and 0 rather than as Boolean values.
        logHashMap.put("raiseHand", raise ? "1" : "0");
        click(logHashMap);
    }

    /**
     * 100.4 放弃上麦
     */
    public void snoGiveup(String interactId) {
        StableLogHashMap logHashMap = new StableLogHashMap("giveup");
        logHashMap.addSno("100.4").addStable("1").addInteractionId(interactId);
        click(logHashMap);
    }

    /**
     * 101.1 收到上麦名单 (hasSelf: this student is on it)
     */
    public void snoReceiveOnMic(String interactId, String from, boolean hasSelf) {
        StableLogHashMap logHashMap = new StableLogHashMap("receive");
        logHashMap.addSno("101.1").addStable("1").addInteractionId(interactId);
        logHashMap.put("from", from);
        // hasSelf goes through addEx rather than a named key, as ex does in snoOpenup.
        logHashMap.addEx(hasSelf);
        pv(logHashMap);
    }

    /**
     * 101.2 切换摄像头画面 (open: the camera picture is shown)
     */
    public void snoVideoSwitch(String interactId, boolean open) {
        StableLogHashMap logHashMap = new StableLogHashMap("click");
        logHashMap.addSno("101.2").addStable("1").addInteractionId(interactId);
        logHashMap.put("open", open ? "1" : "0");
        click(logHashMap);
    }

    /**
     * 101.3 打开连麦画面 (in playback or live; ex: it succeeded)
     */
    public void snoOpenup(String interactId, boolean isPlayback, boolean ex) {
        StableLogHashMap logHashMap = new StableLogHashMap("openup");
        logHashMap.addSno("101.3").addStable("1").addInteractionId(interactId);
        // The key is isPlayBack, with a capital B, unlike the parameter name.
        logHashMap.put("isPlayBack", isPlayback ? "1" : "0");
        logHashMap.addEx(ex);
        click(logHashMap);
    }

    /**
     * 102.1 收到连麦结束
     */
    public void snoReceiveOver(String interactId, String from) {
        StableLogHashMap logHashMap = new StableLogHashMap("receive");
        logHashMap.addSno("102.1").addStable("1").addInteractionId(interactId);
        logHashMap.put("from", from);
        pv(logHashMap);
    }

    /**
     * 102.2 连麦结束
     */
    public void snoOver(String interactId) {
        // The end itself is sent as a click, while the received end message in snoReceiveOver is
        // sent as a page view.
        StableLogHashMap logHashMap = new StableLogHashMap("end");
        logHashMap.addSno("102.2").addStable("1").addInteractionId(interactId);
        click(logHashMap);
    }
}
