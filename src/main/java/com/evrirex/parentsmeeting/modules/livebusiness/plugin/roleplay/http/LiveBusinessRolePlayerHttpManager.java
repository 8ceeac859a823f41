/*
 * Builds the parameter maps for the role-play HTTP calls and posts each as JSON through the
 * LiveHttpAction passed to that call, handing the response to the caller's HttpCallBack. The calls
 * cover joining an RTC group, fetching questions, submitting the answer and reporting group info.
 * Before posting a submission, requestResult also saves an AnswerStateEntity through
 * QuestionManager holding the same parameters as JSON, the submit URL and the plan's day.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.http;

import android.content.Context;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.SpeechAnswerEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.AnswerStateEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveBusinessRolePlayerHttpManager extends RolePlayerHttpManager {

    /**
     * getClass() gives the runtime class, so a subclass logs under its own simple name.
     */
    Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    public LiveBusinessRolePlayerHttpManager(Context context, LiveHttpAction liveHttpAction) {
        super(context, liveHttpAction);
    }

    /**
     * 加入RTC token组队
     */
    public void getRTCToken(final String url, final LiveHttpAction mLiveAction,
                            int planId, int bizId,
                            String psId, int groupId, String interactionId,
                            final HttpCallBack httpCallback) {
        // An exception while building or sending is printed and swallowed; nothing here calls the
        // callback in that case, so the caller gets no signal.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("planId", planId);
            params.put("bizId", bizId);
            params.put("psId", psId);
            params.put("groupId", groupId);
            params.put("interactionId", interactionId);
            logger.i("planId=" + planId + " bizId=" + bizId + " psId=" + psId + " groupId=" + groupId+ " interactionId=" + interactionId);
            mLiveAction.sendJsonPost(url, params, httpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取试题
     */
    public void requestQuestion(final String url, final LiveHttpAction mLiveAction,
                                final int bizId, final int planId, String interactionId,
                                int courseWareId, int packageId,
                                String voiceRecognitionUrl, String failAudioUrl, int actualRecognition, String failRecognition, HttpCallBack
                                        httpCallback) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("bizId", bizId);
            params.put("planId", planId);
            params.put("interactionId", interactionId);
            params.put("courseWareId", courseWareId);
            params.put("packageId", packageId);
            logger.i("bizId=" + bizId + " planId=" + planId + " interactionId=" + interactionId
                    +" courseWareId=" + courseWareId + " packageId=" + packageId);
            mLiveAction.sendJsonPost(url, params, httpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交
     */
    public void requestResult(final String url, final LiveHttpAction mLiveAction,
                              int bziId, final int planId, final long stime, final int classId,
                              int teamId, final int stuId, final String stuCouId,
                              String interactionId, int courseWareId,
                              int packageId, String pageIds, String role, List<SpeechAnswerEntity> list,
                              final int isPlayback, int isforce, int answerTimeDuration,
                              HttpCallBack httpCallback) {
        // Unlike getRTCToken and requestQuestion there is no try/catch, so an exception from
        // saving the state or from posting reaches the caller.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bizId", bziId);
        params.put("planId", planId);
        params.put("classId", classId);
        params.put("teamId", teamId);
        params.put("stuId", stuId);
        params.put("stuCouId", stuCouId);
        params.put("interactionId", interactionId);
        params.put("courseWareId", courseWareId);
        params.put("packageId", packageId);
        params.put("pageIds", pageIds);
        params.put("role", role);
        // The list is put in the map as the list object itself, not as a pre-built string, and
        // reaches the saved state through JsonUtil.toJson below.
        params.put("speechAnswerDetail", list);
        params.put("isPlayback", isPlayback);
        params.put("isForce", isforce);
        params.put("answerTimeDuration", answerTimeDuration);
        AnswerStateEntity answerStateEntity = new AnswerStateEntity();
        answerStateEntity.setInterectionId(interactionId);
        // Marks the interaction as answered; together with the fixed test type 117 set below, this
        // tags every role-play submission saved from here.
        answerStateEntity.setIsAnswer(1);
        answerStateEntity.setPlanId(planId + "");
        // stime is in seconds and is scaled to milliseconds for Date; the multiplication is done
        // in long because stime is long. The day is formatted as yyyyMMdd in the device's default
        // time zone, so the same stime can give different days on devices in different zones.
        String dayId = new SimpleDateFormat("yyyyMMdd").format(new Date(stime * 1000));
        answerStateEntity.setPlanDate(dayId);
        answerStateEntity.setSubmitUrl(url);
        // Serialized only after every key is added, so the saved answer data matches the body
        // posted next.
        answerStateEntity.setAnswerData(JsonUtil.toJson(params));
        answerStateEntity.setTestType(117);
        // The state is saved before the post is sent, so it exists even when the request later
        // fails.
        QuestionManager.getInstance().saveAnswerState(answerStateEntity);
        mLiveAction.sendJsonPost(url, params, httpCallback);
    }

    /**
     * 上报分组信息
     */
    public void reportGroupInfo(String url, LiveHttpAction liveAction, int planId, int stuId,
                                int groupId, int gender, String englishName, String iconUrl, HttpCallBack httpCallback) {
        // The groupId argument is sent under the key bizId; the body has no groupId key.
        HashMap<String, Object> params = new HashMap<>();
        params.put("planId", planId);
        params.put("stuId", stuId);
        params.put("bizId", groupId);
        params.put("gender", gender);
        // englishName and iconUrl go in a nested extra object, the same shape
        // BusinessRolePlayerResponseParser reads back from each member's extra.
        HashMap<String, String> extra = new HashMap<>();
        extra.put("englishName", englishName);
        extra.put("iconUrl", iconUrl);
        params.put("extra", extra);
        liveAction.sendJsonPost(url, params, httpCallback);
    }
}
