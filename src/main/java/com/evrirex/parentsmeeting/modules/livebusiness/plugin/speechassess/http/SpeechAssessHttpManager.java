/*
 * Builds the JSON bodies for the speech-assessment endpoints and posts them through
 * LiveHttpManager: fetching question pages, submitting an answer, reporting a recording URL, and
 * uploading recorded-audio details. Ids come from DataStorage and from the
 * CourseWarePageResponseEntity filled by the driver. When a body fails to build, the error is
 * logged and whatever was filled so far is still sent. postAudioUrl empties the caller's list once
 * the request completes, whatever the outcome.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.http;

import android.text.TextUtils;

import com.garrora.speech.aiteacher.Logger;
import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.live.datastorage.ChaptersSectionsData;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.ChaptersEntity;
import com.evrirex.base.live.framework.live.entity.SectionsEntity;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.CourseWarePageResponseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechAssessHttpManager {
    /**
     * Class.toString gives "class " followed by the full class name.
     */
    static String TAG = SpeechAssessHttpManager.class.toString();

    private LiveHttpManager liveHttpAction;

    public SpeechAssessHttpManager(LiveHttpManager liveHttpAction) {
        this.liveHttpAction = liveHttpAction;
    }

    /**
     * 回答(上传的参数)
     *
     * @param answerUrl
     * @param isPlayback       是否回放
     * @param isForce          是否强制提交
     * @param answerTimeLength 作答时长
     * @param courseWarePage   问题数据
     * @param stuAnswer        答案
     * @param stuId            学生Id
     */
    public void postSpeechQuestionAnswer(final String answerUrl,

                                         final int isPlayback,
                                         final int isForce,
                                         final int answerTimeLength,

                                         DataStorage mDataStorage,
                                         final CourseWarePageResponseEntity courseWarePage,
                                         final JSONObject stuAnswer,
                                         final String stuId,
                                         HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setWriteAndreadTimeOut(12);
        JSONObject jsonObject = new JSONObject();
        try {
            // Chapter and section ids are optional; each pair is added only when its entity
            // exists.
            final ChaptersSectionsData chaptersSectionsData = mDataStorage.getChaptersSectionsData();
            if (chaptersSectionsData != null) {
                ChaptersEntity chaptersEntity = chaptersSectionsData.getChaptersEntity();
                if (chaptersEntity != null) {
                    jsonObject.put("chapterId", chaptersEntity.getChapterId());
                    jsonObject.put("chapterLogicId", chaptersEntity.getChapterLogicId());
                }
                SectionsEntity sectionsEntity = chaptersSectionsData.getSectionsEntity();
                if (sectionsEntity != null) {
                    jsonObject.put("sectionId", sectionsEntity.getSectionId());
                    jsonObject.put("sectionLogicId", sectionsEntity.getSectionLogicId());
                }
            }

            // Integer.valueOf throws NumberFormatException for a non-numeric or null planId or
            // stuId. That exception is not a JSONException, so it escapes this method and nothing
            // is sent.
            jsonObject.put("planId", Integer.valueOf(mDataStorage.getPlanInfo().getId()));
            jsonObject.put("bizId", mDataStorage.getPlanInfo().getBizId());
            jsonObject.put("stuId", Integer.valueOf(stuId));
            jsonObject.put("interactionId", courseWarePage.getInteractIds());
            jsonObject.put("teamId", mDataStorage.getCourseInfo().getTeamId());
            jsonObject.put("classId", mDataStorage.getCourseInfo().getClassId());
            jsonObject.put("stuCouId", mDataStorage.getPlanInfo().getStuCouId());

            jsonObject.put("packageId", courseWarePage.getPackageId());
            jsonObject.put("pageIds", courseWarePage.getPageIds());
            jsonObject.put("courseWareId", courseWarePage.getCourseWareId());

            jsonObject.put("isPlayback", isPlayback);
            jsonObject.put("isForce", isForce);
            jsonObject.put("answerTimeDuration", answerTimeLength);

            // The single answer object is sent as a one-element array.
            JSONArray array = new JSONArray();
            array.put(stuAnswer);
            jsonObject.put("speechAnswerDetail", array);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }

        // The request goes out even after a JSONException, carrying only the fields put before the
        // failure.
        requestParams.setJson(jsonObject.toString());
        liveHttpAction.sendJsonPostDefault(answerUrl, requestParams, callBack);

    }



    /**
     * 发送请求获取题目数据
     *
     * @param url        地址
     * @param bizId      bizId
     * @param planId     planId
     * @param packageId  packageId
     * @param pageIds    pageIds
     * @param interactId interactId
     */
    public void getQuestionInfo(final String url,
                                final int bizId,
                                final String planId,
                                int courseWareId,
                                final int packageId,
                                final String pageIds,
                                final String pointIds,
                                final String interactId,
                                int isPlayback,
                                int loadType,
                                HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setWriteAndreadTimeOut(12);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bizId", bizId);
            // Unlike the answer body, planId is converted here with 0 given as the fallback, so a
            // bad planId does not stop the request.
            jsonObject.put("planId", XesConvertUtils.tryParseInt(planId, 0));
            jsonObject.put("courseWareId", courseWareId);
            jsonObject.put("packageId", packageId);
            jsonObject.put("pageIds", pageIds);
            // pointIds is left out of the body when null, as in the driver's call.
            if (pointIds != null) {
                jsonObject.put("pointIds", pointIds);
            }
            jsonObject.put("interactionId", interactId);
            //是否回放 0不是 1是
            jsonObject.put("isPlayback", isPlayback);
            jsonObject.put("loadType", loadType);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        requestParams.setJson(jsonObject.toString());
        liveHttpAction.sendJsonPostDefault(url, requestParams, callBack);
    }


    /**
     * 上传答案
     *
     * @param answerData 答案
     */
    public void reportRecordUrl(Object answerData, String initModuleJsonStr, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(initModuleJsonStr, "reportRecordURL");
        if (TextUtils.isEmpty(url)) {
            url = "https://studentlive.example/v1/student/linkMic/reportRecordURL";
        }
        liveHttpAction.sendJsonPost(url, answerData, callBack);
    }


    /**
     * 获取作答详情接口url
     */
    public static String getSaveAudioUrl(String initModuleJsonStr, int appId) {
        // A null config gives an empty string; otherwise the value of "answerAdditionalDataSave"
        // is returned.
        String result = "";
        if (initModuleJsonStr == null) {
            return result;
        }
        return LivePluginConfigUtil.getStringValue(initModuleJsonStr, "answerAdditionalDataSave");
    }

    /**
     * 上传录音地址
     */
    public void postAudioUrl(final String url, final DataStorage mDataStorage, final boolean isPlayBack,
                             final List<AudioUploadParam> audioes,final String interactId) {
        // Nothing is sent, and the list is not cleared, for an empty URL or a null or empty list.
        if (TextUtils.isEmpty(url) || audioes == null || audioes.isEmpty()) {
            return;
        }
        final HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("planId", Integer.valueOf(mDataStorage.getPlanInfo().getId()));
            // This body uses the lowercase key "bizid", unlike the other requests.
            map.put("bizid", mDataStorage.getPlanInfo().getBizId());
            map.put("stuId", Integer.valueOf(mDataStorage.getUserInfo().getId()));
            map.put("interactionId", interactId);
            map.put("isPlayback", isPlayBack ? 1 : 0);
            // The list itself goes into the map and is serialized by JsonUtil.toJson, so each
            // AudioUploadParam appears with its public fields.
            map.put("detail", audioes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.setJson(JsonUtil.toJson(map));
        liveHttpAction.sendJsonPostDefault(url, params,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // Clearing on success, failure and error empties the list the caller
                        // passed in after every finished post.
                        audioes.clear();
                        XesLog.it(TAG, "post audio url success:" + params.getJson() + responseEntity.getJsonObject());
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        // Failure and error call the base handler before clearing; success does
                        // not call it.
                        super.onPmFailure(error, msg);
                        audioes.clear();
                        XesLog.it(TAG, "post audio url fail:" + params.getJson() + msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        audioes.clear();
                        XesLog.it(TAG, "post audio url error:" + params.getJson() + responseEntity.getErrorMsg());
                    }
                });
    }

    /**
     * 上传录音
     */
    public static class AudioUploadParam {
        public AudioUploadParam(String url, int score, int duration) {
            this.url = url;
            this.score = score;
            this.duration = duration;
        }

        public String url;

        public int urlType = 1;//audio的类型

        public int score;
        public int duration;
    }

}
