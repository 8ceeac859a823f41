/*
 * Logs a change in a student's audio and video state during an interaction as an avchange sno
 * 101.1 record tagged stable 1, catching and printing any exception.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.log;

import android.text.TextUtils;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * Description: 记录互动中学生音视频状态的 sno 数据
 */
public final class StuSpeechToLog {

    public static void log(ILiveLogger iLiveLogger, String interactionId, String eventType, String audioStatus, String videoStatus){
        try{
            XesLog.d("StuSpeechLogBll","写到 sno    interactionId = "+interactionId," eventType = "+eventType ,"  audioStatus = "+audioStatus," videoStatus = "+videoStatus);

            // The debug line above is written even for calls rejected here; an empty event type or
            // interaction id sends nothing to the live logger.
            if(TextUtils.isEmpty(eventType)||TextUtils.isEmpty(interactionId)) return;
            StableLogHashMap logHashMap = new StableLogHashMap("avchange");
            logHashMap.addInteractionId(interactionId);
            logHashMap.put("audioStatus",audioStatus).put("videoStatus",videoStatus);
            logHashMap.addStable("1");
            logHashMap.addSno("101.1");
            iLiveLogger.log2SnoPv(eventType, logHashMap.getData());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
