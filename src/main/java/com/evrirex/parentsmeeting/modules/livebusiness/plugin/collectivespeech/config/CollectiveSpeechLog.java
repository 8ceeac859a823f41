/*
 * Builds log records for the collective speech feature and sends them through two channels. The
 * methods that take a Context fill a StableLogHashMap with a sequence number ("sno"), a stable
 * flag, the interaction id and event-specific fields, then pass the map's data to
 * UmsAgentManager.umsAgentDebug under EVENT_ID. The methods that take a DLLogger also add memory
 * usage and an "eventtype" field, and send through log2SnoClick or log2SnoPv under SNO_EVENT_ID.
 * Every method is static and builds its own map, sharing only the constants, so no call order is
 * required.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.config;

import android.content.Context;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class CollectiveSpeechLog {

    /**
     * UmS 上报event_id
     */
    private static final String EVENT_ID = "live_collective_speech";

    /**
     * log2 event_id & 打点phase
     */
    private static final String SNO_EVENT_ID = "Speaktogether";
    /**
     * Used as the value of the "eventtype" field in every DLLogger record, while SNO_EVENT_ID is
     * the event id passed to the logger; the two hold the same text but fill different roles.
     */
    private static final String SNO_EVENT_TYPE = "Speaktogether";

    /**
     * 收到 start/close IRC 消息
     */
    public static void snoReceive(Context context, String strInteractionId, String method, boolean isStart) {
        // The constructor argument names the record; the Context-based methods use sno values
        // "1.1" to "1.9" and all report to UmS under EVENT_ID.
        StableLogHashMap logHashMap = new StableLogHashMap("open");
        // The add* calls return the map, which allows chaining; every method here uses stable "1"
        // except snoVisiableMIC, which uses "2".
        logHashMap.addSno("1.1").addStable("1").addInteractionId(strInteractionId);
        logHashMap.put("method", method);
        // The map stores strings, so booleans are turned into "true" or "false".
        logHashMap.put("start", String.valueOf(isStart));
        UmsAgentManager.umsAgentDebug(context, EVENT_ID, logHashMap.getData());
    }

    /**
     * 加入通道结果
     *
     * @param isSuccess 是否加入成功
     */
    public static void snoJoinRTC(Context context, String strInteractionId, boolean isSuccess, String error) {
        StableLogHashMap logHashMap = new StableLogHashMap("joinRTC");
        logHashMap.addSno("1.2").addStable("1").addInteractionId(strInteractionId);
        logHashMap.put("joinResult", String.valueOf(isSuccess));
        // When error is null the "fail_reason" key is left out, so no null value is stored.
        if (error != null) {
            logHashMap.put("fail_reason", error);
        }
        UmsAgentManager.umsAgentDebug(context, EVENT_ID, logHashMap.getData());
    }

    /**
     * APP从前台唤醒到前台 && 从后台切回到前台
     *
     * @param isStart True 从后台到前台  False 从前台切换到后台
     */
    public static void snoAPPonResume(Context context, String strInteractionId, boolean isStart) {
        StableLogHashMap logHashMap = new StableLogHashMap("onResume");
        logHashMap.addSno("1.3").addStable("1").addInteractionId(strInteractionId);
        // snoAPPonResume and snoAPPonPause both use the "start" key; only the record name
        // ("onResume" or "onPause") and the sno ("1.3" or "1.4") tell them apart.
        logHashMap.put("start", String.valueOf(isStart));
        UmsAgentManager.umsAgentDebug(context, EVENT_ID, logHashMap.getData());
    }

    /**
     * APP从前台切换到后台
     *
     * @param isStart True 从后台到前台  False 从前台切换到后台
     */
    public static void snoAPPonPause(Context context, String strInteractionId, boolean isStart) {
        StableLogHashMap logHashMap = new StableLogHashMap("onPause");
        logHashMap.addSno("1.4").addStable("1").addInteractionId(strInteractionId);
        logHashMap.put("start", String.valueOf(isStart));
        UmsAgentManager.umsAgentDebug(context, EVENT_ID, logHashMap.getData());
    }

    /**
     * 收到 结束das
     *
     * @param isStart   True 正常实现流程  False 未实现正常流程
     * @param isDialive True  意图向是否退出直播释放das
     */
    public static void snoReceiveOver(Context context, String strInteractionId, String method, boolean isDialive, boolean isStart) {
        StableLogHashMap logHashMap = new StableLogHashMap("overmic");
        logHashMap.addSno("1.5").addStable("1").addInteractionId(strInteractionId);
        logHashMap.put("method", method);
        // The isDialive flag is reported under the key "userClose".
        logHashMap.put("userClose", String.valueOf(isDialive));
        logHashMap.put("start", String.valueOf(isStart));
        UmsAgentManager.umsAgentDebug(context, EVENT_ID, logHashMap.getData());
    }

    /**
     * 离开RTC 通道
     *
     * @param errorCode 离开通道的错误码
     */
    public static void snoLeaveRTC(Context context, String strInteractionId, String errorCode) {
        StableLogHashMap logHashMap = new StableLogHashMap("leaveRTC");
        logHashMap.addSno("1.6").addStable("1").addInteractionId(strInteractionId);
        // The error code arrives as a String and is stored unchanged under "leaveChannel"; no
        // conversion is done.
        logHashMap.put("leaveChannel", errorCode);
        UmsAgentManager.umsAgentDebug(context, EVENT_ID, logHashMap.getData());
    }

    /**
     * 语音识别错误
     *
     * @param code 错误码
     */
    public static void snoRecognizeError(Context context, String strInteractionId, int code) {
        StableLogHashMap logHashMap = new StableLogHashMap("recognizeError");
        logHashMap.addSno("1.7").addStable("1").addInteractionId(strInteractionId);
        // The int code is stringified, so error 5 is stored as "5".
        logHashMap.put("errorCode", String.valueOf(code));
        UmsAgentManager.umsAgentDebug(context, EVENT_ID, logHashMap.getData());
    }

    /**
     * 音量到了播放器
     *
     * @param volume 总音量
     * @param left   左声道音量
     * @param right  右声道音量
     */
    public static void snoPlayerVolume(Context context, String strInteractionId, String left, String right, String volume) {
        StableLogHashMap logHashMap = new StableLogHashMap("playerVolume");
        logHashMap.addSno("1.8").addStable("1").addInteractionId(strInteractionId);
        // The parameter order is left, right, volume, which differs from the order of the puts;
        // callers must pass the total volume last.
        logHashMap.put("volume", volume);
        logHashMap.put("leftVolume", left);
        logHashMap.put("rightVolume", right);
        UmsAgentManager.umsAgentDebug(context, EVENT_ID, logHashMap.getData());
    }

    /**
     * 检查某一限定时间段内是否使用了麦克风
     *
     * @param isRecord True:使用  False:未使用
     */
    public static void snoCheckAudioUsed(Context context, String strInteractionId, boolean isRecord) {
        StableLogHashMap logHashMap = new StableLogHashMap("AudioRecord");
        logHashMap.addSno("1.9").addStable("1").addInteractionId(strInteractionId);
        logHashMap.put("audioUsed", String.valueOf(isRecord));
        UmsAgentManager.umsAgentDebug(context, EVENT_ID, logHashMap.getData());
    }


    /**
     * 接收到IRC消息
     *
     * @param eventType 收到msg中 event_type & type
     * @param type      收到msg中 type
     */
    public static void snoReceiveIRCMsg(DLLogger logger, String strInteractionId, String eventType, String type, String clickType) {
        StableLogHashMap logHashMap = new StableLogHashMap("receiveSpeaktogether");
        // From here on each record is sent through the DLLogger, and addUseMemMb adds memory
        // usage; the Context-based records above do not call it.
        logHashMap.addSno("2.1").addStable("1").addInteractionId(strInteractionId).addUseMemMb();
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
        logHashMap.put("method", eventType);
        logHashMap.put("from", type);
        // The clickType argument is reported under the key "pub", and type is reported under
        // "from".
        logHashMap.put("pub", clickType);

        // With a null logger the record is still built but is silently dropped.
        if (logger != null) {
            logger.log2SnoClick(SNO_EVENT_ID, logHashMap.getData());
        }
    }

    /**
     * 麦克风可见
     */
    public static void snoVisiableMIC(DLLogger logger, String strInteractionId) {
        StableLogHashMap logHashMap = new StableLogHashMap("showSpeaktogether");
        // This is the only record built with stable "2".
        logHashMap.addSno("3.1").addStable("2").addInteractionId(strInteractionId).addUseMemMb();
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
        if (logger != null) {
            // Display events (snoVisiableMIC, snoShow, the DLLogger snoReceive and snoEndShow) go
            // through log2SnoPv, and all the other DLLogger records go through log2SnoClick.
            logger.log2SnoPv(SNO_EVENT_ID, logHashMap.getData());
        }
    }

    /**
     * 提交语音识别内容
     *
     * @param recognizeWord 识别的结果
     */
    public static void snoSubmitMsg(DLLogger logger, String strInteractionId, String recognizeWord) {
        StableLogHashMap logHashMap = new StableLogHashMap("submitSpeaktogether");
        logHashMap.addSno("4.1").addStable("1").addInteractionId(strInteractionId).addUseMemMb();
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
        logHashMap.put("message", recognizeWord);

        if (logger != null) {
            logger.log2SnoClick(SNO_EVENT_ID, logHashMap.getData());
        }
    }


    /**
     * 收到IRC消息时
     */
    public static void snoStart(DLLogger logger, String strInteractionId) {
        StableLogHashMap logHashMap = new StableLogHashMap("start");
        // The "100.x" sequence numbers cover start, show, submit and receive within one round;
        // "102.x" covers the end.
        logHashMap.addSno("100.1").addStable("1").addInteractionId(strInteractionId).addUseMemMb();
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
        if (logger != null) {
            logger.log2SnoClick(SNO_EVENT_ID, logHashMap.getData());
        }
    }

    /**
     * 倒计时开始时
     */
    public static void snoShow(DLLogger logger, String strInteractionId) {
        StableLogHashMap logHashMap = new StableLogHashMap("show");
        logHashMap.addSno("100.2").addStable("1").addInteractionId(strInteractionId).addUseMemMb();
        logHashMap.put("eventtype", SNO_EVENT_TYPE);

        if (logger != null) {
            logger.log2SnoPv(SNO_EVENT_ID, logHashMap.getData());
        }
    }

    /**
     * 语音识别结果
     *
     * @param ex : true-有说话内容  false-无说话内容
     */
    public static void snoSubmit(DLLogger logger, String strInteractionId, boolean ex) {
        StableLogHashMap logHashMap = new StableLogHashMap("submit");
        logHashMap.addSno("100.3").addStable("1").addInteractionId(strInteractionId).addUseMemMb();
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
        // The boolean result goes through addEx instead of a plain put, unlike the other boolean
        // fields in this class.
        logHashMap.addEx(ex);

        if (logger != null) {
            logger.log2SnoClick(SNO_EVENT_ID, logHashMap.getData());
        }
    }


    /**
     * 收到IRC消息（关闭）
     */
    public static void snoReceive(DLLogger logger, String strInteractionId) {
        // This overload of snoReceive is chosen when the first argument is a DLLogger, and the
        // other overload when it is a Context; the two send to different channels with different
        // sno values.
        StableLogHashMap logHashMap = new StableLogHashMap("receive");
        logHashMap.addSno("100.4").addStable("1").addInteractionId(strInteractionId).addUseMemMb();
        logHashMap.put("eventtype", SNO_EVENT_TYPE);

        if (logger != null) {
            logger.log2SnoPv(SNO_EVENT_ID, logHashMap.getData());
        }

    }

    /**
     * 收到结束的IRC消息
     */
    public static void snoEnd(DLLogger logger, String strInteractionId) {
        StableLogHashMap logHashMap = new StableLogHashMap("end");
        logHashMap.addSno("102.1").addStable("1").addInteractionId(strInteractionId).addUseMemMb();
        logHashMap.put("eventtype", SNO_EVENT_TYPE);

        if (logger != null) {
            logger.log2SnoClick(SNO_EVENT_ID, logHashMap.getData());
        }
    }


    /**
     * This method reuses the record name "show" from snoShow, so only the sno "102.2" (against
     * "100.2") separates the end display from the countdown display.
     */
    public static void snoEndShow(DLLogger logger, String strInteractionId) {
        StableLogHashMap logHashMap = new StableLogHashMap("show");
        logHashMap.addSno("102.2").addStable("1").addInteractionId(strInteractionId).addUseMemMb();
        logHashMap.put("eventtype", SNO_EVENT_TYPE);

        if (logger != null) {
            logger.log2SnoPv(SNO_EVENT_ID, logHashMap.getData());
        }
    }

}
