/*
 * Static helpers that log each stage of the "raise_speech" interaction. Every method builds a
 * StableLogHashMap with an event name, a fixed sno code, stable "1", memory use, the interaction
 * id and the AV fields from SpeechLogUtil, then sends it through log2SnoClick under mEventType.
 * Each method logs nothing when the logger is null. snoStart and snoEnd also notify
 * InteractiveLogHelper before that null check, so those notices are sent even without a logger.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.rtctracking.InteractiveLogHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util.SpeechLogUtil;

public class HandSpeakSnoLog {
    public static final String ID="interactId";

    public static final String TAG = "raise_speech";
    /**
     * A mutable static set to TAG; every method here logs under it, so reassigning it changes the
     * event type for all later calls in the process.
     */
    public static String mEventType = TAG;

    public static String mFeedBackEventType="raise_speech";


    /**
     * 开始
     * @param mLiveLogger
     * @param id
     */
    public static void snoStart(ILiveLogger mLiveLogger,String id){
        // Runs before the null check, so the interaction start is recorded even when no logger is
        // given.
        InteractiveLogHelper.interactiveStart(mEventType,id);
        if (mLiveLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("start");
            // The add calls chain on the same map; addUseMemMb records memory use at the moment of
            // the call.
            stableLogHashMap.addSno("100.1").addStable("1").addUseMemMb();
            stableLogHashMap.addInteractionId(id);
            // Adds the AV fields to the map before getData reads it, so they are included in the
            // logged payload.
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLiveLogger.log2SnoClick(mEventType, stableLogHashMap.getData());
        }
    }

    /**
     * 显示
     * @param mLiveLogger
     * @param id
     */
    public static void snoShow(ILiveLogger mLiveLogger,String id){
        if (mLiveLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addSno("100.2").addStable("1").addUseMemMb();
            stableLogHashMap.addInteractionId(id);
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLiveLogger.log2SnoClick(mEventType, stableLogHashMap.getData());
        }
    }

    /**
     * 接收
     * @param mLiveLogger
     * @param id
     */
    public static void snoReceive(ILiveLogger mLiveLogger,String id){
        if (mLiveLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("receive");
            stableLogHashMap.addSno("100.7").addStable("1").addUseMemMb();
            stableLogHashMap.addInteractionId(id);
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLiveLogger.log2SnoClick(mEventType, stableLogHashMap.getData());
        }
    }

    /**
     * 点赞
     * @param mLiveLogger
     * @param id
     */
    public static void snoPraise(ILiveLogger mLiveLogger,String id){
        if (mLiveLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("praise");
            stableLogHashMap.addSno("100.6").addStable("1").addUseMemMb();
            stableLogHashMap.addInteractionId(id);
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLiveLogger.log2SnoClick(mEventType, stableLogHashMap.getData());
        }
    }

    /**
     * 完成
     * @param mLiveLogger
     * @param id
     */
    public static void snoFinish(ILiveLogger mLiveLogger,String id){
        if (mLiveLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("finish");
            stableLogHashMap.addSno("100.5").addStable("1").addUseMemMb();
            stableLogHashMap.addInteractionId(id);
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLiveLogger.log2SnoClick(mEventType, stableLogHashMap.getData());
        }
    }

    /**
     * 结束
     * @param mLiveLogger
     * @param id
     */
    public static void snoEnd(ILiveLogger mLiveLogger,String id){
        // Like the start notice, this runs before the null check, so the end is recorded without a
        // logger.
        InteractiveLogHelper.interactiveEnd(mEventType,id);
        if (mLiveLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("end");
            stableLogHashMap.addSno("103.1").addStable("1").addUseMemMb();
            stableLogHashMap.addInteractionId(id);
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLiveLogger.log2SnoClick(mEventType, stableLogHashMap.getData());
        }
    }

    /**
     * 点击
     * @param mLiveLogger
     * @param id
     */
    public static void snoClick(ILiveLogger mLiveLogger,String id,String isagree){
        if (mLiveLogger != null) {
            // Uses the event name "end", as snoEnd does; the sno code "100.3" and the isagree
            // value passed to addEx set this entry apart.
            StableLogHashMap stableLogHashMap = new StableLogHashMap("end");
            stableLogHashMap.addSno("100.3").addStable("1").addUseMemMb().addEx(isagree);
            stableLogHashMap.addInteractionId(id);
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLiveLogger.log2SnoClick(mEventType, stableLogHashMap.getData());
        }
    }

    /**
     * 音频提交
     * @param mLiveLogger
     * @param id
     */
    public static void snoSubmit(ILiveLogger mLiveLogger,String id,String isagree,String voiceTime){
        if (mLiveLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("end");
            // Same shape as snoClick, except that the sno code is "100.4" and a voiceTime field
            // follows.
            stableLogHashMap.addSno("100.4").addStable("1").addUseMemMb().addEx(isagree);
            // voiceTime goes in under its own key, next to the ex value set from isagree.
            stableLogHashMap.put("voiceTime",voiceTime);
            stableLogHashMap.addInteractionId(id);
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLiveLogger.log2SnoClick(mEventType, stableLogHashMap.getData());
        }
    }
}
