/*
 * Builds and sends one analytics entry per voice-answer interaction event. Each entry carries the
 * event name, the interaction id, an sno code and stable flag 1, and is logged under the event
 * type 3v3_Group_Audio. Every method does nothing when the logger is null. Most entries also get
 * the AV sno fields from SpeechLogUtil before being sent, but reportMicState skips that step.
 * Depending on the method, an entry goes out either as a click or as a page view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.audiospeech.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util.SpeechLogUtil;

/**
 * 日志相关代码抽出来这里
 */
public class AudioSpeechLog {
    private static String event_type = "3v3_Group_Audio";

    /**
     * 语音答题页面的启动 发送日志
     */
    public static void sno100_1( ILiveLogger iLiveLogger,
                                String interactionId) {
        if (iLiveLogger!=null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("start");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("100.1")
                    .addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            iLiveLogger.log2SnoClick("3v3_Group_Audio", stableLogHashMap.getData());
        }
    }

    /**
     * 上课阶段的sno=100.2
     */
    public static void sno100_2( ILiveLogger mILiveLogger,
                                String interactionId, int pkid, String groupId) {
        if (mILiveLogger!=null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.put("pkid",String.valueOf(pkid));
            stableLogHashMap.put("groupid",groupId);
            stableLogHashMap.addSno("100.2")
                    .addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mILiveLogger.log2SnoPv("3v3_Group_Audio", stableLogHashMap.getData());
        }
    }

    /**
     * 语音答题时 根据回答是否正确发送日志
     *
     * @param isRight 正确为true
     */
    public static void sno100_3( ILiveLogger mILiveLogger,
                                String interactionId,
                                int pkid, String groupId, boolean isRight) {
        if (mILiveLogger!=null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("submit");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.put("pkid",String.valueOf(pkid));
            stableLogHashMap.put("groupid",groupId);
            stableLogHashMap.put("ex", isRight ? "Y" : "N");
            stableLogHashMap.addSno("100.3")
                    .addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mILiveLogger.log2SnoClick("3v3_Group_Audio", stableLogHashMap.getData());
        }
    }

    /**
     * sno=100.4的信息
     *
     * @param coin  金币值
     * @param power 能量值
     */
    public static void sno100_4( ILiveLogger mILiveLogger,
                                String interactionId, int coin, int power) {
        if (mILiveLogger!=null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("receive");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.put("gold",String.valueOf(coin));
            stableLogHashMap.put("energy", String.valueOf(power));
            stableLogHashMap.addSno("100.4")
                    .addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mILiveLogger.log2SnoPv("3v3_Group_Audio", stableLogHashMap.getData());
        }
    }

    /**
     * 显示鼓励的2张图上课时
     */
    public static void sno101_1( ILiveLogger mILiveLogger,
                                String interactionId) {
        if (mILiveLogger!=null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("praise");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("101.1")
                    .addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mILiveLogger.log2SnoClick("3v3_Group_Audio", stableLogHashMap.getData());
        }
    }

    /**
     * 语音答题页面由页面消失时
     */
    public static void sno102_1( ILiveLogger mILiveLogger,
                                String interactionId) {
        if (mILiveLogger!=null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("end");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("102.1")
                    .addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mILiveLogger.log2SnoClick("3v3_Group_Audio", stableLogHashMap.getData());
        }
    }

    /**
     * 播放语音评测后的榜单时
     */
    public static void sno102_2( ILiveLogger mILiveLogger,
                                String interactionId) {
        if (mILiveLogger!=null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("102.2")
                    .addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mILiveLogger.log2SnoPv("3v3_Group_Audio", stableLogHashMap.getData());
        }
    }


    //麦克风状态日志上报

    /*
        micro_state       109.2    麦克风的状态
            ex    是否开启麦克风
    */
    public static void reportMicState( ILiveLogger mILiveLogger,
                                      String interactionId, boolean isOpen) {
        if (mILiveLogger!=null){
            StableLogHashMap logHashMap = new StableLogHashMap("micro_state");
            logHashMap.addEx(isOpen ? "Y" : "N");
            logHashMap.addInteractionId(interactionId);
            logHashMap.addSno("109.2").addStable("1");
            mILiveLogger.log2SnoPv("3v3_Group_Audio", logHashMap.getData());
        }
    }
}
