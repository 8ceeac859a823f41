/*
 * Opens a signed WebSocket recognition session and hands every server message to the inherited
 * parseJson. connect signs the url and body maps with the business_type key pair, appends the
 * query string to the service URL, logs the start, then connects. The open callback only records
 * the open time and logs; nothing is parsed until the server sends something. On close or error it
 * stops the audio sender, and a service error is reported only when the session has not already
 * flagged an error or a result.
 */
package com.garrora.speechonline.recognizer2;

import android.text.TextUtils;

import com.garrora.speechonline.speechrecognizer.WebSocketASR;
import com.garrora.speechonline.utils.AiSpeechErrorUtil;
import com.garrora.speechonline.utils.DateUtil;
import com.garrora.speechonline.utils.SpeechEvaluationUtil;
import com.evrirex.lib.log.Loger;

import java.util.Map;

public class SpeechRecognitionManager extends SpeechBaseEvaluatorManager {


    public SpeechRecognitionManager(Map<String, String> requestMap, int id) {
        super(requestMap, id);
    }

    @Override
    public void connect(Map<String, String> paramPacket) {
        String coreType = wxPassOnlineDataSourceProvider.getServiceURL();
        String dateStr = DateUtil.getCurrentDate();
        // 真正业务类型
        final String businessType = paramPacket.get("business_type");
        Map urlHashMapParam = wxPassOnlineDataSourceProvider.getUrlHashMapParam();
        Map<String, Object> bodyHashMapParam = wxPassOnlineDataSourceProvider.getBodyHashMapParam();
        // Signing happens before the query string is built below, so the URL comes from the map as
        // it stands after this call.
        SignatureSDK.getSignature(
                SignatureSDK.getAccessKeyId(businessType),
                SignatureSDK.getAccessKeySecret(businessType),
                dateStr,
                urlHashMapParam,
                bodyHashMapParam);
        String curl = coreType + "?" + SignatureSDK.generateQueryString(urlHashMapParam);
        Loger.d("Speech WebSocketManager", "WebSocket connect url: " + curl);
        final String sid = wxPassOnlineDataSourceProvider.getSid();
        final boolean is_English = SpeechEvaluationUtil.isEnglish(paramPacket);
        // The nonce is taken from the url map after signing.
        SnoLogReco.putWebSocketStartOnline(businessType, is_English, (String) urlHashMapParam.get("signature_nonce"), curl, sid);

        webSocketASR.connect(curl, new WebSocketASR.RealWebSocketCallBack() {

            @Override
            public void onOpen() {
                Loger.d("Speech WebSocketManager", "WebSocket is connected");
                if (wxPassOnlineDataSourceProvider != null) {
                    // 设置WebSocket建立时间
                    wxPassOnlineDataSourceProvider.setWebSocketOpenTime();
                }
                // 日志上报
                SnoLogReco.putWebSocketOpen(businessType, is_English, sid);
            }

            @Override
            public void onMessage(String message) {
                parseJson(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Loger.d("Speech WebSocketManager", "WebSocket is closed, code: " + code + " , reason: " + reason);
                SnoLogReco.putWebSocketClose(businessType, is_English, sid, code, reason, remote);
                // Sending stops before the reason is parsed and the connection flag is cleared.
                stopEncodeAndSend("SpeechRecognitionManager onClose");
                if (!TextUtils.isEmpty(reason)) {
                    // A non-empty close reason goes through the same parser as messages.
                    parseJson(reason);
                }
                isConnectWebSocket.set(false);
                // 返回了错误 的时候不需要上报
                // 返回了音频  需要上报
                if (!aiReturnError.get() && !aiReturnResult.get()) {
                    // An empty reason becomes a fixed placeholder before it is turned into an
                    // error reason.
                    if (TextUtils.isEmpty(reason)) {
                        reason = "暂无原因";
                    }
                    // Skipped once an error or a result has been flagged, so a normal close after
                    // results is not logged as a failure.
                    SnoLogReco.putWebSocketServiceErrorSocket(businessType, is_English, code, AiSpeechErrorUtil.getErrorReason(reason), sid);
                }
            }

            @Override
            public void onError(Exception ex) {
                Loger.d("Speech WebSocketManager", "WebSocket is error, message: " + ex.getMessage());
                // 返回了某些错误异常之后 定义的错误code  防止日志上报
                if (!aiReturnError.get()) {
                    // 防止连续上报
                    aiReturnError.set(true);
                    // Setting the flag first means a later close or error in this session skips
                    // its own service-error report.
                    SnoLogReco.putWebSocketServiceErrorSocket(businessType, is_English, 100010001, AiSpeechErrorUtil.getErrorReason(ex.getMessage()), sid);
                }
                // Runs on every error, even when the report above was skipped.
                stopEncodeAndSend("SpeechRecognitionManager onError");
            }
        });
    }
}
