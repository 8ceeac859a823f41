/*
 * Runs oral-expression scoring over a WebSocket in English or Chinese, chosen once from the param
 * map. That choice picks the endpoint, which error-code list is loaded and which reply parser
 * runs. getFirstDataPackage builds the control JSON from optional param fields, body packets drain
 * queued audio one chunk at a time, and "end" closes the stream. parseJson maps server codes to
 * entity statuses: 1 for the handshake code and a few other listed codes, 0 for a scored reply,
 * and -100 for a listed error. Handshake latency is measured from setWebSocketOpenTime, and result
 * latency from the handshake.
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

public class WXPassOnlineDataSourceOralVoiceEvaluation implements WXPassOnlineDataSourceProvider {

    private Map<String, String> param;
    /**
     * Set by setWebSocketOpenTime; handshake latency is the handshake time minus this value.
     */
    private long webSocketOpenTime;
    private String[] errorCodeArrayChinese = {
            "3003104000",
            "3003105000",
            "3003105001",
    };
    private String[] errorCodeArrayEnglish = {
            "3003204000",
            "3003205000",
            "3003205001"
    };
    private List<byte[]> mBlkData = new ArrayList<>();
    private String businessType;
    /**
     * Set when the handshake code arrives; a scored reply's latency is the current time minus this
     * value.
     */
    private long webSocketHandTime;
    private boolean isEnglish = true;
    private UUID mSid = UUID.randomUUID();
    /**
     * Holds only the English or only the Chinese codes, matching isEnglish; parseChinese and
     * parseEnglish treat any code in it as an error.
     */
    private List<String> errorCodeList = new ArrayList<>();

    public WXPassOnlineDataSourceOralVoiceEvaluation(Map<String, String> param) {
        this.param = param;
        isEnglish = SpeechEvaluationUtil.isEnglish(param);
        if (isEnglish) {
            errorCodeList.addAll(Arrays.asList(errorCodeArrayEnglish));
        } else {
            errorCodeList.addAll(Arrays.asList(errorCodeArrayChinese));
        }
        businessType = param.get("business_type");
    }

    @Override
    public void set(byte[] data) {
        mBlkData.add(data);
    }

    @Override
    public String getServiceURL() {
        // English and Chinese use different paths on the same WSS host.
        if (isEnglish) {
            return AppHostInfo.getHostWSSOpenAi() + "/aidata/eva/core";
        }
        return AppHostInfo.getHostWSSOpenAi() + "/aispeech/dolphin/oral-realtime";
    }

    @Override
    public String getSid() {
        String data = mSid.toString();
        return TextUtils.isEmpty(data) ? "" : data;
    }

    @Override
    public Map<String, Object> getUrlHashMapParam() {
        return new HashMap<>();
    }

    @Override
    public Map<String, Object> getBodyHashMapParam() {
        return new HashMap<>();
    }

    @Override
    public String getFirstDataPackage() throws Exception {
        JSONObject controlParamJson = new JSONObject();
        // Builds a readable summary of the optional fields for the first-package report; for
        // example, subject "math", no type and grade "3" give "subject: math grade: 3". The
        // summary starts with a space when subject is absent.
        StringBuilder eventParam = new StringBuilder();
        String subject = param.get("subject");
        if (!TextUtils.isEmpty(subject)) {
            controlParamJson.put("subject", subject);
            eventParam.append("subject: ");
            eventParam.append(subject);
        }


        String type = param.get("type");
        if (!TextUtils.isEmpty(type)) {
            controlParamJson.put("type", type);
            eventParam.append(" type: ");
            eventParam.append(type);
        }


        String grade = param.get("grade");
        if (!TextUtils.isEmpty(grade)) {
            // grade must be integer text; a value such as "3a" throws NumberFormatException, which
            // leaves this method through its throws clause.
            controlParamJson.put("grade", Integer.parseInt(grade));
            eventParam.append(" grade: ");
            eventParam.append(grade);
        }

        String question = param.get("question");
        if (!TextUtils.isEmpty(question)) {
            controlParamJson.put("question", question);
            eventParam.append(" question: ");
            eventParam.append(question);
        }

        // asr_result and middle_state are always sent as 1, whatever the param map holds.
        controlParamJson.put("asr_result", 1);

        controlParamJson.put("middle_state", 1);

        // org.json's put removes the key when the value is null, so "student" is left out when
        // user_info is absent.
        controlParamJson.put("student", param.get("user_info"));

        String keyword = param.get("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            // keyword must be JSON array text; anything else throws JSONException to the caller.
            controlParamJson.put("keyword", new JSONArray(keyword));
        }

        Loger.d("Speech WebSocketManager", "发送 控制包数据： " + controlParamJson.toString());
        SnoLogEval.putWebSocketSendFirstPackage(businessType, isEnglish, eventParam.toString(), getSid());
        return controlParamJson.toString();
    }

    @Override
    public String getEndDataPackage() throws Exception {
        Loger.d("Speech WebSocketManager", "发送 结束包数据： end");
        SnoLogEval.putWebSocketSendEndPackage(businessType, isEnglish, getSid());
        return "end";
    }

    @Override
    public byte[] getBodyDataPackage(ByteArrayOutputStream byteArrayOutputStream) throws Exception {
        // An empty queue or a null chunk leaves the stream unchanged, and its current contents are
        // still returned.
        if (!mBlkData.isEmpty()) {
            byte[] datagram = mBlkData.remove(0);
            if (datagram != null) {
                byteArrayOutputStream.write(datagram);
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public void cancel() {
        // The same boolean and language flag reach cancel and stop reports in identical order.
        SnoLogEval.putWebSocketServiceCancel(businessType, true, isEnglish, getSid());
    }

    @Override
    public void stop() {
        SnoLogEval.putWebSocketServiceStop(businessType, true, isEnglish, getSid());
    }

    @Override
    public void setWebSocketOpenTime() {
        this.webSocketOpenTime = System.currentTimeMillis();
    }

    @Override
    public ResultOnlineEntity parseJson(String data, boolean isFinish) {
        ResultOnlineEntity entity = new ResultOnlineEntity();
        try {
            JSONObject resultJsonObj = new JSONObject(data);
            // The language fixed in the constructor decides which code table is used to read the
            // reply.
            if (isEnglish) {
                parseEnglish(resultJsonObj, entity);
            } else {
                parseChinese(resultJsonObj, entity);
            }
        } catch (JSONException | NumberFormatException e) {
            // Malformed JSON or a score that is not numeric (parseFloat in parseChinese) ends with
            // status 1133.
            e.printStackTrace();
            entity.setStatus(-100);
            entity.setStatus(1133);
        }

        return entity;
    }

    private void parseChinese(JSONObject resultJsonObj, ResultOnlineEntity entity) {
        String code = resultJsonObj.optString("code");

        String msg = resultJsonObj.optString("msg");

        String requestId = resultJsonObj.optString("requestId");

        // The Chinese handshake sets status 1, stores the handshake time and reports the latency
        // since open; for example, open at 1000 and handshake at 1300 give 300.
        if ("3003102000".equals(code)) {
            Loger.d("Speech WebSocketManager", "连接 WebSocket 成功");
            entity.setStatus(1);
            webSocketHandTime = System.currentTimeMillis();
            long time = webSocketHandTime - webSocketOpenTime;
            SnoLogEval.putWebSocketHand(businessType, isEnglish, time, "", requestId, getSid());
        } else if ("3003102001".equals(code)) {
            entity.setStatus(1);
        } else if ("3003102002".equals(code)) {
            entity.setStatus(1);
        } else if ("3003102003".equals(code)) {
            entity.setStatus(1);
        } else if ("20000".equals(code)) {
            JSONObject data1 = resultJsonObj.optJSONObject("data");
            if (data1 != null) {
                String contentProbability = data1.optString("ContentProbability");
                String logicProbability = data1.optString("LogicProbability");
                String fluentProbability = data1.optString("FluentProbability");
                entity.setContentProbability(contentProbability);
                entity.setLogicProbability(logicProbability);
                entity.setFluentProbabilit(fluentProbability);

                // Reading again with a "-1" default gives parseFloat a number when a field is
                // absent. A present but non-numeric value throws NumberFormatException, which
                // parseJson catches and reports as an error status.
                String ContentProbability = data1.optString("ContentProbability", "-1");
                String LogicProbability = data1.optString("LogicProbability", "-1");
                String FluentProbability = data1.optString("FluentProbability", "-1");
                String EmotionProbability = data1.optString("EmotionProbability", "-1");
                String WordUseScore = data1.optString("WordUseScore", "-1");
                entity.setContentProbabilityH(Float.parseFloat(ContentProbability));
                entity.setLogicProbabilityH(Float.parseFloat(LogicProbability));
                entity.setFluentProbabilityH(Float.parseFloat(FluentProbability));
                entity.setEmotionProbabilityH(Float.parseFloat(EmotionProbability));
                entity.setWordUseScoreH(Float.parseFloat(WordUseScore));

                entity.setStatus(0);
                // curString goes only into the success report, not into the entity; for example,
                // "ContentProbability: 0.8, LogicProbability: 0.7, FluentProbability: 0.9".
                String curString = "ContentProbability: " +
                        contentProbability +
                        ", LogicProbability: " +
                        logicProbability +
                        ", FluentProbability: " +
                        fluentProbability;
                long time = System.currentTimeMillis() - webSocketHandTime;
                SnoLogEval.putWebSocketServiceSuccessOnline(businessType, isEnglish, time, code, requestId, 0, curString, data1.toString(), getSid(), "", false);
            }
        } else if (errorCodeList.contains(code)) {
            entity.setStatus(-100);
            JSONObject data1 = resultJsonObj.optJSONObject("data");
            String error = null;
            if (null == data1) {
                error = resultJsonObj.toString();
            } else {
                error = data1.toString();
            }
            SnoLogEval.putWebSocketServiceErrorEvalOnline(businessType, isEnglish, code, error, requestId, getSid(), false);
        }
    }

    private void parseEnglish(JSONObject resultJsonObj, ResultOnlineEntity entity) {
        String code = resultJsonObj.optString("code");

        String msg = resultJsonObj.optString("msg");

        String requestId = resultJsonObj.optString("requestId");

        // The English handshake code follows the same steps as the Chinese one, with its own code
        // value.
        if ("3003202000".equals(code)) {
            Loger.d("Speech WebSocketManager", "连接 WebSocket 成功");
            entity.setStatus(1);
            webSocketHandTime = System.currentTimeMillis();
            long time = webSocketHandTime - webSocketOpenTime;
            SnoLogEval.putWebSocketHand(businessType, isEnglish, time, "", requestId, getSid());
        } else if ("3003202001".equals(code)) {
            entity.setStatus(1);
        } else if ("3003202002".equals(code)) {
            entity.setStatus(1);
        } else if ("3003202003".equals(code)) {
            entity.setStatus(1);
        } else if ("3003202004".equals(code)) {
            entity.setStatus(1);
        } else if ("3003202005".equals(code)) {
            entity.setStatus(1);
        } else if ("3003202006".equals(code)) {
            entity.setStatus(1);
        } else if ("20000".equals(code)) {
            JSONObject data1 = resultJsonObj.optJSONObject("data");
            if (data1 != null) {
                String FluentScore = data1.optString("FluentScore");
                String PronounceScore = data1.optString("PronounceScore");
                String ThemeScore = data1.optString("ThemeScore");
                entity.setFluentScore(FluentScore);
                entity.setPronounceScore(PronounceScore);
                entity.setThemeScore(ThemeScore);
                entity.setStatus(0);
                String curString = "FluentScore: " +
                        FluentScore +
                        ", PronounceScore: " +
                        PronounceScore +
                        ", ThemeScore: " +
                        ThemeScore;
                long time = System.currentTimeMillis() - webSocketHandTime;
                SnoLogEval.putWebSocketServiceSuccessOnline(businessType, isEnglish, time, code, requestId, 0, curString, data1.toString(), getSid(), "", false);
            }
        } else if (errorCodeList.contains(code)) {
            entity.setStatus(-100);
            JSONObject data1 = resultJsonObj.optJSONObject("data");
            String error = null;
            if (null == data1) {
                error = resultJsonObj.toString();
            } else {
                error = data1.toString();
            }
            SnoLogEval.putWebSocketServiceErrorEvalOnline(businessType, isEnglish, code, error, requestId, getSid(), false);
        }
    }
}
