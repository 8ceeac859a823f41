/*
 * Builds the messages for one streaming speech-evaluation WebSocket session and turns each server
 * reply into a ResultOnlineEntity. The control package from getFirstDataPackage comes first, then
 * audio chunks queued by set and drained one per getBodyDataPackage call, then the literal end
 * package. parseJson sorts each reply by its numeric code and its action, sets status 1, 0, 2 or
 * -100, and hands the data object to parseResult. parseResult fills the scores and decides whether
 * evaluation should stop early. The timing fields depend on setWebSocketOpenTime being called
 * before the started reply arrives, and that reply's arrival time is the base for all later
 * durations.
 */
package com.garrora.speechonline.recognizer2;

import android.text.TextUtils;

import com.garrora.speechonline.speechrecognizer.PhoneScoreOnline;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.utils.FileUtil;
import com.garrora.speechonline.utils.SpeechEvaluationUtil;
import com.evrirex.lib.framework.config.AppHostInfo;
import com.evrirex.lib.log.Loger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one session: the chunk queue, session id, accumulated scores and early-stop
 * tracking are never reset after construction.
 */
public class WXPassOnlineDataSourceVoiceEvaluation implements WXPassOnlineDataSourceProvider {

    /**
     * FIFO of raw audio chunks; set appends to the tail and getBodyDataPackage removes the head.
     */
    private List<byte[]> mBlkData = new ArrayList<>();
    /**
     * Stays 0 until a started reply arrives, so result durations are measured from that reply.
     */
    private long webSocketHandTime;
    private long webSocketOpenTime;
    private boolean isDebugFile = false;
    private int speechLocalContent = 0;
    /**
     * Together with lastReturnScore, this tracks the highest intermediate total_score at or above
     * the early-return threshold and the time that score was first reached.
     */
    private long lastReturnScoreTime = 0;
    private long lastReturnScore = 0;

    private String businessType;
    private boolean isEnglish;

    /**
     * On close these codes give status -100; on finish they give status -100 with errorNo 1401.
     */
    private Integer[] errorCodeArray = {
            300701501, //设置了 dict_id, 且包内容错误
            300701502, //设置了 dict_id, 且包内容错误
            300701503, //cloud_id 不存在
            300701504, //设置了 dict_id, 且包内容错误
            300701505, //设置了 dict_id, 且包内容错误
            300701506, //设置了 dict_id, 且包内容错误
            300701507, //设置了 dict_id,包内容错误
            300701508, //请求不合法
            300701509, //请求不合法
            300701601, //方法尚未授权
            300701602, //账户被停用了
            300701703, //控制包json解析错误
            300701705, //control解析错误
            300701801,// 不支持该校验方式
            300701802,//不支持该校验方式
    };

    /**
     * On close these codes give status 2; on finish the status depends on whether parseResult
     * reports a stop.
     */
    private Integer[] evaluationNoChangeCodeArray = {
            300701701, //权限不足 无法使用该服务
            300701702, //套餐时间耗尽. 不能使用该服务
            300701704,//audio_type 不支持此服务
            300701706,//suffix_penal 字段异常
    };

    /**
     * A final word or sentence result whose code is in this set stops evaluation at once;
     * 300701702 and 300701704 also appear in the no-change set, so their finish replies can end as
     * successes.
     */
    private Integer[] evaluationSuccessCodeArray = {
            10000,//正常返回结果
            20000,
            300701702,
            300701704,
    };

    //异常返回code
    private List<Integer> errorCodeList = new ArrayList<>();
    private List<Integer> evaluationNoChangeCodeList = new ArrayList<>();
    //出现异常也会返回的code
    private List<Integer> evaluationCodeSuccessList = new ArrayList<>();

    /**
     * Holds the total scores of multirec entries with idx above -1, gathered across all replies;
     * it is summarised on finish and, when not empty, triggers a stop on the final reply.
     */
    private List<Integer> evaluationScoreResultList = new ArrayList<>();

    private Map<String, String> param;

    private UUID mSid = UUID.randomUUID();

    /**
     * Copies the code arrays into lists so parseJson can test membership with contains, which
     * autoboxes the int code and compares values; param must supply business_type plus the keys
     * that SpeechEvaluationUtil reads.
     */
    public WXPassOnlineDataSourceVoiceEvaluation(Map<String, String> param) {

        this.param = param;
        errorCodeList.addAll(Arrays.asList(errorCodeArray));
        evaluationNoChangeCodeList.addAll(Arrays.asList(evaluationNoChangeCodeArray));
        evaluationCodeSuccessList.addAll(Arrays.asList(evaluationSuccessCodeArray));

        businessType = param.get("business_type");
        isEnglish = SpeechEvaluationUtil.isEnglish(param);

        lastReturnScoreTime = 0;
        lastReturnScore = 0;

        if (isDebugFile) {
            File file = new File(param.get("speechLocalFile"));
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                String fileContent = FileUtil.getFileContent(files[0].getAbsolutePath());
                if (!TextUtils.isEmpty(fileContent) && TextUtils.isDigitsOnly(fileContent)) {
                    speechLocalContent = Integer.parseInt(fileContent);
                }
            }
        }
    }


    @Override
    public void set(byte[] data) {
        // Stores the array reference itself, so a caller that refills the same array afterwards
        // changes the queued chunk.
        mBlkData.add(data);
    }

    @Override
    public String getSid() {
        String sid = mSid.toString();
        if (TextUtils.isEmpty(sid)) {
            return "";
        }
        return sid;
    }


    @Override
    public String getServiceURL() {
        // The language flag is computed once in the constructor, so the endpoint cannot switch
        // during a session.
        if (isEnglish) {
            return AppHostInfo.getHostWSSOpenAi() + "/aispeech/evl-realtime/en-standard";
        } else {
            return AppHostInfo.getHostWSSOpenAi() + "/aispeech/evl-realtime/zh-standard";
        }
    }

    @Override
    public Map<String, Object> getUrlHashMapParam() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mod", "px-1.0");
        return params;
    }

    @Override
    public Map<String, Object> getBodyHashMapParam() {
        return new HashMap<>();
    }

    @Override
    public String getFirstDataPackage() throws Exception {
        // The control package holds mime_type, an assess_ref object, need_url and control_param,
        // and user_info only when one is given.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mime_type", "wav");
            /*
            构造参考文本 assess_ref
             */
        String assess_ref = param.get("assess_ref");
        JSONObject assess_refJson = new JSONObject();
        assess_refJson.put("text", assess_ref);
        assess_refJson.put("core_type", SpeechEvaluationUtil.getCoreType(param)); //设置评测类型(cn单词 cn.word.score， en单词 en.word.score， cn句子 cn.pred.score, en.snt.score 英文句子)
        assess_refJson.put("rank", 100); //设置分制 100
        assess_refJson.put("support_repeat", false);
        assess_refJson.put("grade_tight", SpeechEvaluationUtil.getgrade_tight(param));
        assess_refJson.put("is_pinyin", SpeechEvaluationUtil.getIsPinYin(param));
        // support_oneword is left out entirely unless multi-recognition is enabled.
        if (SpeechEvaluationUtil.getIsMultiRec(param)) {
            assess_refJson.put("support_oneword", true);
        }
        jsonObject.put("assess_ref", assess_refJson); //设置评测标准参考文本
        jsonObject.put("need_url", true); //设置是否需要提供回音数据

        JSONObject control_param = new JSONObject();
        control_param.put("is_convert_number", true);
        control_param.put("vad_max_sec", -1);
        control_param.put("vad_pause_sec", SpeechEvaluationUtil.getvad_pause_sec(param));
        control_param.put("vad_st_sil_sec", SpeechEvaluationUtil.getvad_st_sil_sec(param));
        control_param.put("suffix_penal_quick", SpeechEvaluationUtil.getsuffix_penal_quick(param));


        jsonObject.put("control_param", control_param);

        /*
            构造正文 user
         */
        String user = param.get("user_info");
        // user_info is stored as a serialized JSON string, not as a nested object.
        if (!TextUtils.isEmpty(user)) {
            JSONObject user1 = new JSONObject();
            user1.put("userid", user);   //用户id
            user1.put("client", "android");   //客户端信息
            jsonObject.put("user_info", user1.toString());
        }

        Loger.d("Speech WebSocketManager", "发送 控制包数据： " + jsonObject.toString());

        SnoLogEval.putWebSocketSendFirstPackage(businessType, isEnglish, assess_ref, getSid());

        return jsonObject.toString();
    }

    @Override
    public String getEndDataPackage() throws Exception {
        Loger.d("Speech WebSocketManager", "发送 结束包数据： " + "end");

        SnoLogEval.putWebSocketSendEndPackage(businessType, isEnglish, getSid());

        return "end";
    }

    @Override
    public byte[] getBodyDataPackage(ByteArrayOutputStream bos) throws Exception {
        // remove(0) throws IndexOutOfBoundsException when nothing is queued, so set must run
        // before each call; because the chunk is appended to bos and the whole buffer is returned,
        // a bos that is reused without reset also returns the earlier chunks.
        byte[] mByteBuf = mBlkData.remove(0);
        bos.write(mByteBuf);
        return bos.toByteArray();
    }

    @Override
    public ResultOnlineEntity parseJson(String text, boolean issock) {
        /*
         * 按 code 与 action（started / result / finish / close）判断评测状态
         */
        ResultOnlineEntity response = new ResultOnlineEntity();
        // Declared outside the try so that the catch can still record it; it stays 0 if the text
        // is not valid JSON.
        int code = 0;
        try {
            JSONObject json = new JSONObject(text);
            // optInt returns 0 for a missing code, and no branch matches 0, so such replies reach
            // the final else.
            code = json.optInt("code");
            String action = json.optString("action");

            if (isDebugFile && speechLocalContent != 0 && "finish".equals(action)) {
                code = speechLocalContent;
                Loger.d("Speech WebSocketManager", "需要降级码值：" + speechLocalContent);
            }

            // Records the handshake time; for example, an open at 1000 ms and a started reply at
            // 1250 ms report a difference of 250.
            if (20000 == code && "started".equals(action)) {
                Loger.d("Speech WebSocketManager", "连接 WebSocket 成功");
                response.setStatus(1);
                String requestId = json.optString("requestId");
                webSocketHandTime = System.currentTimeMillis();
                long differenceTime = webSocketHandTime - webSocketOpenTime;
                SnoLogEval.putWebSocketHand(businessType, isEnglish, differenceTime, action, requestId, getSid());
            } else if (20000 == code && "close".equals(action)) {
                Loger.d("Speech WebSocketManager", "断开 WebSocket 成功");
                response.setStatus(2);
            } else if (evaluationNoChangeCodeList.contains(code) && "close".equals(action)) {
                Loger.d("Speech WebSocketManager", "WebSocket 测评异常，断开链接");
                response.setStatus(2);
            } else if (errorCodeList.contains(code) && "close".equals(action)) {
                Loger.d("Speech WebSocketManager", "WebSocket 异常断开");
                response.setStatus(-100);
            } else if (10000 == code && "result".equals(action)) {
                boolean isStop = parseResult(json, response, false);
                if (isStop) {
                    Loger.d("Speech WebSocketManager", "WebSocket 中间结果，主动 截停，返回成功");
                    String data = json.optString("data");
                    String requestId = json.optString("requestId");
                    long differenceTime = System.currentTimeMillis() - webSocketHandTime;
                    SnoLogEval.putWebSocketServiceSuccessOnline(businessType, isEnglish, differenceTime, String.valueOf(code), requestId, response.getScore(), "", data, getSid(), action, issock);
                    response.setStatus(0);
                } else {
                    response.setStatus(1);
                }
            } else if (20000 == code && "finish".equals(action)) {
                Loger.d("Speech WebSocketManager", "WebSocket 返回最终结果");
                String data = json.optString("data");
                String requestId = json.optString("requestId");
                String url = json.optString("url");
                long differenceTime = System.currentTimeMillis() - webSocketHandTime;
                parseResult(json, response, true);
                response.setStatus(0);
                String totalScoreResultString = SpeechEvaluationUtil.getTotalScoreResultString(evaluationScoreResultList);
                SnoLogEval.putWebSocketServiceSuccessOnline(businessType, isEnglish, differenceTime, String.valueOf(code), requestId, response.getScore(), totalScoreResultString, data, getSid(), action, issock);
                SnoLogEval.putWebSocketServiceFinish(businessType, isEnglish, url, code, requestId, data, getSid());
            } else if (evaluationNoChangeCodeList.contains(code) && "finish".equals(action)) {
                boolean isSuccess = parseResult(json, response, true);
                String data = json.optString("data");
                String requestId = json.optString("requestId");
                if (isSuccess) {
                    Loger.d("Speech WebSocketManager", "WebSocket 测评失败  不降级，但获取数据成功");
                    long differenceTime = System.currentTimeMillis() - webSocketHandTime;
                    String totalScoreResultString = SpeechEvaluationUtil.getTotalScoreResultString(evaluationScoreResultList);
                    SnoLogEval.putWebSocketServiceSuccessOnline(businessType, isEnglish, differenceTime, String.valueOf(code), requestId, response.getScore(), totalScoreResultString, data, getSid(), action, issock);
                    response.setStatus(0);
                } else {
                    Loger.d("Speech WebSocketManager", "WebSocket 测评失败 不降级，但获取数据失败");
                    SnoLogEval.putWebSocketServiceErrorEvalOnline(businessType, isEnglish, String.valueOf(code), data, requestId, getSid(), issock);
                    response.setStatus(-100);
                    response.setErrorNo(code);
                }
                String url = json.optString("url");
                SnoLogEval.putWebSocketServiceFinish(businessType, isEnglish, url, code, requestId, data, getSid());
            } else if (errorCodeList.contains(code) && "finish".equals(action)) {
                Loger.d("Speech WebSocketManager", "WebSocket 测评失败 需要降级");
                String data = json.optString("data");
                String requestId = json.optString("requestId");
                SnoLogEval.putWebSocketServiceErrorEvalOnline(businessType, isEnglish, String.valueOf(code), data, requestId, getSid(), issock);
                response.setStatus(-100);
                // The errorNo is fixed at 1401 here, while the server code is still kept in
                // oriCode and errorSubNo.
                response.setErrorNo(1401);
                String url = json.optString("url");
                SnoLogEval.putWebSocketServiceFinish(businessType, isEnglish, url, code, requestId, data, getSid());
            } else {
                Loger.d("Speech WebSocketManager", "WebSocket 测评失败 返回了未知错误");
                response.setStatus(-100);
            }

            // Each parsed reply records the code that decided its branch.
            response.setOriCode(code);
            response.setErrorSubNo(code);
        } catch (JSONException e) {
            Loger.e("PassDataSourceVoiceEvaluation", "解析测评失败", e);
            response.setOriCode(code);
            response.setStatus(-100);
            response.setStatus(1133);
        }
        return response;
    }

    /**
     * Missing fields read as 0 through optInt; speech_duration is in milliseconds and integer
     * division keeps whole seconds, so 2500 becomes 2. Fluency is set only when a fluency object
     * exists.
     */
    private void parseCommonParam(JSONObject data, ResultOnlineEntity response) {
        int total_score = data.optInt("total_score");//总评分
        int speech_duration = data.optInt("speech_duration");//音频总时长 ms
        int integrity = data.optInt("integrity");//完整度
        int pron_score = data.optInt("pron_score");//发音分分值
        int volume = data.optInt("volume");//音量

        response.setScore(total_score);
        try {
            response.setSpeechDuration(speech_duration / 1000);
        } catch (Exception e) {
            response.setSpeechDuration(0);
        }

        response.setPronScore(pron_score);
        response.setIntegrity(integrity);
        response.setVolume(volume);

        JSONObject fluency = data.optJSONObject("fluency");
        if (fluency != null) {
            int overall = fluency.optInt("overall");//流畅度分
            response.setFluencyScore(overall);
        }

    }

    /**
     * Returns whether evaluation should stop, filling response as a side effect; with no data
     * object it returns false and leaves response untouched.
     */
    private boolean parseResult(JSONObject json, ResultOnlineEntity response, boolean isFinal) throws JSONException {
        JSONObject data = json.optJSONObject("data");
        boolean isStop = false;
        if (data != null) {
            int code = json.optInt("code");
            parseCommonParam(data, response);

            String coreType = data.optString("core_type");
            if ("cn.word.score".equals(coreType) || "cn.snt.score".equals(coreType) || "en.word.score".equals(coreType)
                    || "en.snt.score".equals(coreType) || "cn.pred.score".equals(coreType)) {
                /**
                 * 中文单字分/句子分，英文字母分/单词分
                 */
                List<PhoneScoreOnline> lstPhonemeScore = SpeechEvaluationUtil.getPhoneScoreList(data);
                // For cn.pred.score the sentence list replaces the phone list that was just
                // computed.
                if ("cn.pred.score".equals(coreType)) {
                    lstPhonemeScore = SpeechEvaluationUtil.getSentencesScoreList(data);
                }

                // An empty list returns false without setting the phoneme list, though the common
                // scores were already set.
                if (lstPhonemeScore.isEmpty()) {
                    return isStop;
                }
                response.setLstPhonemeScore(lstPhonemeScore);

                /**
                 * 判断当前是否需要终止录音
                 */
                if (isFinal && evaluationCodeSuccessList.contains(code)) {
                    isStop = true;
                } else {
                    String businessType = param.get("business_type");
                    // Example with a threshold of 80 and 1.5 s: a score of 85 beats the stored 0,
                    // so 85 and time T are recorded. Another 85 at T+1000 ms is not higher and
                    // 1000 is not above 1500, so there is no stop. At T+1600 ms it stops. A higher
                    // score such as 90 restarts the timer, and scores below the threshold leave it
                    // as it is.
                    if (SpeechEvaluationUtil.isAutoStopEval(businessType)) {
                        int total_score = data.optInt("total_score");
                        if (total_score >= SpeechEvaluationUtil.getearly_return_score(param)) {
                            if (lastReturnScore < total_score) {
                                lastReturnScore = total_score;
                                lastReturnScoreTime = System.currentTimeMillis();
                            } else {
                                long differenceTime = System.currentTimeMillis() - lastReturnScoreTime;
                                // The seconds value is multiplied as a float, so fractional
                                // settings such as 1.5 give 1500 ms.
                                if (differenceTime > SpeechEvaluationUtil.getearly_return_sec(param) * 1000.0F) {
                                    isStop = true;
                                    Loger.d("Speech WebSocketManager", "超过设置分数：" + total_score + " ，已经超过设置时间，" + differenceTime / 1000f + " 秒后开始自动截停");
                                } else {
                                    Loger.d("Speech WebSocketManager", "超过设置分数：" + total_score + " ，未超过设置时间，" + differenceTime / 1000f + " 秒后开始自动截停");
                                }
                                response.setDifferenceTime(differenceTime);
                            }
                        }
                    }
                }

            } else if ("en.multirec.score".equals(coreType) || "cn.multirec.score".equals(coreType)) {
                /**
                 * 多次识别的结果
                 */
                JSONArray multirec = data.optJSONArray("multirec");
                // Only the first multirec entry is read; a missing or empty array sets newSenIdx
                // to -1.
                if (multirec == null || multirec.length() <= 0) {
                    response.setNewSenIdx(-1);
                } else {
                    JSONObject jsonObject = multirec.getJSONObject(0);
                    int idx = jsonObject.optInt("idx", -1);
                    int total_score = jsonObject.optInt("total_score");
                    String rec = jsonObject.optString("rec");
                    if (!TextUtils.isEmpty(rec)) {
                        rec = rec.toUpperCase();
                    }
                    List<PhoneScoreOnline> phoneScoreOnlineList = new ArrayList<>();
                    PhoneScoreOnline phoneScoreOnline = new PhoneScoreOnline(rec, total_score);
                    phoneScoreOnlineList.add(phoneScoreOnline);
                    response.setLstPhonemeScore(phoneScoreOnlineList);
                    response.setNewSenIdx(idx);
                    response.setScore(total_score);
                    // idx defaults to -1 when absent, so only indexed entries add to the
                    // accumulated scores.
                    if (idx > -1) {
                        evaluationScoreResultList.add(total_score);
                    }
                }

                // Stops only on a final reply and only if some earlier or current reply added a
                // score.
                if (!evaluationScoreResultList.isEmpty() && isFinal) {
                    isStop = true;
                }
            } else if ("cn.rec.score".equals(coreType) || "en.rec.score".equals(coreType)) {
                /**
                 * 展示内容 顺序测评
                 */
                String rec = data.optString("rec");
                int totalscore = data.optInt("total_score");
                if (TextUtils.isEmpty(rec)) {
                    return isStop;
                }
                // Unlike multirec, a missing idx reads as 0 here and so passes the check; for
                // example, idx 2 with total_score 60 sets newSenIdx 2 and stops, while 59 does
                // not.
                int idx = data.optInt("idx");
                if (idx > -1) {
                    if (totalscore >= 60) {
                        response.setNewSenIdx(idx);
                        isStop = true;
                    }
                }
            }
        }
        return isStop;
    }

    @Override
    public void cancel() {
        // Passes true along with the session details; stop does the same.
        SnoLogEval.putWebSocketServiceCancel(businessType, true, isEnglish, getSid());
    }

    @Override
    public void stop() {
        SnoLogEval.putWebSocketServiceStop(businessType, true, isEnglish, getSid());
    }

    @Override
    public void setWebSocketOpenTime() {
        // Must run when the socket opens, before the started reply, or the handshake difference is
        // measured from 0.
        this.webSocketOpenTime = System.currentTimeMillis();
    }
}
