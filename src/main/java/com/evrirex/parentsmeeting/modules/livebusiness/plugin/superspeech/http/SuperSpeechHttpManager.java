/*
 * Builds JSON request bodies for two super-speech reports and hands each one to the injected
 * LiveHttpManager as a default JSON POST. Both methods follow the same steps: fill a JSONObject,
 * set its string on a new HttpRequestParams, and send it to the caller's url with the caller's
 * callback. The first reports camera status with two fixed values. The second reports a shown
 * short video with ids, answer details and five AI sub-scores. Neither method returns a value;
 * results arrive only through the callback, and an early return means the callback is never
 * invoked.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.http;

import com.alibaba.android.arouter.utils.TextUtils;
import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperSpeechHttpManager {

    private static String TAG = SuperSpeechHttpManager.class.toString();
    private LiveHttpManager mLiveHttpManager;

    /**
     * The manager may be null; sendSuperSpeakerCameraStatus checks for this and then does nothing.
     */
    public SuperSpeechHttpManager(LiveHttpManager mLiveHttpManager) {
        this.mLiveHttpManager = mLiveHttpManager;
    }

    /**
     * 上报超级演讲摄像头状态
     */
    public void sendSuperSpeakerCameraStatus(String url, String interactId, String planId,
                                             int classId, HttpCallBack httpCallBack) {
        // With no manager, the method returns without sending, so httpCallBack gets no result.
        if (mLiveHttpManager == null) {
            return;
        }
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interactionId", interactId);
            // planId must be a decimal integer string: "42" is sent as the number 42. Any other
            // string makes Integer.parseInt throw NumberFormatException, which the JSONException
            // handler below does not catch, so the call throws before anything is sent.
            jsonObject.put("planId", Integer.parseInt(planId));
            jsonObject.put("classId", classId);
            // bizId and sourceId are fixed values here rather than parameters.
            jsonObject.put("bizId", 3);
            jsonObject.put("sourceId", 1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        httpRequestParams.setJson(jsonObject.toString());
        mLiveHttpManager.sendJsonPostDefault(url, httpRequestParams, httpCallBack);
    }

    /**
     * 上报小视频展示结果
     */
    public void uploadSpeechShow(String url, String interactionId, int planId, int bizId, int teamId,
                                 int sourceId, int classId, int stuCouId, int groupId, String courseWareId,
                                 int packageId, String pageIds, int answerTimeDuration, String userResult,
                                 int isLive, int isPlayback, int fluentAiScore, int emotionAiScore, int meanAiScore,
                                 int vocabAiScore, int logicAiScore, int baseScore, HttpCallBack mHttpCallBack) {

        // An empty url ends the call before any JSON is built, so the callback is never called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            //作答id
            jsonObject.put("interactionId", interactionId);
            //课程ID
            jsonObject.put("planId", planId);
            //业务ID
            jsonObject.put("bizId", bizId);
            //小组ID
            jsonObject.put("teamId", teamId);
            // 课程来源
            jsonObject.put("sourceId", sourceId);
            //班级ID
            jsonObject.put("classId", classId);
            //学生班级课程ID
            jsonObject.put("stuCouId", stuCouId);
            //crmcourseware_id
            try {
                // A numeric string such as "123" is sent as the number 123, not as text.
                jsonObject.put("courseWareId", Integer.parseInt(courseWareId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // If courseWareId is not numeric, only this key is missing from the JSON; the later
            // keys are still added and sent.
            jsonObject.put("packageId", packageId);
            // The key is lowercase pageids, unlike the pageIds name used elsewhere.
            jsonObject.put("pageids", pageIds);
            //作答时长
            jsonObject.put("answerTimeDuration", answerTimeDuration);
            //用于评测得分结果
            jsonObject.put("userResult", userResult);
            //是否是回放
            jsonObject.put("isPlayback", isPlayback);
            // 流利度得分
            jsonObject.put("fluentAiScore", fluentAiScore);
            //情感得分
            jsonObject.put("emotionAiScore", emotionAiScore);
            //语意得分
            jsonObject.put("meanAiScore", meanAiScore);
            //词汇得分
            jsonObject.put("vocabAiScore", vocabAiScore);
            //逻辑得分
            jsonObject.put("logicAiScore", logicAiScore);
            //总得分
            jsonObject.put("score", baseScore);
        } catch (Exception e) {
            // Any other failure is only logged; keys put before it stay in the object, and the
            // partial object is still posted.
            e.printStackTrace();
        }
        httpRequestParams.setJson(jsonObject.toString());
        mLiveHttpManager.sendJsonPostDefault(url, httpRequestParams, mHttpCallBack);
    }

}
