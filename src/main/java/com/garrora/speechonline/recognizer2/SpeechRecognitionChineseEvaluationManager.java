/*
 * Runs a Chinese evaluation as one signed HTTP POST instead of a WebSocket stream, and turns the
 * reply into a ResultOnlineEntity for the inherited listener. connect signs the url and body maps
 * with the business_type key pair, builds and logs the URL with its nonce, then calls
 * startSendSignHttp. That method reads the URL and maps again, takes a fresh date, and sends them
 * with the SPEECH_SHOW key pair through SendSignHttp. A transport failure, a non-2xx reply or a
 * body code other than MSG_OK each yield status -100; code MSG_OK yields status 0 with the parsed
 * ChineseAiOnlineResult.
 */
package com.garrora.speechonline.recognizer2;

import com.garrora.speechonline.http.RequestMethod;
import com.garrora.speechonline.http.ResponseResult;
import com.garrora.speechonline.http.SendSignHttp;
import com.garrora.speechonline.speechrecognizer.ChineseAiOnlineResult;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.utils.DateUtil;
import com.garrora.speechonline.utils.SpeechEvaluationUtil;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.Loger;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SpeechRecognitionChineseEvaluationManager extends SpeechBaseEvaluatorManager {
    /**
     * Body code that marks a successful evaluation; it is the same value the AIMate manager puts
     * in its synthetic started message.
     */
    public static final int MSG_OK = 20000;
    // 通过发送http请求获取测评结果
    private SendSignHttp sendSignHttp;

    public SpeechRecognitionChineseEvaluationManager(Map<String, String> requestMap, int id) {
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
        SignatureSDK.getSignature(
                SignatureSDK.getAccessKeyId(businessType),
                SignatureSDK.getAccessKeySecret(businessType),
                dateStr,
                urlHashMapParam,
                bodyHashMapParam);
        // Used only for the log line and the start report; the request itself is sent by
        // startSendSignHttp.
        String curl = coreType + "?" + SignatureSDK.generateQueryString(urlHashMapParam);
        Loger.d("Speech WebSocketManager", "WebSocket connect url: " + curl);
        final String sid = wxPassOnlineDataSourceProvider.getSid();
        final boolean is_English = SpeechEvaluationUtil.isEnglish(paramPacket);
        SnoLogReco.putWebSocketStartOnline(businessType, is_English, (String) urlHashMapParam.get("signature_nonce"), curl, sid);

        // Nothing is streamed here: the whole evaluation is one request built from the provider's
        // current state.
        startSendSignHttp();
    }

    private void startSendSignHttp() {
        String coreType = wxPassOnlineDataSourceProvider.getServiceURL();
        Map<String, Object> bodyHashMapParam = wxPassOnlineDataSourceProvider.getBodyHashMapParam();
        Map<String, Object> urlHashMapParam = wxPassOnlineDataSourceProvider.getUrlHashMapParam();
        String dateStr = DateUtil.getCurrentDate();
        // Created on first use and reused by later connects on this manager.
        if (sendSignHttp == null) {
            sendSignHttp = new SendSignHttp();
        }
        try {
            // Exceptions thrown while setting up the request are caught below; failures after
            // sending arrive through the callback.
            sendSignHttp.sendRequest(
                    SignatureSDK.getAccessKeyId("SPEECH_SHOW"),
                    SignatureSDK.getAccessKeySecret("SPEECH_SHOW"),
                    dateStr, coreType,
                    urlHashMapParam,
                    bodyHashMapParam,
                    RequestMethod.POST, "application/json", new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Status -100 with nothing else set; -100 and 0 are the two statuses that
                    // SpeechRecogBinder2's BaseListener treats as the end of a session.
                    ResultOnlineEntity resultOnlineEntity = new ResultOnlineEntity();
                    resultOnlineEntity.setStatus(-100);
                    if (mEvaluatorListener != null) {
                        mEvaluatorListener.onResult(resultOnlineEntity);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResultOnlineEntity resultOnlineEntity = new ResultOnlineEntity();
                    if (response.isSuccessful()) {
                        // string() reads the whole body and closes it, so this branch needs no
                        // separate close.
                        String body = response.body().string();
                        ResponseResult responseResult = JsonUtil.getEntityFromJson(body, ResponseResult.class);
                        Object data = responseResult.getData();
                        // The data is serialized back to JSON so it can be parsed again as a
                        // ChineseAiOnlineResult.
                        String json = JsonUtil.toJson(data);
                        if (responseResult.getCode() == MSG_OK) {
                            // 测评成功
                            resultOnlineEntity.setStatus(0);
                            ChineseAiOnlineResult chineseAiOnlineResult = JsonUtil.getEntityFromJson(json, ChineseAiOnlineResult.class);
                            resultOnlineEntity.setChineseAiOnlineResult(chineseAiOnlineResult);

                        } else {
                            // A 2xx reply with any other body code is reported as -100, without
                            // the server's data.
                            resultOnlineEntity.setStatus(-100);
                        }

                    } else {
                        // The body is not read on this branch, so it is closed here to release the
                        // connection.
                        response.body().close();
                        resultOnlineEntity.setStatus(-100);
                    }
                    // 结果返回
                    if (mEvaluatorListener != null) {
                        // Delivered once per response, whatever the outcome; when no listener is
                        // set, the result is dropped.
                        mEvaluatorListener.onResult(resultOnlineEntity);
                    }
                }
            });
        } catch (Exception e) {
            // If sending throws, the exception is printed and no result reaches the listener from
            // this path.
            e.printStackTrace();
        }
    }
}
