/*
 * Runs a Chinese pronunciation evaluation over the WebSocket provider interface. The fixed
 * endpoint and Chinese model id are returned as they are. Most settings travel in the body map
 * that getBodyHashMapParam builds from the param map: audio type and base64 audio, an AssessRef
 * for the reference text, a SpeechControlParam for pause and silence tuning, and optional user
 * info. The first packet is an empty JSON object, queued audio chunks follow one per call, and
 * "end" closes the stream. parseJson handles the handshake and result replies and reports them to
 * SnoLogReco, tagged with businessType, the language flag and the random per-instance sid.
 */
package com.garrora.speechonline.recognizer2;

import android.text.TextUtils;

import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechControlParam;
import com.garrora.speechonline.utils.SpeechEvaluationUtil;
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

public class WXPassOnlineDataSourceChineseEvaluation implements WXPassOnlineDataSourceProvider {

    private Map<String, String> param;
    private long webSocketOpenTime;
    private UUID mSid = UUID.randomUUID();
    private List<byte[]> mBlkData = new ArrayList<>();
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
    private boolean isEnglish = true;
    private String businessType;
    private List<String> errorCodeList = new ArrayList<>();
    private long webSocketHandTime;

    public WXPassOnlineDataSourceChineseEvaluation(Map<String, String> param) {
        this.param = param;
        errorCodeList.addAll(Arrays.asList(errorCodeArray));
        this.businessType = param.get("business_type");
        this.isEnglish = SpeechEvaluationUtil.isEnglish(param);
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
        return "https://openai.host.example/aiaudio/cn-evaluation";
    }

    @Override
    public Map<String, Object> getUrlHashMapParam() {
        Map<String, Object> data = new HashMap<>();
        // Always the Chinese model id; isEnglish is used here only to tag reports.
        data.put("mod", "PEIY-Chn-0-STU");
        return data;
    }

    @Override
    public Map<String, Object> getBodyHashMapParam() {
        Map<String, Object> data = new HashMap<>();
        try {
            data.put("mime_type", SpeechEvaluationUtil.getMimeType(param));
            data.put("audio_base64", SpeechEvaluationUtil.getAudioBase64(param));
            String assess_ref = param.get("assess_ref");
            // The reference text comes from "assess_ref" and stays null if that key is absent.
            // Rank is fixed at 100 and support_repeat and support_wb at false, while core type,
            // grade_tight and the pinyin flag come from the param map.
            AssessRef ref = new AssessRef();
            ref.setText(assess_ref);
            ref.setCore_type(SpeechEvaluationUtil.getCoreType(param));
            ref.setRank(100);
            ref.setSupport_repeat(false);
            ref.setGrade_tight(SpeechEvaluationUtil.getgrade_tight(param));
            ref.setIs_pinyin(SpeechEvaluationUtil.getIsPinYin(param));
            ref.setSupport_wb(false);
            data.put("assess_ref", ref);
            // need_url is always true in the request body.
            data.put("need_url", true);

            SpeechControlParam controlParam = new SpeechControlParam();
            // vad_max_sec is fixed at -1, while the pause, start-silence and suffix settings are
            // read from the param map.
            controlParam.setVad_max_sec(-1);
            controlParam.setVad_pause_sec(SpeechEvaluationUtil.getvad_pause_sec(param));
            controlParam.setVad_st_sil_sec(SpeechEvaluationUtil.getvad_st_sil_sec(param));
            controlParam.setSuffix_penal_quick(SpeechEvaluationUtil.getsuffix_penal_quick(param));
            data.put("control_param", controlParam);

            String userInfo = param.get("user_info");
            // user_info is added only when present and is sent as a JSON string; for example,
            // "abc" becomes {"userid":"abc","client":"android"}.
            if (!TextUtils.isEmpty(userInfo)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userid", userInfo);
                jsonObject.put("client", "android");
                data.put("user_info", jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public String getFirstDataPackage() throws Exception {
        // The control packet is always the empty object "{}" because settings travel in the body
        // map instead.
        JSONObject controlParamJson = new JSONObject();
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
        // Needs a non-empty queue; the returned array holds everything written to the caller's
        // stream so far.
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
                // A handshake returns status 1 at once and stores the time result latency is
                // measured from; when isFinish is true, this branch is skipped.
                webSocketHandTime = System.currentTimeMillis();
                entity.setStatus(1);
                return entity;
            }


            JSONObject data1 = resultJsonObj.optJSONObject("data");

            JSONObject wsResult = null;
            if (data1 != null) {
                wsResult = data1.optJSONObject("result");
            }

            // Status 0 needs code 20000 plus a data.result object; anything else gives -100, and
            // errorNo keeps the raw code (0 when it is missing).
            if (code == 20000 && wsResult != null) {
                entity.setStatus(0);
                JSONObject sndData = new JSONObject();
                sndData.put("result", wsResult.toString());
                long time = System.currentTimeMillis() - webSocketHandTime;
                SnoLogReco.putWebSocketServiceSuccessOnline(businessType, isEnglish, time, String.valueOf(code), requestId, sndData, getSid(), isFinish);
            } else {
                entity.setStatus(-100);
            }
            entity.setErrorNo(code);

            // Only the result object becomes the current string, and it is "" when there is none.
            if (wsResult != null) {
                entity.setCurString(wsResult.toString());
            } else {
                entity.setCurString("");
            }

        } catch (JSONException e) {
            Loger.e("PassDataSourceVoiceEvaluation", "解析识别失败", e);
            // A reply that is not valid JSON ends with status 1133.
            entity.setStatus(-100);
            entity.setStatus(1133);
        }

        return entity;
    }

    @Override
    public void cancel() {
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
