/*
 * Static helpers that each build one event log record and hand it to a live logger. Every method
 * returns silently when the logger is null. Otherwise it creates a StableLogHashMap whose
 * constructor argument names the action, adds the interaction id and an sno, and lets
 * SpeechLogUtil.addAVSno add its fields. It then sends the data either as a click or as a page
 * view. The 100.x, 101.1 and 102.x methods take the event type from the caller, while the 3.x,
 * 101.2 and 101.3 methods always log under EVENT_TYPE_GROUP_SPEECH.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util.SpeechLogUtil;

public class VideoSpeechLog {
    /**
     * Event type names: callers may pass either as EVENT_TYPE, and the fixed-type methods below
     * read EVENT_TYPE_GROUP_SPEECH at call time.
     */
    public static String EVENT_TYPE_POINTED_SPEECH = "1v6_pointed_speech";
    public static String EVENT_TYPE_GROUP_SPEECH = "3v3_Group_Speech";


    /**
     * Click record for sno 100.1, carrying the stable value "1".
     */
    public static void sno100_1(ILiveLogger logger, String interactionId, String EVENT_TYPE) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("start");
            stableLogHashMap.addInteractionId(interactionId);
            // addSno and addStable are chained on the same record, so the sno and the stable value
            // land together.
            stableLogHashMap.addSno("100.1").addStable("1");
            // addAVSno runs after the other fields are put and before getData is handed to the
            // logger, so its fields are part of the sent data.
            SpeechLogUtil.addAVSno(stableLogHashMap);
            logger.log2SnoClick(EVENT_TYPE, stableLogHashMap.getData());
        }
    }

    /**
     * Page-view record for sno 100.2. pkid is turned into a decimal string, so pkid 0 is sent as
     * "0", while gaid is stored unchanged under the key groupid.
     */
    public static void sno100_2(ILiveLogger logger, String interactionId, int pkid, String gaid, String EVENT_TYPE) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.put("pkid", String.valueOf(pkid));
            stableLogHashMap.put("groupid", gaid);
            stableLogHashMap.addSno("100.2").addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            logger.log2SnoPv(EVENT_TYPE, stableLogHashMap.getData());
        }
    }

    /**
     * Click record for sno 100.3. The boolean ex is put as text, so ex=true is sent as ex=Y and
     * ex=false as ex=N.
     */
    public static void sno100_3(ILiveLogger logger, String interactionId, int pkid, String gaid, boolean ex, String EVENT_TYPE) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("submit");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.put("pkid", String.valueOf(pkid));
            stableLogHashMap.put("groupid", gaid);
            stableLogHashMap.put("ex", ex ? "Y" : "N");
            stableLogHashMap.addSno("100.3").addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            logger.log2SnoClick(EVENT_TYPE, stableLogHashMap.getData());
        }
    }

    /**
     * Page-view record for sno 100.4 with gold and energy as decimal strings. For example, gold 5
     * and energy 20 are sent as "5" and "20".
     */
    public static void sno100_4(ILiveLogger logger, String interactionId, int gold, int energy, String EVENT_TYPE) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("receive");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.put("gold", String.valueOf(gold));
            stableLogHashMap.put("energy", String.valueOf(energy));
            stableLogHashMap.addSno("100.4").addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            logger.log2SnoPv(EVENT_TYPE, stableLogHashMap.getData());
        }
    }

    /**
     * Click record named praise for sno 101.1.
     */
    public static void sno101_1(ILiveLogger logger, String interactionId, String EVENT_TYPE) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("praise");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("101.1").addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            logger.log2SnoClick(EVENT_TYPE, stableLogHashMap.getData());
        }
    }

    /**
     * Click record for sno 3.3. Unlike the 100.x to 102.x methods, it gets no stable value.
     * isMuted is written as the text true or false, and excludedUserId is written as a decimal
     * string under muteuserId.
     */
    public static void sno3_3(ILiveLogger logger, String interactionId, boolean isMuted, long excludedUserId) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("voice-button");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.put("ismute", isMuted ? "true" : "false");
            stableLogHashMap.put("muteuserId", String.valueOf(excludedUserId));
            stableLogHashMap.addSno("3.3");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            logger.log2SnoClick(EVENT_TYPE_GROUP_SPEECH, stableLogHashMap.getData());
        }
    }

    /**
     * Same shape as sno3_3, but named video-button and logged with sno 3.4.
     */
    public static void sno3_4(ILiveLogger logger, String interactionId, boolean isMuted, long excludedUserId) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("video-button");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.put("ismute", isMuted ? "true" : "false");
            stableLogHashMap.put("muteuserId", String.valueOf(excludedUserId));
            stableLogHashMap.addSno("3.4");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            logger.log2SnoClick(EVENT_TYPE_GROUP_SPEECH, stableLogHashMap.getData());
        }
    }


    /**
     * Click record named end for sno 102.1.
     */
    public static void sno102_1(ILiveLogger logger, String interactionId, String EVENT_TYPE) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("end");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("102.1").addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            logger.log2SnoClick(EVENT_TYPE, stableLogHashMap.getData());
        }
    }

    /**
     * Page-view record named show for sno 102.2, sent through log2SnoPv rather than log2SnoClick.
     */
    public static void sno102_2(ILiveLogger logger, String interactionId, String EVENT_TYPE) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("102.2").addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            logger.log2SnoPv(EVENT_TYPE, stableLogHashMap.getData());
        }
    }

    /**
     * Here ex goes through addEx instead of a plain put as in sno100_3, so the key it lands under
     * is decided by StableLogHashMap.
     */
    public static void sno101_2(ILiveLogger logger, String interactionId, boolean ex) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("localVideo");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("101.2").addStable("1").addEx(ex ? "Y" : "N");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            logger.log2SnoClick(EVENT_TYPE_GROUP_SPEECH, stableLogHashMap.getData());
        }
    }

    /**
     * Audio counterpart of sno101_2; only the name localAudio and sno 101.3 differ.
     */
    public static void sno101_3(ILiveLogger logger, String interactionId, boolean ex) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("localAudio");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("101.3").addStable("1").addEx(ex ? "Y" : "N");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            logger.log2SnoClick(EVENT_TYPE_GROUP_SPEECH, stableLogHashMap.getData());
        }
    }

}
