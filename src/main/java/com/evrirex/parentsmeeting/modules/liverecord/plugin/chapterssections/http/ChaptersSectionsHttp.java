/*
 * HTTP layer for the section list. Each method builds a JSON body, looks up its endpoint by key in
 * the module config string, and posts through LiveHttpAction; results arrive through the given
 * callback. The three calls fetch the visible sections, request the sign reward and report a
 * finished section. A JSONException while building the body is logged, and the request is still
 * sent with the fields put before it.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garrora.speech.aiteacher.Logger;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.frameutils.string.XesStringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节列表插件http请求
 */
public class ChaptersSectionsHttp {

    private final String TAG = "ChaptersSectionsHttp";

    private final LiveHttpAction mLiveHttpManager;

    /**
     * Module config JSON; endpoint URLs are read from it by the keys getDrama, sign and
     * reportSection on every call.
     */
    private String mInitModuleJsonStr;

    public ChaptersSectionsHttp(LiveHttpAction liveHttpManager, String initModuleJsonStr) {
        this.mLiveHttpManager = liveHttpManager;
        this.mInitModuleJsonStr = initModuleJsonStr;
    }

    /**
     * 拉取可以显示的节列表信息(点播)
     */
    public void getSectionsList(int dramaId, int chapterLogicId, String sectionLogicId, int planId, HttpCallBack
            callback) {
        // The URL is not checked here; an empty value goes straight to the http manager.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getDrama");
        HttpRequestParams requestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("planId", planId);
            jsonObject.put("dramaId", dramaId);
            // Optional filters: chapterLogicId is sent only when positive and sectionLogicId only
            // when non-empty, so 0 or "" leaves them out of the body.
            if (chapterLogicId > 0) {
                jsonObject.put("chapterLogicId", chapterLogicId);
            }
            if (!TextUtils.isEmpty(sectionLogicId)) {
                jsonObject.put("sectionLogicId", sectionLogicId);
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        requestParams.setJson(jsonObject.toString());
        mLiveHttpManager.sendJsonPostDefault(url, requestParams, callback);
    }


    /**
     * 请求节学分
     */
    public void getSignReward(int stuId, int bizId, int planId, int classCourseId,
                              int stuCouId, int courseId, int batchId, int unitId, int chapterLogicId,
                              int chapterMode, long enterTime, HttpCallBack callback) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "sign");
        HttpRequestParams requestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stuId", stuId);
            jsonObject.put("bizId", bizId);
            jsonObject.put("planId", planId);
            // The server field chapterId carries classCourseId; chapterLogicId is sent under its
            // own key below.
            jsonObject.put("chapterId", classCourseId);
            jsonObject.put("stuCouId", stuCouId);
            jsonObject.put("courseId", courseId);
            jsonObject.put("batchId", batchId);
            jsonObject.put("unitId", unitId);
            jsonObject.put("enterTime", enterTime);
            jsonObject.put("chapterLogicId", chapterLogicId);
            jsonObject.put("chapterMode", chapterMode);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        requestParams.setJson(jsonObject.toString());
        // Uses the auto-retry post variant, unlike the other two requests.
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, requestParams, callback);
    }

    /**
     * 上报当前节
     *
     * @param sectionId      当前节的物理Id
     * @param sectionLogicId 当前节的逻辑Id
     * @param isLastSection  是否是当前最后一节
     * @param isLastChapter  是否是当前最后一章
     */
    public void reportSectionsFinish(int stuId, int bizId, int planId, int classCourseId,
                                     String sectionId, int stuCouId, int courseId, int batchId, int unitId, int dramaId,
                                     int chapterLogicId, String sectionLogicId, List<String> repairSectionLogicIds, long enterTime, boolean isLastSection,
                                     boolean isLastChapter, HttpCallBack callback) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "reportSection");
        // With no configured URL the report is skipped and the callback is never called.
        if (XesStringUtils.isEmpty(url)) {
            return;
        }
        HttpRequestParams requestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stuId", stuId);
            jsonObject.put("bizId", bizId);
            jsonObject.put("planId", planId);
            jsonObject.put("chapterId", classCourseId);
            jsonObject.put("sectionId", sectionId);
            jsonObject.put("stuCouId", stuCouId);
            jsonObject.put("courseId", courseId);
            jsonObject.put("batchId", batchId);
            jsonObject.put("unitId", unitId);
            jsonObject.put("dramaId", dramaId);
            jsonObject.put("enterTime", enterTime);
            jsonObject.put("chapterLogicId", chapterLogicId);
            jsonObject.put("sectionLogicId", sectionLogicId);
            jsonObject.put("isLastSection", isLastSection);
            jsonObject.put("isLastChapter", isLastChapter);
            // Only a non-empty list is sent. The fastjson array is turned into text and parsed
            // again as an org.json JSONArray, so it nests as an array, not a string. For ["a","b"]
            // the body gets "repairSectionLogicIds":["a","b"].
            if(repairSectionLogicIds != null && repairSectionLogicIds.size() > 0){
                JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(repairSectionLogicIds));
                jsonObject.put("repairSectionLogicIds", new org.json.JSONArray(jsonArray.toString()));
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        requestParams.setJson(jsonObject.toString());
        mLiveHttpManager.sendJsonPostDefault(url, requestParams, callback);
    }
}
