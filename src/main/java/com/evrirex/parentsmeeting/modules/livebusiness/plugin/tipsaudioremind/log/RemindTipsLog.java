/*
 * Writes the start and end log entries for the "auto_hang_up_remind" event through a
 * caller-supplied logger. Each entry carries the interaction id, a fixed sno (101.1 for start,
 * 101.2 for end), stable "1", and the AV sno fields that SpeechLogUtil adds.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.tipsaudioremind.log;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util.SpeechLogUtil;

public class RemindTipsLog {

    private static final String EVENT_TYPE = "auto_hang_up_remind";

    public static void start(DLLogger liveLogger, String interactionId) {
        StableLogHashMap hashMap = new StableLogHashMap("start");
        hashMap.addInteractionId(interactionId);
        hashMap.addSno("101.1").addStable("1");
        SpeechLogUtil.addAVSno(hashMap);
        // The map is sent only after SpeechLogUtil has added its fields, so those fields are part
        // of the logged data.
        liveLogger.log2SnoPv(EVENT_TYPE, hashMap.getData());
    }

    public static void end(DLLogger liveLogger, String interactionId) {
        StableLogHashMap hashMap = new StableLogHashMap("end");
        hashMap.addInteractionId(interactionId);
        hashMap.addSno("101.2").addStable("1");
        SpeechLogUtil.addAVSno(hashMap);
        liveLogger.log2SnoPv(EVENT_TYPE, hashMap.getData());
    }
}
