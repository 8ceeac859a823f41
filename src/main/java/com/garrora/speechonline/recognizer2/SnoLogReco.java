/*
 * Sends recognition events through SnoLog with the module fixed to "ai_recognition", passing every
 * call as online except cancel and stop, which take the flag from the caller. Unlike the
 * evaluation class, it has no finish or offline methods, and it fills the evaluation-only
 * arguments with neutral values.
 */
package com.garrora.speechonline.recognizer2;

import org.json.JSONObject;

public class SnoLogReco {

    public static void putWebSocketStartOnline(String businessType, boolean isEnglish, String nonce, String url, String sid) {
        String module = "ai_recognition";
        SnoLog.putWebSocketStart(module, businessType, true, isEnglish, "", nonce, url, sid);
    }

    public static void putWebSocketServiceSuccessOnline(String businessType, boolean isEnglish, long evalTime, String code, String requestId, JSONObject jsonData, String sid, boolean fake) {
        String module = "ai_recognition";
        // Recognition has no score, result or success action, so the record always shows
        // total_score "0" and total_result "", and never has success_action. The JSON object must
        // be non-null because toString is called on it.
        SnoLog.putWebSocketServiceSuccess(module, businessType, true, isEnglish, evalTime, code, requestId, 0, "", jsonData.toString(), sid, "", fake);
    }

    public static void putWebSocketServiceErrorRecoOnline(String businessType, boolean isEnglish, String code, String reason, String requestId, String sid, boolean fake) {
        String module = "ai_recognition";
        SnoLog.putWebSocketServiceError(module, businessType, true, isEnglish, code, reason, requestId, sid, fake);
    }

    public static void putWebSocketServiceErrorSocket(String businessType, boolean isEnglish, int code, String reason, String sid) {
        String module = "ai_recognition";
        // The int socket code becomes a decimal string, and with an empty request id and fake
        // false the record is always sent.
        SnoLog.putWebSocketServiceError(module, businessType, true, isEnglish, String.valueOf(code), reason, "", sid, false);
    }

    public static void putWebSocketServiceCancel(String businessType, boolean isOnline, boolean isEnglish, String sid) {
        String module = "ai_recognition";
        SnoLog.putWebSocketServiceCancel(module, businessType, isOnline, isEnglish, sid);
    }

    public static void putWebSocketServiceStop(String businessType, boolean isOnline, boolean isEnglish, String sid) {
        String module = "ai_recognition";
        SnoLog.putWebSocketServiceStop(module, businessType, isOnline, isEnglish, sid);
    }

    public static void putWebSocketOpen(String businessType, boolean isEnglish, String sid) {
        String module = "ai_recognition";
        SnoLog.putWebSocketOpen(module, businessType, isEnglish, sid);
    }

    public static void putWebSocketHand(String businessType, boolean isEnglish, long handTime, String hand, String requestId, String sid) {
        String module = "ai_recognition";
        SnoLog.putWebSocketHand(module, businessType, isEnglish, handTime, hand, requestId, sid);
    }


    public static void putWebSocketSendFirstPackage(String businessType, boolean isEnglish, String sid) {
        String module = "ai_recognition";
        // Content is passed as "", so the first-package record has no assess_ref key.
        SnoLog.putWebSocketSendFirstPackage(module, businessType, isEnglish, "", sid);
    }


    public static void putWebSocketSendEndPackage(String businessType, boolean isEnglish, String sid) {
        String module = "ai_recognition";
        SnoLog.putWebSocketSendEndPackage(module, businessType, isEnglish, sid);
    }

    public static void putWebSocketClose(String businessType, boolean isEnglish, String sid, int code, String reason, boolean remote) {
        String module = "ai_recognition";
        SnoLog.putWebSocketClose(module, businessType, isEnglish, sid, code, reason, remote);
    }

}
