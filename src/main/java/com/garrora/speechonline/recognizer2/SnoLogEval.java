/*
 * Sends evaluation events through SnoLog with the module fixed to "ai_evaluation", forwarding the
 * other arguments unchanged. The online methods pass isOnline true and the three offline methods
 * pass false, while cancel and stop take isOnline from the caller. Because the module is never
 * empty, only the fake flag can suppress a record sent through this class.
 */
package com.garrora.speechonline.recognizer2;

import org.json.JSONObject;

public class SnoLogEval {

    /******************************************** Eval **************************************/

    public static void putWebSocketStartOnline(String businessType, boolean isEnglish, String nonce, String url, String sid) {
        // An empty jsonData is passed, so online start records never carry a json_data key.
        SnoLog.putWebSocketStart("ai_evaluation", businessType, true, isEnglish, "", nonce, url, sid);
    }

    public static void putWebSocketServiceSuccessOnline(String businessType, boolean isEnglish, long evalTime, String code, String requestId, int score, String result, String jsonData, String sid, String successAction, boolean fake) {
        SnoLog.putWebSocketServiceSuccess("ai_evaluation", businessType, true, isEnglish, evalTime, code, requestId, score, result, jsonData, sid, successAction, fake);
    }

    public static void putWebSocketServiceErrorEvalOnline(String businessType, boolean isEnglish, String code, String reason, String requestId, String sid, boolean fake) {
        SnoLog.putWebSocketServiceError("ai_evaluation", businessType, true, isEnglish, code, reason, requestId, sid, fake);
    }

    public static void putWebSocketServiceErrorSocket(String businessType, boolean isEnglish, int code, String reason, String sid) {
        // Socket-level errors arrive as an int code, which is converted to its decimal string. The
        // request id is passed as "" and fake as false, so this error is always logged.
        SnoLog.putWebSocketServiceError("ai_evaluation", businessType, true, isEnglish, String.valueOf(code), reason, "", sid, false);
    }

    public static void putWebSocketServiceCancel(String businessType, boolean isOnline, boolean isEnglish, String sid) {
        SnoLog.putWebSocketServiceCancel("ai_evaluation", businessType, isOnline, isEnglish, sid);
    }

    public static void putWebSocketServiceStop(String businessType, boolean isOnline, boolean isEnglish, String sid) {
        SnoLog.putWebSocketServiceStop("ai_evaluation", businessType, isOnline, isEnglish, sid);
    }

    public static void putWebSocketServiceFinish(String businessType, boolean isEnglish, String audioUrl, int code, String requestId, String jsonData, String sid) {
        // Finish is always reported as online, because this class has no offline finish variant.
        SnoLog.putWebSocketServiceFinish("ai_evaluation", businessType, true, isEnglish, audioUrl, code, requestId, jsonData, sid);
    }

    public static void putWebSocketOpen(String businessType, boolean isEnglish, String sid) {
        SnoLog.putWebSocketOpen("ai_evaluation", businessType, isEnglish, sid);
    }

    public static void putWebSocketHand(String businessType, boolean isEnglish, long handTime, String hand, String requestId, String sid) {
        SnoLog.putWebSocketHand("ai_evaluation", businessType, isEnglish, handTime, hand, requestId, sid);
    }


    public static void putWebSocketSendFirstPackage(String businessType, boolean isEnglish, String content, String sid) {
        SnoLog.putWebSocketSendFirstPackage("ai_evaluation", businessType, isEnglish, content, sid);
    }


    public static void putWebSocketSendEndPackage(String businessType, boolean isEnglish, String sid) {
        SnoLog.putWebSocketSendEndPackage("ai_evaluation", businessType, isEnglish, sid);
    }

    public static void putWebSocketClose(String businessType, boolean isEnglish, String sid, int code, String reason, boolean remote) {
        SnoLog.putWebSocketClose("ai_evaluation", businessType, isEnglish, sid, code, reason, remote);
    }


    /***************Offline************/

    public static void putSpeechEvalStartOffline(String businessType, boolean isEnglish, JSONObject jsonObject, String sid) {
        // The offline start puts the whole JSON object under json_data and passes "" for nonce and
        // url, so those two keys are omitted. The jsonObject argument must be non-null because
        // toString is called on it.
        SnoLog.putWebSocketStart("ai_evaluation", businessType, false, isEnglish, jsonObject.toString(), "", "", sid);
    }

    public static void putSpeechEvalSuccessOffline(String businessType, boolean isEnglish, long evalTime, String code, String requestId, int score, String result, String jsonData, String sid, String successAction, boolean fake) {
        // This is the same as the online success call except that isOnline is false, so is_online
        // is written as "0".
        SnoLog.putWebSocketServiceSuccess("ai_evaluation", businessType, false, isEnglish, evalTime, code, requestId, score, result, jsonData, sid, successAction, fake);
    }

    public static void putSpeechEvalErrorOffline(String businessType, boolean isEnglish, String code, String reason, String requestId, String sid, boolean fake) {
        // This is the same as the online error call except that is_online is written as "0"; fake
        // still suppresses the record.
        SnoLog.putWebSocketServiceError("ai_evaluation", businessType, false, isEnglish, code, reason, requestId, sid, fake);
    }
}
