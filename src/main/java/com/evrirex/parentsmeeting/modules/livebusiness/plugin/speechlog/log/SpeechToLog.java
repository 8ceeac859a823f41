/*
 * Sends one speech event to the live logger as a sno 109.5 record tagged stable 1. The record
 * carries the interaction id, the speech duration and, when given, the speak type. Any exception
 * is caught and printed, so a logging failure never reaches the caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.log;

import android.text.TextUtils;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.lib.graffiti.utils.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * Description:发言统一日志
 */
public final class SpeechToLog implements IEventType {

    /**
     * @param iLiveLogger   日志
     * @param interactionId 发言ID
     * @param eventType     发言类型
     * @param voiceTime     发言时长
     * @param speakType     点将类型
     */
    public static void log(ILiveLogger iLiveLogger, String interactionId, String eventType, String voiceTime, String speakType) {
        try {
            XesLog.d("SpeechLogBll", "son 日志>>>  eventType = " + eventType + " voiceTime = " + voiceTime + "  speakType = " + speakType);

            StableLogHashMap logHashMap = new StableLogHashMap();
            logHashMap.addInteractionId(interactionId);
            logHashMap.put("voice_time", voiceTime);
            logHashMap.addStable("1");
            logHashMap.addSno("109.5");
            // speak_type is left out when it is empty or equals the speak_type_none marker.
            if (!TextUtils.isEmpty(speakType) && !TextUtils.equals(speakType, "speak_type_none")) {
                logHashMap.put("speak_type", speakType);
            }
            iLiveLogger.log2SnoPv(eventType, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
