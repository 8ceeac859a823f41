/*
 * Builds and sends the stage log records of a multi-user on-stage session: an on-stage record
 * (101.1), a speak record (101.2) and a down-stage record (101.3). Each record is a
 * StableLogHashMap tagged with its action name, sno and stable flag "1", plus the interaction id
 * and the audio/video fields from SpeechLogUtil.addAVSno. All three are sent through log2SnoClick
 * under one event type. When the room provider has no DLLogger, nothing is sent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.log;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util.SpeechLogUtil;

public class ManyUserOnStageLog {
    /**
     * Event type shared by all three records, so they can be filtered together by this one key.
     */
    private static String event_type = "multiple_onStage";

    public static void sno_101_1(ILiveRoomProvider mLiveRoomProvider, String interactionid, long stuid) {
        DLLogger dl = mLiveRoomProvider.getDLLogger();
        // Without a logger the call returns quietly, so callers need no null check of their own.
        if (dl != null) {
            StableLogHashMap paramMap = new StableLogHashMap("onStage");
            paramMap.addSno("101.1").addStable("1");
            paramMap.put("uid", "" + stuid);
            paramMap.put("interactionid", interactionid);
            // The AV fields go in after the ids and before getData(), so the sent map holds them.
            SpeechLogUtil.addAVSno(paramMap);
            dl.log2SnoClick(event_type, paramMap.getData());
        }
    }

    public static void sno_101_2(ILiveRoomProvider mLiveRoomProvider, String interactionid, long stuid) {
        DLLogger dl = mLiveRoomProvider.getDLLogger();
        if (dl != null) {
            StableLogHashMap paramMap = new StableLogHashMap("speak");
            paramMap.addSno("101.2").addStable("1");
            paramMap.put("interactionid", interactionid);
            SpeechLogUtil.addAVSno(paramMap);
            dl.log2SnoClick(event_type, paramMap.getData());
        }
    }

    public static void sno_101_3(ILiveRoomProvider mLiveRoomProvider, String interactionid, long stuid) {
        DLLogger dl = mLiveRoomProvider.getDLLogger();
        if (dl != null) {
            StableLogHashMap paramMap = new StableLogHashMap("downStage");
            paramMap.addSno("101.3").addStable("1");
            paramMap.put("uid", "" + stuid);
            paramMap.put("interactionid", interactionid);
            SpeechLogUtil.addAVSno(paramMap);
            dl.log2SnoClick(event_type, paramMap.getData());
        }
    }
}
