/*
 * Serves one online recognition session over a WebSocket: it gives the endpoint and the model
 * query, builds the first, body and end packets, and maps each server JSON message to a
 * ResultOnlineEntity status. Audio chunks queued by set are drained one per getBodyDataPackage
 * call, oldest first. setWebSocketOpenTime and the handshake message stamp the two times used to
 * log the handshake latency and, later, the time to the final result. Every log event carries the
 * business type, the language flag and the same session id.
 */
package com.garrora.speechonline.recognizer2;

import android.text.TextUtils;

import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.utils.SpeechEvaluationUtil;
import com.evrirex.lib.framework.config.AppHostInfo;
import com.evrirex.lib.log.Loger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPassOnlineDataSourceVoiceRecognition implements WXPassOnlineDataSourceProvider {

    /**
     * Queue of audio chunks. A body request must follow at least one set call, since removing from
     * an empty list throws IndexOutOfBoundsException.
     */
    private List<byte[]> mBlkData = new ArrayList<>();
    private String businessType;
    private boolean isEnglish = true;
    /**
     * Made once per instance, so every log line of this session shares one id.
     */
    private UUID mSid;
    /**
     * Codes that mark an abnormal close or an error in parseJson, but only when paired with the
     * action "close" or "error".
     */
    private String[] errorCodeArray = {
            "3006015001",
            "3006015002",
            "3006015003",
            "3006015004",
            "3006015005",
            "3006015006",
            "3006015007",
            "3006015008",
    };
    private List<String> errorCodeList = new ArrayList<>();
    /**
     * Stamped when the handshake message arrives; the elapsed time of the final result is measured
     * from here.
     */
    private long webSocketHandTime;
    /**
     * Stays 0 unless setWebSocketOpenTime runs first, and in that case the logged handshake time
     * is the whole current epoch time in milliseconds.
     */
    private long webSocketOpenTime;
    private Map<String, String> param;

    public WXPassOnlineDataSourceVoiceRecognition(Map<String, String> param) {
        this.param = param;
        mSid = UUID.randomUUID();
        errorCodeList.addAll(Arrays.asList(errorCodeArray));
        // Map.get yields null when the key is absent, and that null is then passed to every log
        // call.
        businessType = param.get("business_type");
        isEnglish = SpeechEvaluationUtil.isEnglish(param);
    }

    @Override
    public void set(byte[] data) {
        mBlkData.add(data);
    }

    @Override
    public String getSid() {
        String sid = mSid.toString();
        if (TextUtils.isEmpty(sid)) {
            sid = "";
        }
        return sid;
    }

    @Override
    public String getServiceURL() {
        return AppHostInfo.getHostWSSOpenAi() + "/airtasr";
    }

    @Override
    public Map<String, Object> getUrlHashMapParam() {
        Map<String, Object> map = new HashMap<>();
        // The model name sent in the query depends only on the language flag read from the
        // parameters.
        if (isEnglish) {
            map.put("mod", "PEIY-Eng-0-STU");
        } else {
            map.put("mod", "PEIY-Chn-0-STU");
        }
        return map;
    }

    @Override
    public Map<String, Object> getBodyHashMapParam() {
        return new HashMap<>();
    }

    @Override
    public String getFirstDataPackage() throws Exception {
        Loger.d("Speech WebSocketManager", "Send first package data");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("nbest", 10);
        jsonObject.put("output_end_silence", false);
        jsonObject.put("platform", "android");
        JSONObject uidJson = new JSONObject();
        uidJson.put("platform", "android");
        // user_info is put in as a JSON string, not as a nested object, so the server receives
        // quoted text.
        jsonObject.put("user_info", uidJson.toString());
        SnoLogReco.putWebSocketSendFirstPackage(businessType, isEnglish, getSid());
        return jsonObject.toString();
    }

    @Override
    public String getEndDataPackage() throws Exception {
        Loger.d("Speech WebSocketManager", "Send end package data");
        SnoLogReco.putWebSocketSendEndPackage(businessType, isEnglish, getSid());
        // The end marker is the plain text "end", not JSON.
        return "end";
    }

    @Override
    public byte[] getBodyDataPackage(ByteArrayOutputStream bos) throws Exception {
        // Takes the oldest chunk but returns all of bos. A stream reused without a reset also
        // returns bytes written earlier: chunks of 3 and then 5 bytes give 3 bytes and then 8.
        byte[] bytes = mBlkData.remove(0);
        bos.write(bytes);
        return bos.toByteArray();
    }

    @Override
    public ResultOnlineEntity parseJson(String json, boolean isViewDestroy) {
        // Status values set here are 1 for the handshake or a partial result, 2 for a normal
        // close, 0 for a final non-empty result, and -100 for any failure.
        ResultOnlineEntity resultEntity = new ResultOnlineEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            //日志上传接入
            String code = jsonObject.optString("code");
            String action = jsonObject.optString("action");
            String request_id = jsonObject.optString("request_id");
            //握手成功
            if ("20000".equals(code) && "started".equals(action)) {
                Loger.d("Speech WebSocketManager", "连接 WebSocket 成功");
                resultEntity.setStatus(1);
                webSocketHandTime = System.currentTimeMillis();
                long handTime = webSocketHandTime - webSocketOpenTime;
                SnoLogReco.putWebSocketHand(businessType, isEnglish, handTime, action, request_id, getSid());
            } else if ("20000".equals(code) && "close".equals(action)) {
                Loger.d("Speech WebSocketManager", "断开 WebSocket 成功");
                resultEntity.setStatus(2);
            } else if (errorCodeList.contains(code) && "close".equals(action)) {
                Loger.d("Speech WebSocketManager", "WebSocket 异常断开");
                resultEntity.setStatus(-100);
            } else if (errorCodeList.contains(code) && "error".equals(action)) {
                Loger.d("Speech WebSocketManager", "连接 WebSocket 失败");
                SnoLogReco.putWebSocketServiceErrorRecoOnline(businessType, isEnglish, code, "", request_id, getSid(), isViewDestroy);
                resultEntity.setStatus(-100);
            } else {
                int duration = jsonObject.optInt("duration");
                String result = jsonObject.optString("result");
                boolean is_partial = jsonObject.optBoolean("is_partial");
                // A code with non-digit characters skips this block, which leaves the status and
                // error number at their defaults while the text is still stored. A digit code too
                // large for an int, such as 3006015001 with an action other than close or error,
                // makes parseInt throw and ends in the catch.
                if (TextUtils.isDigitsOnly(code)) {
                    int errorNo = Integer.parseInt(code);
                    if (errorNo == 0) {//成功
                        // A partial message or empty text keeps status 1. Only a complete
                        // non-empty result counts as final and is logged with its elapsed time.
                        if (!is_partial && !TextUtils.isEmpty(result)) {
                            resultEntity.setStatus(0);
                            JSONObject jsonObjectResult = new JSONObject();
                            jsonObjectResult.put("duration", jsonObject.optInt("duration"));
                            jsonObjectResult.put("result", result);
                            long recoOnlineTime = System.currentTimeMillis() - webSocketHandTime;
                            SnoLogReco.putWebSocketServiceSuccessOnline(businessType, isEnglish, recoOnlineTime, String.valueOf(errorNo), request_id, jsonObjectResult, getSid(), isViewDestroy);
                        } else {
                            resultEntity.setStatus(1);
                        }
                        try {
                            // Integer division drops the remainder before the value is stored, so
                            // a duration of 2500 becomes 2.
                            resultEntity.setSpeechDuration(duration / 1000);
                        } catch (Exception e) {
                            resultEntity.setSpeechDuration(0.00);
                        }
                    } else {
                        resultEntity.setStatus(-100);
                    }
                    // Set for every numeric code, zero or not.
                    resultEntity.setErrorNo(errorNo);
                }
                // The raw text is passed on for every message that reaches this branch, partial
                // ones included.
                resultEntity.setCurString(result);
            }
        } catch (JSONException | NumberFormatException e) {
            // Text or a code that cannot be parsed becomes status -100 with error number 1133.
            Loger.e("PassDataSourceVoiceEvaluation", "解析识别失败", e);
            resultEntity.setStatus(-100);
            resultEntity.setErrorNo(1133);
        }
        return resultEntity;
    }

    @Override
    public void cancel() {
        // Only logs the cancel. The queue and timestamps are not changed.
        SnoLogReco.putWebSocketServiceCancel(businessType, isEnglish, true, getSid());
    }

    @Override
    public void stop() {
        // Only logs the stop, in the same way as cancel.
        SnoLogReco.putWebSocketServiceStop(businessType, isEnglish, true, getSid());
    }

    @Override
    public void setWebSocketOpenTime() {
        // Must run before the handshake message is parsed, or the logged handshake time is not an
        // interval.
        webSocketOpenTime = System.currentTimeMillis();
    }
}
