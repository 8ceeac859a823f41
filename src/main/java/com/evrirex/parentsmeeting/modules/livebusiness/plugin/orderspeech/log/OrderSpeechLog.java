/*
 * Records speaking-activity events as stable logs. Each method builds a StableLogHashMap with an
 * action name, the interaction id, a step number such as "100.3" and stable "1", then hands it to
 * the ILiveLogger as a page-view or click log. The sno-numbered methods take the event type from
 * the caller. The later helpers instead choose "sequential_speaking" or "order_speech" from a
 * static take-turns flag, so setIsTakeTurn must run before them, and that flag is shared by every
 * caller. A null logger skips the log in each method that checks it, but sno100_1 and sno102_1
 * still do their interactive start and end tracking.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log.CoreBusLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.rtctracking.InteractiveLogHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util.SpeechLogUtil;

public class OrderSpeechLog {

    public static String CORE_BUS_NUM = "0";

    /**
     * Static, so one setting applies to all callers at once. coreBusLog, reportMicState,
     * reportVideoState, showTopic, speak, showGraspMic and showSilkbag read it to choose their
     * event type, and false selects "order_speech".
     */
    private static boolean isTakeTurn;//是否轮流发言

    /**
     * Event type values passed as eventType. Only order_speech and sequential_speaking also drive
     * InteractiveLogHelper tracking, and they are the two types the flag-based helpers choose
     * between.
     */
    public static String EVENT_TYPE_ORDER_SPEECH = "order_speech";//按序发言
    public static String EVENT_TYPE_TURN_SPEECH = "sequential_speaking";//轮流发言
    public static String EVENT_TYPE_3v3_POINTED_SPEECH = "3v3_pointed_speech";//3v3 直播指定发言
    public static String EVENT_TYPE_GROUP_SPEECH = "3v3_Group_Speech";//3v3 小组发言日志
    public static String EVENT_TYPE_POINTED_SPEECH = "1v6_pointed_speech";//1v6指定发言

    /**
     * Overwrites the class-wide flag, so a later call from anywhere changes the event type of
     * every following flag-based log.
     */
    public static void setIsTakeTurn(boolean isTakeTurn) {
        OrderSpeechLog.isTakeTurn = isTakeTurn;
    }
    /**********以下是sno******/

    /****
     * 入口1
     * @param mLogger
     * @param eventType 事件类型 order_speech 按序发言  sequential_speaking 轮流发言  1v6_pointed_speech 1v6 指定发言 3v3_pointed_speech 3v3 直播指定发言 3v3_Group_Speech
     */
    public static void sno100_1(ILiveLogger mLogger, String interactionId,String eventType) {
        // Interactive start tracking runs only for the order and turn event types, and before the
        // logger null check, so it happens even with no logger. Other types, such as the 3v3 or
        // 1v6 ones, get only the stable log.
        if(EVENT_TYPE_ORDER_SPEECH.equals(eventType)){
            InteractiveLogHelper.interactiveStart(EVENT_TYPE_ORDER_SPEECH,interactionId);
        }else if(EVENT_TYPE_TURN_SPEECH.equals(eventType)){
            InteractiveLogHelper.interactiveStart(EVENT_TYPE_TURN_SPEECH,interactionId);
        }
        if (mLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("start");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("100.1").addStable("1");
            // Passed through SpeechLogUtil.addAVSno before sending, as in most methods here;
            // sno100_8, sno100_9 and the flag-based helpers skip this step.
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLogger.log2SnoPv(eventType, stableLogHashMap.getData());
        }
    }

    /***
     * 入口2
     * @param mLogger
     * @param interactionId
     * @param stuId
     * @param eventType
     */
    public static void sno100_2(ILiveLogger mLogger, String interactionId, int stuId,String eventType) {
        if (mLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("guide");
            stableLogHashMap.addInteractionId(interactionId);
            // stuId is stored as its decimal string; all numeric fields in these maps are stored
            // this way.
            stableLogHashMap.put("stuId", String.valueOf(stuId));
            stableLogHashMap.addSno("100.2").addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLogger.log2SnoPv(eventType, stableLogHashMap.getData());
        }
    }

    /***
     * 抢麦1
     * @param mLogger
     * @param interactionId
     * @param pkId
     * @param eventType
     */
    public static void sno100_3(ILiveLogger mLogger, String interactionId, int pkId,String groupId,boolean isEX,String eventType) {
        if (mLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("submit");
            stableLogHashMap.addInteractionId(interactionId);
            // The keys here are lowercase "pkid" and "groupid". groupId is stored as given, and
            // isEX becomes "Y" or "N".
            stableLogHashMap.put("pkid", String.valueOf(pkId));
            stableLogHashMap.put("groupid", groupId);
            stableLogHashMap.put("ex",isEX? "Y":"N");
            stableLogHashMap.addSno("100.3").addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLogger.log2SnoPv(eventType, stableLogHashMap.getData());
        }
    }

    /***
     * 发言结束
     * @param mLogger
     * @param interactionId
     * @param source
     * @param voiceTime
     * @param eventType
     */
    public static void sno100_4(ILiveLogger mLogger, String interactionId, int source, int voiceTime,String eventType) {
        if (mLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("finish");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("100.4").addStable("1");
            // source and voiceTime are recorded as decimal strings; for example, voiceTime 15
            // becomes "15".
            stableLogHashMap.put("source", String.valueOf(source));
            stableLogHashMap.put("voiceTime", String.valueOf(voiceTime));
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLogger.log2SnoPv(eventType, stableLogHashMap.getData());
        }
    }

    /****
     * 抢麦状态
     *
     * @param mLogger
     * @param interactionId
     * @param ex
     * @param eventType
     */
    public static void sno100_5(ILiveLogger mLogger, String interactionId, boolean ex,String eventType) {
        if (mLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("race");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("100.5").addStable("1");
            // Uses the same "Y"/"N" encoding as the ex field in sno100_3.
            stableLogHashMap.put("ex", ex ? "Y" : "N");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLogger.log2SnoPv(eventType, stableLogHashMap.getData());
        }
    }

    /*****
     * 发送点赞
     * @param mLogger
     * @param interactionId
     * @param stuId
     * @param eventType
     * @param gift_type
     */
    public static void sno100_6(ILiveLogger mLogger, String interactionId, int stuId, String eventType,int gift_type) {
        if (mLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("praise");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("100.6").addStable("1");
            stableLogHashMap.put("stuId", String.valueOf(stuId));
            // gift_type is logged under its own snake_case key, next to the camelCase stuId.
            stableLogHashMap.put("gift_type", String.valueOf(gift_type));
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLogger.log2SnoPv(eventType, stableLogHashMap.getData());
        }
    }

    /*****
     * 标签点击
     * @param mLogger
     * @param interactionId
     * @param stuId
     * @param eventType
     * @param label_type
     */
    public static void sno100_7(ILiveLogger mLogger, String interactionId, int stuId, int label_type,String eventType) {
        if (mLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("label");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("100.7").addStable("1");
            stableLogHashMap.put("stuId", String.valueOf(stuId));
            stableLogHashMap.put("label_type", String.valueOf(label_type));
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLogger.log2SnoPv(eventType, stableLogHashMap.getData());
        }
    }


    /****
     * 耳麦图标点击
     * @param mLogger
     * @param interactionId
     * @param eventType
     */
    public static void sno100_8(ILiveLogger mLogger, String interactionId,String eventType) {
        if (mLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("100.8").addStable("1");
            // Sent as a click log rather than a page-view log, and without the addAVSno step.
            mLogger.log2SnoClick(eventType, stableLogHashMap.getData());
        }
    }

    /***** 弹窗显示
     * @param mLogger
     * @param interactionId
     * @param tips_type
     * @param eventType
     */
    public static void sno100_9(ILiveLogger mLogger, String interactionId,int tips_type,String eventType) {
        if (mLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("100.9").addStable("1");
            stableLogHashMap.put("tips_type", String.valueOf(tips_type));
            // Page-view log; unlike the sno methods around it, it does not go through addAVSno.
            mLogger.log2SnoPv(eventType, stableLogHashMap.getData());
        }
    }

    /*******直播结束 || click
     * @param mLogger
     * @param interactionId
     * @param eventType
     */
    public static void sno102_1(ILiveLogger mLogger, String interactionId,String eventType) {
        // Mirrors sno100_1: interactive end tracking runs for the order and turn types only, even
        // when the logger is null.
        if(EVENT_TYPE_ORDER_SPEECH.equals(eventType)){
            InteractiveLogHelper.interactiveEnd(EVENT_TYPE_ORDER_SPEECH,interactionId);
        }else if(EVENT_TYPE_TURN_SPEECH.equals(eventType)){
            InteractiveLogHelper.interactiveEnd(EVENT_TYPE_TURN_SPEECH,interactionId);
        }
        if (mLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("end");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("102.1").addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLogger.log2SnoPv(eventType, stableLogHashMap.getData());
        }
    }

    /********* 结果页网络请求返回
     * @param mLogger
     * @param interactionId
     * @param eventType
     */
    public static void sno102_2(ILiveLogger mLogger, String interactionId,String eventType) {
        if (mLogger != null) {
            // Uses the action "show", like sno100_9, but with step 102.2 and with addAVSno
            // applied.
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("102.2").addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLogger.log2SnoPv(eventType, stableLogHashMap.getData());
        }
    }


    /*****收到奖励
     * @param mLogger
     * @param interactionId
     * @param eventType
     */
    public static void sno102_3(ILiveLogger mLogger, String interactionId,String eventType) {
        if (mLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("receive");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("102.3").addStable("1");
            SpeechLogUtil.addAVSno(stableLogHashMap);
            mLogger.log2SnoPv(eventType, stableLogHashMap.getData());
        }
    }


    /******核心业务日志*/
    public static void coreBusLog(ILiveLogger mLogger, String interactionId, String errorFlag, String status, String errorType) {
        // The event type comes from the static flag, not from a parameter, and errorFlag is passed
        // ahead of interactionId to CoreBusLog. This method does no null check of its own, so a
        // null logger is handed straight to CoreBusLog.
        CoreBusLog.coreBusLog(mLogger,errorFlag,interactionId,isTakeTurn ? EVENT_TYPE_TURN_SPEECH : EVENT_TYPE_ORDER_SPEECH,status,errorType);
    }

    /***麦克风状态
     * @param mLogger
     * @param interactionId
     * @param state
     */
    public static void reportMicState(ILiveLogger mLogger, String interactionId, boolean state) {
        if (mLogger!=null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("micro_state");
            // The state goes in through addEx as "Y" for true and "N" for false, rather than
            // through a put as in the sno methods.
            stableLogHashMap.addEx(state?"Y":"N");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("109.2").addStable("1");
            mLogger.log2SnoPv(isTakeTurn ? EVENT_TYPE_TURN_SPEECH : EVENT_TYPE_ORDER_SPEECH, stableLogHashMap.getData());
        }
    }

    /***视频状态*/
    public static void reportVideoState(ILiveLogger mLogger, String interactionId, boolean state) {
        if (mLogger!=null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("camera_state");
            stableLogHashMap.addEx(state?"Y":"N");
            stableLogHashMap.addInteractionId(interactionId);
            // Camera state uses step 109.1 and mic state uses 109.2; both are page-view logs with
            // the flag-based event type.
            stableLogHashMap.addSno("109.1").addStable("1");
            mLogger.log2SnoPv(isTakeTurn ? EVENT_TYPE_TURN_SPEECH : EVENT_TYPE_ORDER_SPEECH, stableLogHashMap.getData());
        }
    }

    /***
     * 显示话题
     * @param mLogger
     * @param interactionId
     */
    public static void showTopic(ILiveLogger mLogger, String interactionId) {
        if (mLogger!=null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addInteractionId(interactionId);
            // Step "103" has no sub-number; speak, showGraspMic and showSilkbag follow as 103.1 to
            // 103.3.
            stableLogHashMap.addSno("103").addStable("1");
            mLogger.log2SnoPv(isTakeTurn ? EVENT_TYPE_TURN_SPEECH : EVENT_TYPE_ORDER_SPEECH, stableLogHashMap.getData());
        }
    }

    /*****
     * 开始发言
     * @param mLogger
     * @param interactionId
     */
    public static void speak(ILiveLogger mLogger, String interactionId) {
        if (mLogger!=null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("submit");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("103.1").addStable("1");
            mLogger.log2SnoPv(isTakeTurn ? EVENT_TYPE_TURN_SPEECH : EVENT_TYPE_ORDER_SPEECH, stableLogHashMap.getData());
        }
    }

    /****
     * 抢麦按钮
     * @param mLogger
     * @param interactionId
     */
    public static void showGraspMic(ILiveLogger mLogger, String interactionId) {
        if (mLogger!=null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("103.2").addStable("1");
            // Although named show, this entry and showSilkbag are sent through log2SnoClick, while
            // showTopic and speak use log2SnoPv.
            mLogger.log2SnoClick(isTakeTurn ? EVENT_TYPE_TURN_SPEECH : EVENT_TYPE_ORDER_SPEECH, stableLogHashMap.getData());
        }
    }

    /****
     * 猜你想说
     * @param mLogger
     * @param interactionId
     */
    public static void showSilkbag(ILiveLogger mLogger, String interactionId) {
        if (mLogger!=null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addSno("103.3").addStable("1");
            mLogger.log2SnoClick(isTakeTurn ? EVENT_TYPE_TURN_SPEECH : EVENT_TYPE_ORDER_SPEECH, stableLogHashMap.getData());
        }
    }

}
