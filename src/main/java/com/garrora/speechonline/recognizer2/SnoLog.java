/*
 * Builds and sends analytics records for each stage of a WebSocket speech service session: service
 * start, success, error, cancel, stop and finish, plus socket open, handshake, first and end
 * packages, and close. Each static method fills an AiLogHashMap tagged with an event name and an
 * sno code, then stamps the current time in milliseconds under "websocket_time". It passes the
 * map's data to UmsAgentManager.systemLog with the application context and the given module.
 * Booleans are written as "1" or "0". Eight of the eleven methods return early on an empty module,
 * and success and error also return when fake is true.
 */
package com.garrora.speechonline.recognizer2;

import android.text.TextUtils;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;

public class SnoLog {

    /**
     * Records "service_start". The url, signature_nonce and json_data keys are added only when
     * non-empty, so a call passing "" for all three yields a record holding only type, flags, sid
     * and time.
     */
    public static void putWebSocketStart(String module, String businessType, boolean isOnline, boolean isEnglish, String jsonData, String aliNonce, String webSocketUrl, String sid) {
        // TextUtils.isEmpty treats null like "", so a null module also returns here without
        // logging anything.
        if (TextUtils.isEmpty(module)) {
            return;
        }
        AiLogHashMap hashMap = new AiLogHashMap("service_start");
        hashMap.addSno("100.1");
        hashMap.put("business_type", businessType);
        // Flags are encoded as strings, for example isOnline true becomes "1" and false becomes
        // "0"; the same mapping is used for is_english and remote below.
        hashMap.put("is_online", isOnline ? "1" : "0");
        hashMap.put("is_english", isEnglish ? "1" : "0");
        if (!TextUtils.isEmpty(webSocketUrl)) {
            hashMap.put("url", webSocketUrl);
        }
        hashMap.put("sid", sid);
        // The timestamp is taken when this method runs, so it reflects logging time rather than
        // any time passed in by the caller.
        hashMap.put("websocket_time", String.valueOf(System.currentTimeMillis()));
        if (!TextUtils.isEmpty(aliNonce)) {
            hashMap.put("signature_nonce", aliNonce);
        }
        if (!TextUtils.isEmpty(jsonData)) {
            hashMap.put("json_data", jsonData);
        }
        UmsAgentManager.systemLog(
                ContextManager.getApplication().getApplicationContext(),
                module,
                hashMap.getData()
        );
    }

    /**
     * Records "service_success". The score is written as a decimal string, for example 87 becomes
     * "87", while code is stored under "codeStr" exactly as the caller passed it.
     */
    public static void putWebSocketServiceSuccess(String module, String businessType, boolean isOnline, boolean isEnglish, long evalTime, String
            code, String requestId, int score, String result, String jsonData, String sid, String successAction, boolean fake) {
        // A result flagged fake is never logged, even when the module is set.
        if (TextUtils.isEmpty(module) || fake) {
            return;
        }
        AiLogHashMap hashMap = new AiLogHashMap("service_success");
        hashMap.addSno("100.2");
        hashMap.put("business_type", businessType);
        hashMap.put("is_online", isOnline ? "1" : "0");
        hashMap.put("is_english", isEnglish ? "1" : "0");
        hashMap.put("eval_time", String.valueOf(evalTime));
        hashMap.put("request_id", requestId);
        hashMap.put("total_score", String.valueOf(score));
        hashMap.put("total_result", result);
        hashMap.put("sid", sid);
        hashMap.put("websocket_time", String.valueOf(System.currentTimeMillis()));
        if (!TextUtils.isEmpty(successAction)) {
            hashMap.put("success_action", successAction);
        }
        hashMap.put("codeStr", code);
        if (!TextUtils.isEmpty(jsonData)) {
            hashMap.put("json_data", jsonData);
        }
        UmsAgentManager.systemLog(
                ContextManager.getApplication().getApplicationContext(),
                module,
                hashMap.getData()
        );
    }

    /**
     * Records "service_error" together with the device's network state, which is read at the
     * moment of logging.
     */
    public static void putWebSocketServiceError(String module, String businessType, boolean isOnline, boolean isEnglish, String
            code, String reason, String requestId, String sid, boolean fake) {
        if (TextUtils.isEmpty(module) || fake) {
            return;
        }

        // This reads the network state through ContextManager.getContext(), whereas systemLog
        // below uses the application context; the returned int is stored as its decimal string.
        int netWorkType = NetWorkHelper.getNetWorkState(ContextManager.getContext());
        AiLogHashMap hashMap = new AiLogHashMap("service_error");
        hashMap.addSno("100.3");
        hashMap.put("business_type", businessType);
        hashMap.put("is_online", isOnline ? "1" : "0");
        hashMap.put("is_english", isEnglish ? "1" : "0");
        hashMap.put("error_code", code);
        hashMap.put("error_reason", reason);
        hashMap.put("request_id", requestId);
        hashMap.put("netWorkType", String.valueOf(netWorkType));
        hashMap.put("sid", sid);
        hashMap.put("websocket_time", String.valueOf(System.currentTimeMillis()));
        UmsAgentManager.systemLog(
                ContextManager.getApplication().getApplicationContext(),
                module,
                hashMap.getData()
        );
    }

    /**
     * Cancel and stop write identical fields and differ only in event name and sno code ("100.4"
     * versus "100.5").
     */
    public static void putWebSocketServiceCancel(String module, String businessType, boolean isOnline, boolean isEnglish, String sid) {
        if (TextUtils.isEmpty(module)) {
            return;
        }
        AiLogHashMap hashMap = new AiLogHashMap("service_cancel");
        hashMap.addSno("100.4");
        hashMap.put("business_type", businessType);
        hashMap.put("is_online", isOnline ? "1" : "0");
        hashMap.put("is_english", isEnglish ? "1" : "0");
        hashMap.put("sid", sid);
        hashMap.put("websocket_time", String.valueOf(System.currentTimeMillis()));
        UmsAgentManager.systemLog(
                ContextManager.getApplication().getApplicationContext(),
                module,
                hashMap.getData()
        );
    }

    public static void putWebSocketServiceStop(String module, String businessType, boolean isOnline, boolean isEnglish, String sid) {
        if (TextUtils.isEmpty(module)) {
            return;
        }
        AiLogHashMap hashMap = new AiLogHashMap("service_stop");
        hashMap.addSno("100.5");
        hashMap.put("business_type", businessType);
        hashMap.put("is_online", isOnline ? "1" : "0");
        hashMap.put("is_english", isEnglish ? "1" : "0");
        hashMap.put("sid", sid);
        hashMap.put("websocket_time", String.valueOf(System.currentTimeMillis()));
        UmsAgentManager.systemLog(
                ContextManager.getApplication().getApplicationContext(),
                module,
                hashMap.getData()
        );
    }

    /**
     * Records "service_finish". The int code is turned into a string under "codeStr", for example
     * 0 becomes "0". audio_url and request_id are put whatever their value, while json_data is
     * added only when non-empty.
     */
    public static void putWebSocketServiceFinish(String module, String businessType, boolean isOnline, boolean isEnglish, String audioUrl, int code, String requestId, String jsonData, String sid) {
        if (TextUtils.isEmpty(module)) {
            return;
        }
        AiLogHashMap hashMap = new AiLogHashMap("service_finish");
        hashMap.addSno("100.6");
        hashMap.put("business_type", businessType);
        hashMap.put("is_online", isOnline ? "1" : "0");
        hashMap.put("is_english", isEnglish ? "1" : "0");
        hashMap.put("audio_url", audioUrl);
        hashMap.put("request_id", requestId);
        hashMap.put("sid", sid);
        hashMap.put("websocket_time", String.valueOf(System.currentTimeMillis()));
        hashMap.put("codeStr", String.valueOf(code));
        if (!TextUtils.isEmpty(jsonData)) {
            hashMap.put("json_data", jsonData);
        }
        UmsAgentManager.systemLog(
                ContextManager.getApplication().getApplicationContext(),
                module,
                hashMap.getData()
        );
    }

    /**
     * Socket-level records such as this one carry no is_online field, unlike the service records
     * above.
     */
    public static void putWebSocketOpen(String module, String businessType, boolean isEnglish, String sid) {
        if (TextUtils.isEmpty(module)) {
            return;
        }

        AiLogHashMap hashMap = new AiLogHashMap("websocket_open");
        hashMap.addSno("10.1");
        hashMap.put("business_type", businessType);
        hashMap.put("is_english", isEnglish ? "1" : "0");
        hashMap.put("sid", sid);
        hashMap.put("websocket_time", String.valueOf(System.currentTimeMillis()));
        UmsAgentManager.systemLog(
                ContextManager.getApplication().getApplicationContext(),
                module,
                hashMap.getData()
        );
    }

    /**
     * Has no empty-module check, so an empty module is still passed through to systemLog; the same
     * holds for the first-package and end-package methods below.
     */
    public static void putWebSocketHand(String module, String businessType, boolean isEnglish, long
            handTime, String hand, String requestId, String sid) {
        AiLogHashMap hashMap = new AiLogHashMap("websocket_hand");
        hashMap.addSno("10.2");
        hashMap.put("business_type", businessType);
        hashMap.put("is_english", isEnglish ? "1" : "0");
        hashMap.put("handTime", String.valueOf(handTime));
        hashMap.put("sid", sid);
        hashMap.put("websocket_hand", hand);
        hashMap.put("request_id", requestId);
        hashMap.put("websocket_time", String.valueOf(System.currentTimeMillis()));
        UmsAgentManager.systemLog(
                ContextManager.getApplication().getApplicationContext(),
                module,
                hashMap.getData()
        );
    }

    /**
     * The content goes under "assess_ref" only when non-empty; recognition callers pass "", so
     * their records never have that key.
     */
    public static void putWebSocketSendFirstPackage(String module, String businessType, boolean isEnglish, String content, String sid) {
        AiLogHashMap hashMap = new AiLogHashMap("send_first_package");
        hashMap.addSno("10.3");
        hashMap.put("business_type", businessType);
        hashMap.put("is_english", isEnglish ? "1" : "0");
        hashMap.put("sid", sid);
        if (!TextUtils.isEmpty(content)) {
            hashMap.put("assess_ref", content);
        }
        hashMap.put("websocket_time", String.valueOf(System.currentTimeMillis()));
        UmsAgentManager.systemLog(
                ContextManager.getApplication().getApplicationContext(),
                module,
                hashMap.getData()
        );
    }


    public static void putWebSocketSendEndPackage(String module, String businessType, boolean isEnglish, String sid) {
        AiLogHashMap hashMap = new AiLogHashMap("send_end_package");
        hashMap.addSno("10.5");
        hashMap.put("business_type", businessType);
        hashMap.put("is_english", isEnglish ? "1" : "0");
        hashMap.put("sid", sid);
        hashMap.put("websocket_time", String.valueOf(System.currentTimeMillis()));
        UmsAgentManager.systemLog(
                ContextManager.getApplication().getApplicationContext(),
                module,
                hashMap.getData()
        );
    }

    /**
     * Records "websocket_close" with the int close code as a string and the remote flag as "1" or
     * "0". The reason is included only when non-empty.
     */
    public static void putWebSocketClose(String module, String businessType, boolean isEnglish, String sid, int code, String reason, boolean remote) {
        if (TextUtils.isEmpty(module)) {
            return;
        }
        AiLogHashMap hashMap = new AiLogHashMap("websocket_close");
        hashMap.addSno("10.6");
        hashMap.put("business_type", businessType);
        hashMap.put("is_english", isEnglish ? "1" : "0");
        hashMap.put("sid", sid);
        hashMap.put("websocket_time", String.valueOf(System.currentTimeMillis()));
        hashMap.put("code", String.valueOf(code));
        if (!TextUtils.isEmpty(reason)) {
            hashMap.put("reason", reason);
        }
        hashMap.put("remote", remote ? "1" : "0");
        UmsAgentManager.systemLog(
                ContextManager.getApplication().getApplicationContext(),
                module,
                hashMap.getData()
        );
    }
}
