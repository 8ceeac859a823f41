/*
 * Wraps each recitation backend call as a POST through the inherited sendPost, building a fresh
 * HttpRequestParams per call so no body fields are shared between requests. The context given to
 * the constructor goes straight to the base class. None of the methods returns a value, so the
 * response reaches the caller only through the HttpCallBack passed in. Endpoints come from
 * ChineseReciteConfig constants, and request bodies carry zero, one or three fields.
 */
package com.evrirex.parentsmeeting.modules.chineserecite.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.chineserecite.config.ChineseReciteConfig;

public class ChineseReciteHttp extends BaseHttpBusiness {

    public ChineseReciteHttp(Context context) {
        super(context);
    }

    /**
     * 获取所有合集诗词
     */
    public void requestCollections(String gradeId, HttpCallBack httpCallBack) {
        // This method does no check on gradeId, so null or empty values are handed to addBodyParam
        // as they are.
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("gradeId", gradeId);
        sendPost(ChineseReciteConfig.URL_GET_COLLECTIONS, params, httpCallBack);
    }

    /**
     * 获取年级列表
     */
    public void requestGrades(HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        // No body field is needed here, but sendPost is still given an empty params object; the
        // growth road and growth-road share requests do the same.
        sendPost(ChineseReciteConfig.URL_GET_GRADES, params, httpCallBack);
    }

    /**
     * 获取合集下的诗词列表
     */
    public void requestPoems(String setId, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("setId", setId);
        sendPost(ChineseReciteConfig.URL_GET_POEMS, params, httpCallBack);
    }

    /**
     * 获取每篇诗词得分详情
     */
    public void requestReciteResult(String taskId, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        // The result, detail, commit and result-share requests all use the same taskId key, so one
        // task id addresses a poem the same way across these endpoints.
        params.addBodyParam("taskId", taskId);
        sendPost(ChineseReciteConfig.URL_GET_RESULT, params, httpCallBack);
    }

    /**
     * 获取成长路线
     */
    public void requestReciteGrowRoad(HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        sendPost(ChineseReciteConfig.URL_GET_GROW_ROAD, params, httpCallBack);
    }

    /**
     * 获取每篇诗词详情
     */
    public void requestDetail(String taskId, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("taskId", taskId);
        sendPost(ChineseReciteConfig.URL_GET_DETAIL, params, httpCallBack);
    }

    /**
     * 提交诗词结果
     */
    public void commitTask(String taskId, String score, String content, HttpCallBack httpCallBack) {
        // Score and content are sent as strings exactly as the caller formatted them, next to the
        // taskId, in one body.
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("taskId", taskId);
        params.addBodyParam("score", score);
        params.addBodyParam("content", content);
        sendPost(ChineseReciteConfig.URL_COMMIT_TASK, params, httpCallBack);
    }

    /**
     * 成绩分享数据接口
     */
    public void requestResultShareInfo(String taskId, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("taskId", taskId);
        sendPost(ChineseReciteConfig.URL_GET_RESULT_SHARE_INFO, params, httpCallBack);
    }

    /**
     * 成长路线分享数据接口
     */
    public void requestGrowRoadShareInfo(HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        sendPost(ChineseReciteConfig.URL_GET_GROW_ROAD_SHARE_INFO, params, httpCallBack);
    }
}
