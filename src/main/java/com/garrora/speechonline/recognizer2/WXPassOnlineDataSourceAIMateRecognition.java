/*
 * Feeds one WebSocket speech recognition session and turns each server reply into a
 * ResultOnlineEntity. The constructor fixes businessType and the English-or-Chinese choice from
 * the param map, and every SnoLogReco report is tagged with these and the per-instance random sid.
 * The session supplies the service URL and "mod" query parameter, a JSON control packet, queued
 * audio chunks and the literal "end" marker. Chunks passed to set are queued in arrival order and
 * handed out one per getBodyDataPackage call. parseJson recognizes the handshake reply first,
 * which starts the clock used for result latency.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WXPassOnlineDataSourceAIMateRecognition implements WXPassOnlineDataSourceProvider {

    /**
     * Generated once per instance, so all reports from one session share the same sid.
     */
    private UUID mSid = UUID.randomUUID();
    private Map<String, String> param;
    private long webSocketOpenTime;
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
    /**
     * Audio chunks in arrival order: set appends to the end and getBodyDataPackage removes from
     * the front.
     */
    private List<byte[]> mBlkData = new ArrayList<>();
    private String businessType;
    private boolean isEnglish = true;
    private long webSocketHandTime;
    private List<String> errorCodeList = new ArrayList<>();

    public WXPassOnlineDataSourceAIMateRecognition(Map<String, String> param) {
        this.param = param;
        errorCodeList.addAll(Arrays.asList(errorCodeArray));
        businessType = param.get("business_type");
        isEnglish = SpeechEvaluationUtil.isEnglish(param);
    }

    @Override
    public void set(byte[] data) {
        mBlkData.add(data);
    }

    @Override
    public String getSid() {
        String data = mSid.toString();
        return TextUtils.isEmpty(data) ? "" : data;
    }

    @Override
    public String getServiceURL() {
        return AppHostInfo.getDefaultHostWSSOpenAi() + "/aiaudio/sort-speak";
    }

    @Override
    public Map<String, Object> getUrlHashMapParam() {
        Map<String, Object> urlMap = new HashMap<>();
        // The model id depends only on whether SpeechEvaluationUtil judged the param map English.
        if (isEnglish) {
            urlMap.put("mod", "PEIY-Eng-0-STU");
        } else {
            urlMap.put("mod", "PEIY-Chn-0-STU");
        }
        return urlMap;
    }

    @Override
    public Map<String, Object> getBodyHashMapParam() {
        return new HashMap<>();
    }

    @Override
    public String getFirstDataPackage() throws Exception {
        Loger.d("Speech WebSocketManager", "Send first package data");
        JSONObject controlParamJson = new JSONObject();
        controlParamJson.put("nbest", 10);
        controlParamJson.put("output_end_silence", false);
        // "science" must hold JSON array text; anything else makes new JSONArray throw
        // JSONException, which reaches the caller through the method's throws clause.
        String science = param.get("science");
        if (!TextUtils.isEmpty(science)) {
            controlParamJson.put("science", new JSONArray(science));
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("platform", "android");
        // user_info is sent as an embedded JSON string, {"platform":"android"}, not as a nested
        // object.
        controlParamJson.put("user_info", jsonObject.toString());
        SnoLogReco.putWebSocketSendFirstPackage(businessType, isEnglish, getSid());
        Loger.d("Speech WebSocketManager", "Send first package data = " + controlParamJson.toString());
        return controlParamJson.toString();
    }

    @Override
    public String getEndDataPackage() throws Exception {
        Loger.d("Speech WebSocketManager", "Send end package data");
        SnoLogReco.putWebSocketSendEndPackage(businessType, isEnglish, getSid());
        return "end";
    }

    @Override
    public byte[] getBodyDataPackage(ByteArrayOutputStream byteArrayOutputStream) throws Exception {
        // Needs at least one queued chunk, since remove(0) on an empty list throws
        // IndexOutOfBoundsException. The chunk is appended to the caller's stream, so the returned
        // array holds everything written to that stream so far, not just this chunk.
        byte[] datagram = mBlkData.remove(0);
        byteArrayOutputStream.write(datagram);
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public ResultOnlineEntity parseJson(String data, boolean isFinish) {
        ResultOnlineEntity entity = new ResultOnlineEntity();
        try {

            JSONObject resultJsonObj = new JSONObject(data);
            int code = resultJsonObj.optInt("code");
            String action = resultJsonObj.optString("action");
            String requestId = resultJsonObj.optString("requestId");

            //握手返回
            if (code == 20000 && "started".equals(action) && !isFinish) {
                // The handshake returns status 1 at once and stores the time that success latency
                // is measured from. When isFinish is true, a "started" reply is not treated as a
                // handshake and falls through to result handling.
                webSocketHandTime = System.currentTimeMillis();
                entity.setStatus(1);
                return entity;
            }


            JSONObject data1 = resultJsonObj.optJSONObject("data");

            JSONObject wsResult = null;
            if (data1 != null) {
                wsResult = data1.optJSONObject("result");
            }

            // Success needs both code 20000 and a data.result object. Any other code, or 20000
            // without a result, gives status -100. errorNo always carries the raw code, which
            // optInt reads as 0 when it is absent.
            if (code == 20000 && wsResult != null) {
                entity.setStatus(0);
                JSONObject sndData = new JSONObject();
                sndData.put("result", wsResult.toString());
                // Milliseconds since the handshake reply; for example, a handshake at 1000 and a
                // result at 1750 give 750.
                long time = System.currentTimeMillis() - webSocketHandTime;
                SnoLogReco.putWebSocketServiceSuccessOnline(businessType, isEnglish, time, String.valueOf(code), requestId, sndData, getSid(), isFinish);
            } else {
                entity.setStatus(-100);
            }
            entity.setErrorNo(code);

            // The whole data object, not only its result, becomes the current string, so callers
            // also receive any sibling fields.
            if (data1 != null) {
                entity.setCurString(data1.toString());
            } else {
                entity.setCurString("");
            }

        } catch (JSONException e) {
            Loger.e("PassDataSourceVoiceEvaluation", "解析识别失败", e);
            // A reply that is not valid JSON leaves the entity with status 1133.
            entity.setStatus(-100);
            entity.setStatus(1133);
        }

        return entity;
    }

    @Override
    public void cancel() {
        // cancel and stop only send reports; the queued audio is not touched.
        SnoLogReco.putWebSocketServiceCancel(businessType, isEnglish, true, getSid());
    }

    @Override
    public void stop() {
        SnoLogReco.putWebSocketServiceStop(businessType, isEnglish, true, getSid());
    }

    @Override
    public void setWebSocketOpenTime() {
        this.webSocketOpenTime = System.currentTimeMillis();
    }
}
