/*
 * Static helpers that report each stage of the group photo interaction to the live logger under
 * one event type. Each builds a StableLogHashMap with an action name, the interaction id, stable
 * flag "1" and a serial number, then calls log2SnoPv. A null logger makes the call do nothing. The
 * 100.x serials cover start, show and submit, 101.1 covers saving the picture, and 102.1 the end.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class GroupPhotoLog {

    /**
     * Shared by all five methods, so their records fall under one event type.
     */
    private static final String event_type = "takephototogether";

    public static void sno100_1(ILiveLogger liveLog, String interactionId) {
        if (liveLog != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("start");
            logHashMap.addInteractionId(interactionId);
            logHashMap.addStable("1").addSno("100.1");
            liveLog.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    public static void sno100_2(ILiveLogger liveLog, String interactionId) {
        if (liveLog != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("show");
            logHashMap.addInteractionId(interactionId);
            logHashMap.addStable("1").addSno("100.2");
            liveLog.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    public static void sno100_3(ILiveLogger liveLog, String interactionId) {
        if (liveLog != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("submit");
            logHashMap.addInteractionId(interactionId);
            logHashMap.addStable("1").addSno("100.3");
            // Only the submit record adds addExY. The other four methods send just the interaction
            // id, stable flag and serial number.
            logHashMap.addExY();
            liveLog.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    public static void sno101_1(ILiveLogger liveLog, String interactionId) {
        if (liveLog != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("savepic");
            logHashMap.addInteractionId(interactionId);
            logHashMap.addStable("1").addSno("101.1");
            liveLog.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    public static void sno102_1(ILiveLogger liveLog, String interactionId) {
        if (liveLog != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("end");
            logHashMap.addInteractionId(interactionId);
            logHashMap.addStable("1").addSno("102.1");
            liveLog.log2SnoPv(event_type, logHashMap.getData());
        }
    }
}
