/*
 * Writes analytics events for the interaction. Each log method builds a StableLogHashMap from a
 * type and an sno code, then adds the interaction id and the AV sno fields. It also marks the
 * interaction as started through InteractiveLogHelper and sends the map under one of two event
 * types, chosen by isReadMoment. Every call reads the current values of isReadMoment and
 * interactId, so setReadMoment and setInteractId must run before logging; until then interactId is
 * null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.log;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.rtctracking.InteractiveLogHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util.SpeechLogUtil;

public class FlashMomentLog {
    DLLogger dlLogger;
    String interactId;
    private static final String EVENT_TYPE = "flash_moment";
    private static final String EVENT_TYPE_READ_MOMENT = "reading_moment";
    /**
     * Chooses the event type for every log: reading_moment when true, flash_moment otherwise.
     */
    private boolean isReadMoment;

    public FlashMomentLog(DLLogger dlLogger) {
        this.dlLogger = dlLogger;
    }

    public void setReadMoment(boolean readMoment) {
        isReadMoment = readMoment;
    }

    public void log100_1() {
        commonLog("start", "100.1");
    }

    public void log100_2() {
        commonLog("show", "100.2");
    }

    public void log100_3(boolean ex) {
        // This duplicates commonLog because the extra ex field (Y or N) has to be in the map
        // before it is sent, and commonLog sends it right away.
        InteractiveLogHelper.interactiveStart(isReadMoment ? EVENT_TYPE_READ_MOMENT : EVENT_TYPE, interactId);
        StableLogHashMap logHashMap = new StableLogHashMap("participate").addStable("1").addSno("100.3");
        logHashMap.put("interactionid", interactId);
        logHashMap.put("ex", ex ? "Y" : "N");
        SpeechLogUtil.addAVSno(logHashMap);
        dlLogger.log2SnoPv(isReadMoment ? EVENT_TYPE_READ_MOMENT : EVENT_TYPE, logHashMap.getData());
    }

    public void log100_4() {
        commonLog("receive", "100.4");
    }

    public void log100_5() {
        commonLog("race", "100.5");
    }

    public void log100_6() {
        commonLog("show", "100.6");
    }

    public void log100_7() {
        commonLog("click", "100.7");
    }

    public void log102_1() {
        commonLog("end", "102.1");
    }

    public void log102_2() {
        commonLog("submit", "102.2");
    }

    /**
     * sno 统一都是两字段格式
     */
    private StableLogHashMap commonLog(String type, String sno) {
        // interactiveStart is called on every log call, not only the first one.
        InteractiveLogHelper.interactiveStart(isReadMoment ? EVENT_TYPE_READ_MOMENT : EVENT_TYPE, interactId);
        StableLogHashMap logHashMap = new StableLogHashMap(type).addStable("1").addSno(sno);
        logHashMap.put("interactionid", interactId);
        SpeechLogUtil.addAVSno(logHashMap);
        dlLogger.log2SnoPv(isReadMoment ? EVENT_TYPE_READ_MOMENT : EVENT_TYPE, logHashMap.getData());
        return logHashMap;
    }

    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }
}
